/*
 * Persists app state in a SharedPreferences file named after the app: a language choice, a
 * last-visit time, a favorites list and a list of saved playback positions. Both lists are stored
 * as JSON array strings; each call parses the whole string, edits it and writes it back with
 * commit, matching videos by their videoid compared case-insensitively. The list getters return a
 * reversed copy so the most recently appended entry comes first. One editor created in the
 * constructor serves every write.
 */
package com.cyroza.videolibs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferensed {

    /**
     * Replaced with a fresh empty object at the start of each getCurrentDuration call.
     */
    private JSONObject res;

    protected SharedPreferences settings;
    private SharedPreferences.Editor editor;
    protected Context ctx;
    private static final String LANG_APP = "lang_app";
    private static final String LAST_VISIT = "last_visit";

    private static final String FAVOR_LIST = "fav_list";
    private static final String LIST_VISIBLE = "visible_list";
    /**
     * MODE_MULTI_PROCESS makes getSharedPreferences reload the file if another process has changed
     * it.
     */
    private int ACCESS_LVL = Context.MODE_MULTI_PROCESS;

    public SharedPreferensed(Context applicationContext) {
        settings = applicationContext.getSharedPreferences(Application.getInstance().getResources().getString(R.string.app_name), ACCESS_LVL);
        editor = settings.edit();
        ctx = applicationContext;

    }


    //LANGUAGE
    public void setLang(int typeLang) {
        editor.putInt(LANG_APP, typeLang);
        editor.commit();
    }


    public Integer getLang() {
        // -1 means no language has been stored.
        return settings.getInt(LANG_APP, -1);
    }


    //LAST_VISIT
    public void setTime(long curTime) {
        editor.putLong(LAST_VISIT, curTime);
        editor.commit();
    }

    public Long getTime() {
        // 0 means no visit has been recorded.
        return settings.getLong(LAST_VISIT, 0);
    }


    //FAVORITES
    public void chekedFavor(JSONObject jObj, boolean b) {
        try {
            JSONArray listFavor;
            // getString throws if jObj has no videoid; the catch then skips both the toast and the
            // write.
            Log.d("SharedPref", "chekedFavor ["+b+"] "+jObj.getString("videoid"));
            // A missing key falls back to an empty array's text, so parsing starts from an empty
            // list.
            listFavor = new JSONArray(settings.getString(FAVOR_LIST, new JSONArray().toString()));

            if (b) {
                // Adding does not look for an existing entry, so checking a video twice stores it
                // twice; removal below drops every copy.
                listFavor.put(jObj);
                Toast.makeText(Application.getInstance().getApplicationContext(),
                        Application.getInstance().getResources().getString(R.string.add_vafor_video), Toast.LENGTH_SHORT).show();
            } else {
                // Rebuilds the list keeping only entries whose videoid differs from jObj's.
                JSONArray jarr = new JSONArray();
                for (int i = 0; i < listFavor.length(); i++) {
                    JSONObject itemVideo = listFavor.getJSONObject(i);
                    if (!itemVideo.getString("videoid").equalsIgnoreCase(jObj.getString("videoid")))
                        jarr.put(itemVideo);
                }
                listFavor = jarr;

                Toast.makeText(Application.getInstance().getApplicationContext(),
                        Application.getInstance().getResources().getString(R.string.del_vafor_video), Toast.LENGTH_SHORT).show();
            }

            editor.putString(FAVOR_LIST, listFavor.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public boolean inFavor(String videoID) {
        try {
            // An entry lacking videoid throws, ending the scan with false even if a later entry
            // would match.
            JSONArray listFavor = new JSONArray(settings.getString(FAVOR_LIST, new JSONArray().toString()));
            for (int i = 0; i < listFavor.length(); i++) {
                JSONObject jObj = listFavor.getJSONObject(i);
                if (jObj.getString("videoid").equalsIgnoreCase(videoID))
                    return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    public JSONArray getFavoritesList() {
        JSONArray array;
        try {
            JSONArray result = new JSONArray(settings.getString(FAVOR_LIST, new JSONArray().toString()));
            array = new JSONArray();

            int leng = result.length();
            for (int t = 0; t < leng; t++) {
                // Reversed copy: for stored [a, b, c], leng is 3 and t = 0, 1, 2 reads indexes 2,
                // 1, 0, giving [c, b, a].
                array.put(result.get(leng - 1 - t));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            array = new JSONArray();
        }
        return array;
    }


    // VISIBLE LIST
    public void saveVideoMillisec(JSONObject item, int curTime) {
        // Stores curTime under "sec" in the entry for this videoid: an existing entry is updated
        // in place and keeps its position, otherwise the passed item itself gets "sec" and is
        // appended, so the caller's object is modified.
        try {
            JSONArray listVisible = new JSONArray(settings.getString(LIST_VISIBLE, new JSONArray().toString()));

            if (listVisible.length() == 0) {
                item.put("sec", curTime);
                listVisible.put(item);
                editor.putString(LIST_VISIBLE, listVisible.toString());
                editor.commit();


            } else {

                // update the stored position if the video is already in the list
                for (int i = 0; i < listVisible.length(); i++) {
                    JSONObject item1 = listVisible.getJSONObject(i);

                    // Returning after the first match means only the first entry with this videoid
                    // is updated.
                    if (item.getString("videoid").equalsIgnoreCase(item1.getString("videoid"))) {
                        item1.put("sec", curTime);
                        listVisible.put(i, item1);
                        editor.putString(LIST_VISIBLE, listVisible.toString());
                        editor.commit();

                        return;
                    }
                }

                item.put("sec", curTime);
                listVisible.put(item);


                editor.putString(LIST_VISIBLE, listVisible.toString());
                editor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored entry for this videoid that has "sec", or an empty object when none
     * matches; the loop doesn't stop, so with several matches the last one wins.
     */
    public JSONObject getCurrentDuration(JSONObject itemDurat) {
        res = new JSONObject();
        try {
            JSONArray listVisible = new JSONArray(settings.getString(LIST_VISIBLE, new JSONArray().toString()));

            for (int i = 0; i < listVisible.length(); i++) {

                JSONObject item = listVisible.getJSONObject(i);

                if (item.getString("videoid").equalsIgnoreCase(itemDurat.getString("videoid")) &&
                        item.has("sec")) {
                    res = item;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Same reversal as getFavoritesList, newest entry first; a stored string that fails to parse
     * yields an empty array.
     */
    public JSONArray getVisibleList() {
        JSONArray listVisible;
        JSONArray result;
        try {
            result = new JSONArray(settings.getString(LIST_VISIBLE, new JSONArray().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
        try {
            listVisible = new JSONArray();

            int leng = result.length();
            for (int t = 0; t < leng; t++) {
                listVisible.put(result.get(leng - 1 - t));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // fall back to the stored order
            listVisible = result;
        }
        return listVisible;
    }
}
