package com.cyroza.videolibs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.cyroza.videolibs.adapter.BasedContentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 19: the four-video adapter places a player fragment in its rows. */
@RunWith(RobolectricTestRunner.class)
public class BasedContentAdapterTest extends AppTestBase {

    @Test
    public void rowsPlaceAVideoFragmentInTheirPlayerFrame() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = new ListView(activity);
        BasedContentAdapter adapter = new BasedContentAdapter(activity.getSupportFragmentManager());
        assertEquals(4, adapter.getCount());
        list.setAdapter(adapter);
        activity.setContentView(list);

        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment) != null);
        Fragment player = activity.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
        assertTrue(player instanceof VideoFragment);
        assertEquals(R.id.youtube_fragment, ((View) player.getView().getParent()).getId());
        assertTrue(player.getView().isShown());
    }
}
