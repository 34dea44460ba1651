/*
 * Backs a list with a fixed in-memory JSON array of four entries, each holding a "videoid" string,
 * built once in the constructor. getView looks up each entry through getItem and hands its id to
 * an ItemBasedContentAdapter row. A row is created only when no recycled view is passed in, and
 * every row shares the fragment manager given to the constructor.
 */
package com.cyroza.videolibs.adapter;

import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasedContentAdapter extends BaseAdapter
{
    /**
     * Filled only by the constructor; getCount and getItem read it.
     */
    private JSONArray videoArray = new JSONArray();

    protected FragmentManager supportFragmentManager;
    public BasedContentAdapter(FragmentManager supportFragmentManager) {
        this.supportFragmentManager = supportFragmentManager;

        try
        {
            videoArray.put(new JSONObject().put("videoid", "Jcu6nlLYtxU"));
            videoArray.put(new JSONObject().put("videoid", "plms18P6xTM"));
            videoArray.put(new JSONObject().put("videoid", "h9y6N15Vt00"));
            videoArray.put(new JSONObject().put("videoid", "UP2NsCGyp-M"));
        } catch ( JSONException e) {
            Log.d("e","33");
        }
    }

    @Override
    public int getCount()
    {
        return videoArray.length();
    }

    @Override
    public JSONObject getItem(int i) {

        JSONObject obj = null;
        try {
            // getJSONObject throws for an index outside 0 to length-1; that exception is swallowed
            // and null is returned.
            obj = videoArray.getJSONObject(i);
        } catch (JSONException e)   {

        }
        return obj;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        JSONObject obj = this.getItem(i);
        // When getItem yields null, convertView is returned exactly as passed in, which may itself
        // be null.
        if (obj != null)
        {
            // A recycled view is cast to ItemBasedContentAdapter, since this adapter creates no
            // other row type.
            if (convertView == null)
            {
                convertView = new ItemBasedContentAdapter(supportFragmentManager);
            }
            try
            {

                ((ItemBasedContentAdapter) convertView).showVideo(obj.getString("videoid"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }        }
        return convertView;
    }


}
