/*
 * Robolectric tests of sharing a video. The share icon on a row, or Share.showShareDialog, starts
 * ShareDialog with seven targets in a fixed order. Each target button starts its own intent: a
 * provider activity for the social sites, or an SMS, email or chooser intent for the rest. A
 * provider sends straight to an installed app that accepts plain-text ACTION_SEND, and otherwise
 * loads an AddThis web page. Share.fillMenu adds the same targets as a submenu.
 */
package com.cyroza.videolibs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.SubMenu;
import com.sytatro.Share.EntityInfo;
import com.sytatro.Share.ProviderFBActivity;
import com.sytatro.Share.ProviderTwitterActivity;
import com.sytatro.Share.ProviderVKActivity;
import com.sytatro.Share.Share;
import com.sytatro.Share.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a video. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTestBase {
    /**
     * Order matters: the dialog buttons and the submenu items are both compared with this list by
     * index.
     */
    private static final List<String> TARGETS = Arrays.asList("ВКонтакте", "Facebook", "Одноклассники", "Twitter", "SMS", "Email", "Другое");

    @Test
    public void rowShareIconOpensDialogWithSevenTargetsAndVkWebPage() throws Exception {
        MainActivity main = openMenu(0);
        clickMenu(main, "Теннис");
        waitForRows(main, 2).getChildAt(0).findViewById(R.id.imageViewChare).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class, intent).setup().get();
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.layoutButtons);
        assertEquals(TARGETS, texts(buttons));

        buttons.getChildAt(0).performClick();
        // Button 0 is the first entry of TARGETS, so it must start the VK provider.
        Intent vk = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ProviderVKActivity.class.getName(), vk.getComponent().getClassName());
        ProviderVKActivity provider = Robolectric.buildActivity(ProviderVKActivity.class, vk).setup().get();
        // The expected URL carries the YouTube watch link for tn01 and the video title, both
        // percent-encoded.
        assertEquals("http://api.addthis.com/oexchange/0.8/forward/vk/offer?url=https%3A%2F%2Fwww.youtube.com%2Fwatch%3Fv%3Dtn01"
                        + "&title=%D0%A1%D0%BF%D0%BE%D1%80%D1%82%20%D0%B2%D0%B8%D0%B4%D0%B5%D0%BE",
                shadowOf((WebView) provider.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void providerSendsToItsInstalledApp() throws Exception {
        // Registers an activity that accepts text/plain ACTION_SEND, so the Twitter provider finds
        // an installed app to send to.
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android.ComposeActivity");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(twitter);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(twitter, send);

        ProviderTwitterActivity provider = Robolectric.buildActivity(ProviderTwitterActivity.class, providerIntent(ProviderTwitterActivity.class)).setup().get();

        Intent sent = shadowOf(provider).getNextStartedActivity();
        assertEquals(twitter, sent.getComponent());
        // The shared text is the title, a newline, then the link.
        assertEquals("title\nhttp://link", sent.getStringExtra(Intent.EXTRA_TEXT));
        // After handing the text to the app, the provider finishes itself.
        assertTrue(provider.isFinishing());

        ProviderFBActivity facebook = Robolectric.buildActivity(ProviderFBActivity.class, providerIntent(ProviderFBActivity.class)).setup().get();
        // No Facebook app is registered in this test, so the provider loads the AddThis page with
        // the link encoded as the url parameter.
        assertTrue(shadowOf((WebView) facebook.findViewById(R.id.webView)).getLastLoadedUrl().contains("/forward/facebook/offer?url=http%3A%2F%2Flink"));
    }

    private static Intent providerIntent(Class<?> provider) {
        EntityInfo entity = new EntityInfo();
        entity.title = "title";
        entity.link = "http://link";
        // The providers read the entity from this extra.
        return new Intent(RuntimeEnvironment.getApplication(), provider).putExtra("fieldEntityInfo", entity);
    }

    @Test
    public void smsEmailAndOtherTargetsStartTheirIntents() {
        EntityInfo entity = new EntityInfo();
        entity.title = "t";
        entity.description = "d";
        entity.imgUrl = "http://img";
        // Started from the application context, so the dialog intent is taken from the
        // application's shadow and not from an activity's.
        new Share().showShareDialog(RuntimeEnvironment.getApplication(), entity);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class, intent).setup().get();
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.layoutButtons);

        // Index 4 is SMS in TARGETS.
        buttons.getChildAt(4).performClick();
        Intent sms = shadowOf(dialog).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The SMS body joins the title, the description and the image URL with newlines.
        assertEquals("t\nd\nhttp://img", sms.getStringExtra("sms_body"));

        buttons.getChildAt(5).performClick();
        Intent email = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("t", email.getStringExtra(Intent.EXTRA_SUBJECT));

        buttons.getChildAt(6).performClick();
        Intent other = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, other.getAction());
        // This entity sets no link, and the text wrapped by the chooser is just the description
        // followed by a newline.
        assertEquals("d\n", ((Intent) other.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fillMenuAddsTheSameTargets() {
        MenuBuilder menu = new MenuBuilder(RuntimeEnvironment.getApplication());
        new Share().fillMenu(RuntimeEnvironment.getApplication(), menu, 100);
        SubMenu targets = menu.findItem(100).getSubMenu();
        // Comparing titles index by index and then the size fails on a missing or extra target as
        // well as on a wrong one.
        for (int i = 0; i < TARGETS.size(); i++) assertEquals(TARGETS.get(i), targets.getItem(i).getTitle());
        assertEquals(TARGETS.size(), targets.size());
    }
}
