/*
 * Robolectric tests of the video player and of the rate prompt that counts returns from it. A
 * tapped row starts the player, which resumes at the stored position and saves the current
 * position when paused. A row bound while pictures are still loading must still play its own
 * video. Back, or a stop reported by the player, closes it. An error result from the player shows
 * a dialog or a toast. The prompt opens on a fixed return count and reacts to Rate, Later and
 * Never.
 */
package com.cyroza.videolibs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytatro.RateUs.Dialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player and the rate prompt that counts returns from it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTestBase {

    @Test
    public void rowOpensPlayerAtSavedPositionAndPauseSavesWhereItStood() throws Exception {
        // Stores 5000 ms for tn01 before the menu opens, so the player must start there and not at
        // 0.
        Application.getInstance().getPreferensed().saveVideoMillisec(video("tn01"), 5000);
        MainActivity main = openMenu(0);
        clickMenu(main, "Теннис");
        waitForRows(main, 2).getChildAt(0).findViewById(R.id.imgVideo).performClick();

        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("tn01", new JSONObject(intent.getStringExtra("video")).getString("videoid"));
        // Robolectric only records the start request, so the recorded intent is fed by hand into a
        // new player activity.
        FullscreenDemoActivity player = Robolectric.buildActivity(FullscreenDemoActivity.class, intent).setup().get();
        int start = player.player.getCurrentTimeMillis();
        // The upper bound leaves up to 500 ms of slack above the stored 5000 ms for clock time
        // that passes during setup.
        assertTrue(start >= 5000 && start < 5500);

        // Under Robolectric, idling the main looper for 3 s also moves SystemClock on 3 s, so the
        // playing stub player's position grows by about 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The tap pauses the stub player, and the pause is what writes the position that is read
        // back below.
        player.findViewById(R.id.player).performClick();

        int saved = Application.getInstance().getPreferensed().getCurrentDuration(video("tn01")).getInt("sec");
        assertEquals(player.player.getCurrentTimeMillis(), saved);
        assertTrue(saved >= start + 3000);
        // After one play the visible list must hold exactly one entry.
        assertEquals(1, Application.getInstance().getPreferensed().getVisibleList().length());
    }

    @Test
    public void aRowBoundWhilePicturesLoadPlaysItsOwnVideo() throws Exception {
        MainActivity main = openMenu(0);
        clickMenu(main, "Футбол");
        GridView grid = waitForRows(main, 10);
        // While the loader is paused, the row pictures stay pending as the rows are bound. It is
        // resumed in finally so that later tests never inherit a paused loader.
        ImageLoader.getInstance().pause();
        try {
            // Scrolls to row 9 and waits until it is shown, so the last child is the tenth row,
            // fb10.
            grid.setSelection(9);
            waitUntil(() -> grid.getLastVisiblePosition() == 9);
            View last = grid.getChildAt(grid.getChildCount() - 1);
            // The button and the picture must each start fb10, the bound row's own video, and not
            // a video from an earlier binding.
            for (int id : new int[] {R.id.imageClickBtn, R.id.imgVideo}) {
                last.findViewById(id).performClick();
                Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
                assertEquals("fb10", new JSONObject(intent.getStringExtra("video")).getString("videoid"));
            }
        } finally {
            ImageLoader.getInstance().resume();
        }
    }

    @Test
    public void backOrStopClosesThePlayer() throws Exception {
        Intent intent = new Intent().putExtra("video", video("fb01").toString());
        FullscreenDemoActivity player = Robolectric.buildActivity(FullscreenDemoActivity.class, intent).setup().get();
        // A volume key is not consumed and leaves the player open.
        assertFalse(player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(player.isFinishing());
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());

        player = Robolectric.buildActivity(FullscreenDemoActivity.class, intent).setup().get();
        // The stub player reports only playing and paused, so a stop is simulated by calling the
        // listener directly.
        player.playerEventListener.onStopped();
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerErrorResultShowsDialogWhenRecoverableElseToast() throws Exception {
        MainActivity main = openMenu(0);
        // SERVICE_MISSING is user-recoverable in the stub enum, so an error dialog must appear.
        main.onActivityResult(1, Activity.RESULT_CANCELED, new Intent().putExtra("initialization_result", "SERVICE_MISSING"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With no initialization_result extra, the toast names UNKNOWN_ERROR.
        main.onActivityResult(1, Activity.RESULT_CANCELED, new Intent());
        assertEquals("PLAYER ERROR!! UNKNOWN_ERROR", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyTwentiethReturnOpensRatePromptAndRateOpensTheStoreOnce() throws Exception {
        MainActivity main = openMenu(0);
        // The prompt must open on the 20th return and on none before it.
        Intent prompt = returnsUntilPrompt(main, 20);
        assertEquals(main.getString(R.string.urlRate), prompt.getStringExtra(Dialog.FIELD_RATED_APP_LINK));

        Dialog dialog = Robolectric.buildActivity(Dialog.class, prompt).setup().get();
        dialog.findViewById(R.id.buttonRate).performClick();
        Intent store = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(main.getString(R.string.urlRate)), store.getData());
        assertTrue(dialog.isFinishing());
        // After Rate, 40 more returns must not open the prompt again.
        assertNull(returnsUntilPrompt(main, 40));
    }

    @Test
    public void laterAsksAgainAfterTwentyOneReturnsAndNeverStopsAsking() throws Exception {
        MainActivity main = openMenu(0);
        Dialog dialog = Robolectric.buildActivity(Dialog.class, returnsUntilPrompt(main, 20)).setup().get();
        dialog.findViewById(R.id.buttonLater).performClick();
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());

        // After Later, the prompt must come back on the 21st return, not on the 20th.
        dialog = Robolectric.buildActivity(Dialog.class, returnsUntilPrompt(main, 21)).setup().get();
        dialog.findViewById(R.id.buttonNever).performClick();
        assertTrue(dialog.isFinishing());
        // After Never, 40 more returns must not open the prompt.
        assertNull(returnsUntilPrompt(main, 40));
    }

    /** Returns from the player until the rate prompt opens: its intent on return number count, none before. */
    private static Intent returnsUntilPrompt(MainActivity main, int count) {
        // Each pass simulates one RESULT_OK return from the player, then takes at most one started
        // activity. Any start must be the Dialog and must happen on return number count. For count
        // 20, returns 1 to 19 must start nothing, and a start on return 7 fails the count check.
        for (int i = 1; i <= count; i++) {
            main.onActivityResult(1, Activity.RESULT_OK, null);
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null) {
                assertEquals(Dialog.class.getName(), started.getComponent().getClassName());
                assertEquals(count, i);
                return started;
            }
        }
        // Reached only when none of the count returns started anything.
        return null;
    }
}
