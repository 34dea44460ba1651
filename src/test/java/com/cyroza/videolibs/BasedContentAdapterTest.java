/*
 * Places the adapter in a ListView inside a bare FragmentActivity and checks that each of its four
 * rows shows only its own video id. The h1000dp qualifier makes the screen tall enough for all
 * four rows to be laid out at once.
 */
package com.cyroza.videolibs;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.cyroza.videolibs.adapter.BasedContentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** Each row of the four-video adapter shows a player with its own video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class BasedContentAdapterTest extends AppTestBase {

    @Test
    public void eachRowShowsAPlayerThatCuedItsOwnVideo() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = new ListView(activity);
        BasedContentAdapter adapter = new BasedContentAdapter(activity.getSupportFragmentManager());
        list.setAdapter(adapter);
        activity.setContentView(list);

        // Waits for four laid-out children and for text in the last one. After that, each row's
        // visible texts must be exactly its item's videoid.
        waitUntil(() -> list.getChildCount() == 4 && !texts(list.getChildAt(3)).isEmpty());
        for (int i = 0; i < 4; i++)
            assertEquals(Collections.singletonList(adapter.getItem(i).getString("videoid")), texts(list.getChildAt(i)));
    }
}
