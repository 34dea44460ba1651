/*
 * Feeds a list view from a JSONArray of video objects, each row an ItemListAdapter showing image,
 * duration, title, a favorite checkbox and share data. setImg and setChekBox receive the row index
 * along with the listeners, and both listeners read an index from the clicked view's tag: the
 * image listener asks the activity to play that video from 0, the checkbox listener adds or
 * removes it in the stored favorites. setArray replaces the data and addContent merges new videos
 * by videoid; both clear the image loader caches and refresh the list.
 */
package com.cyroza.videolibs;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewListAdapter extends BaseAdapter {
    private final FragmentActivity act;

    private int h;
    private int w;
    private JSONArray videoArray;
    private onSomeEventListener someEventListener;
    private View.OnClickListener nextContentListener;

    public ViewListAdapter(FragmentActivity activity, onSomeEventListener eventListener) {
        this.act = activity;
        this.someEventListener = eventListener;

        // Starts with an empty array so getCount returns 0 before any content arrives.
        if(videoArray == null)
            videoArray = new JSONArray();
    }

    @Override
    public int getCount() {
        return videoArray.length();
    }

    @Override
    public JSONObject getItem(int i) {
        // Returns null when i is out of range or the element isn't an object; getView then returns
        // the row without filling it.
        JSONObject jsonObject = null;
        try {
            jsonObject = videoArray.getJSONObject(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final JSONObject itemVideo = getItem(i);

        // Rows the list passes back are reused; a new row is built with the application context
        // only when none is given.
        if (view == null) {
            view = new ItemListAdapter(Application.getInstance().getApplicationContext());
        }
        if (itemVideo != null)
            try {
                String img = itemVideo.getString("img");
                String videoid = itemVideo.getString("videoid");
                String time = itemVideo.getString("duration");
                String title = itemVideo.getString("title");

                //IMG VIDEO
                ((ItemListAdapter) view).setImgTag(videoid);
                ((ItemListAdapter) view).setImg(img, i, youTubeListener);
                ((ItemListAdapter) view).setTime(time);
                ((ItemListAdapter) view).setTitle(title);

                ((ItemListAdapter) view).setChekBox(i, chekBoxListener);
                ((ItemListAdapter) view).sharedContent(title, itemVideo.getString("url"), img);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        return view;
    }

    CompoundButton.OnCheckedChangeListener chekBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if (compoundButton != null) {
                Object tag = compoundButton.getTag();
                if (tag != null) {
                    // Integer.valueOf requires the tag's text to be a row index.
                    JSONObject jObj = getItem(Integer.valueOf(tag.toString()));

                    try {
                        Log.d("SharedPref", "chekedFavor " + jObj.getString("videoid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // b is the new checked state: true appends this video to favorites, false
                    // removes every entry with its videoid.
                    Application.getInstance().getPreferensed().chekedFavor(jObj, b);

                }
            }

        }
    };


    View.OnClickListener youTubeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Playback is always requested from 0 here, whatever position was saved.
            someEventListener.playVideo(getItem(Integer.valueOf(view.getTag().toString())), 0);
        }
    };


    public void addContent(Item currentItem, JSONArray contentArr) {
        // Both image caches are emptied on every call, so all thumbnails are loaded again.
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();

        // An empty list adopts the incoming array as it is; otherwise each object is appended only
        // if its videoid is new, e.g. existing [A, B] plus incoming [B, C] gives [A, B, C].
        // Entries that fail to parse are skipped.
        if(videoArray.length()==0) {
            videoArray = contentArr;
        } else {
            for (int i = 0; i < contentArr.length(); i++) {

                try {
                    JSONObject jItem = contentArr.getJSONObject(i);
                    if(!containsVideo(jItem.getString("videoid")))
                        videoArray.put(jItem);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        notifyDataSetChanged();
    }

    // true if a video with this id is already in the list
    private boolean containsVideo(String videoId) {
        for (int j = 0; j < videoArray.length(); j++) {
            // optJSONObject and optString don't throw: entries that aren't objects are skipped
            // instead of aborting the check.
            JSONObject existing = videoArray.optJSONObject(j);
            if (existing != null && existing.optString("videoid").equalsIgnoreCase(videoId))
                return true;
        }
        return false;
    }


    public void setListener(View.OnClickListener nextContent) {
        this.nextContentListener = nextContent;
    }

    public void setArray(JSONArray jsonArray) {

        // Keeps the caller's array itself, so later changes made through addContent or by the
        // caller show up on both sides.
        videoArray = jsonArray;
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
        notifyDataSetChanged();
    }
}
