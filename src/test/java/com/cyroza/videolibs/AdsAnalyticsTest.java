/*
 * Drives the app through AppTestBase and checks where the ad views land, when the banner layout
 * hides, and which screen names reach the analytics log. logged scans the log lines captured under
 * the GAv3 tag, so a check passes when any captured line contains the hit.
 */
package com.cyroza.videolibs;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.startad.lib.SADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad stand-ins leave the screens usable, and analytics hits reach the log. */
@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest extends AppTestBase {

    private static boolean logged(String hit) {
        return ShadowLog.getLogsForTag("GAv3").stream().anyMatch(log -> log.msg.contains(hit));
    }

    @Test
    public void adsTakeTheirPlacesAndScreensStayUsable() throws Exception {
        MainActivity main = openMenu(0);
        assertTrue(((ViewGroup) main.findViewById(R.id.statAd)).getChildAt(0) instanceof SADView);

        clickMenu(main, "Хоккей");
        // Tapping the first row's picture starts the player screen; both the AdView check and the
        // started-activity check follow from that tap.
        waitForRows(main, 3).getChildAt(0).findViewById(R.id.imgVideo).performClick();
        assertTrue(((ViewGroup) main.findViewById(R.id.adMob)).getChildAt(0) instanceof AdView);
        assertEquals(FullscreenDemoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerLayoutHidesOnceABannerWasOpened() {
        LinearLayout layout = new LinearLayout(Application.getInstance());
        // With loadSmalAd already true, showAd hides the layout and adds no view to it.
        Application.getInstance().loadSmalAd = true;
        Application.getInstance().showAd(layout);
        assertEquals(LinearLayout.GONE, layout.getVisibility());
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void eachMenuChoiceAndActivityStartIsAHit() throws Exception {
        MainActivity main = openMenu(0);
        clickMenu(main, "Теннис");
        waitForRows(main, 2);
        assertTrue(logged("&cd=Теннис"));
        pressBack(main);
        clickMenu(main, "Избранное");
        assertTrue(logged("&cd=Избранное"));

        // Screen is built directly, outside the launcher flow, to show that the base activity
        // reports its own class name as a hit.
        Robolectric.buildActivity(Screen.class).setup();
        assertTrue(logged("&cd=" + Screen.class.getName()));
    }

    /** A screen built on the library's base activity, as an app using it would write one. */
    public static class Screen extends AbstractActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Gives the layout to the base class's two-argument onCreate instead of calling the
            // one-argument super method.
            onCreate(savedInstanceState, R.layout.changed_lang);
        }
    }
}
