/*
 * Callbacks the host activity implements; MenuFragment and ViewListAdapter send user actions
 * through them.
 */
package com.cyroza.videolibs;

import org.json.JSONObject;

interface onSomeEventListener {

    public void event(int type);

    public void playVideo(JSONObject item, Integer startTime);

    public void onClickMenu(Item item);

    public void setMenu(String name);
}
