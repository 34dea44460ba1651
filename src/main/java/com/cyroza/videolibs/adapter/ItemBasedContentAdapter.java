/*
 * A list row that inflates item_adapter into itself and shows a video by putting a VideoFragment
 * into a container. The constructor renumbers the youtube_fragment view from a static counter.
 * showVideo then uses the id of this row's first child as the container for a replace transaction.
 * That transaction runs through the fragment manager handed in by BasedContentAdapter.
 */
package com.cyroza.videolibs.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyroza.videolibs.Application;
import com.cyroza.videolibs.R;
import com.cyroza.videolibs.VideoFragment;

public class ItemBasedContentAdapter extends LinearLayout
{
    private final Context ctx;
    private final LayoutInflater inflater;
    private final View content;
    protected FragmentManager sFragmentManager;
    /**
     * Shared by all rows and only incremented, so ids run 1, 2, 3 and so on for the life of the
     * process.
     */
    private static int framesCount = 0;

    public ItemBasedContentAdapter(FragmentManager supportFragmentManager)
    {

        super(Application.getInstance().getApplicationContext());
        ctx = Application.getInstance().getApplicationContext();
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content = inflater.inflate(R.layout.item_adapter, this);
        // The fragment manager places a fragment in the first view with its container id: each row's frame gets its own.
        content.findViewById(R.id.youtube_fragment).setId(++framesCount);
        sFragmentManager=supportFragmentManager;

    }

    public void showVideo(String videoid)
    {
       try {

           VideoFragment youtubeFragment = VideoFragment.newInstance(videoid);

           sFragmentManager
                   .beginTransaction()
                   .replace(getChildAt(0).getId(), youtubeFragment)
                   .commit();
           // commit only schedules the transaction, so init runs on the new fragment before the
           // transaction is carried out.
           youtubeFragment.init();
       }
       catch (Exception e){ Log.d("sd","sd");}
    }
}
