/*
 * Process-wide holder of the menu items parsed from a JSON array; MenuFragment reads the list to
 * build its buttons, and setBitmap attaches an image to one item by position.
 */
package com.cyroza.videolibs;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuList {
    /**
     * Static and created in getInstated; cleaner replaces it with a new list, so a list returned
     * earlier by getMenu keeps the old items.
     */
    private static ArrayList<Item> arrayMenu;

    private static MenuList m;


    public static MenuList getInstated() {
        if (m == null) {
            m = new MenuList();
            arrayMenu = new ArrayList();
        }
        return m;
    }


    public void cleaner() {
        arrayMenu = new ArrayList();
    }


    public void setMenu(JSONArray jArr) {
        for (int i = 0; i < jArr.length(); i++) {
            try {
                JSONObject item = jArr.getJSONObject(i);
                Item it = new Item();
                it.name = item.getString("name");
                it.url = "http://" + item.getString("fullurl");
                it.id = item.getString("id");
                it.description = item.getString("description");
                it.idprogect = item.getString("idprogect");

                it.dr = null;
                arrayMenu.add(it);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<Item> getMenu() {
        return arrayMenu;
    }

    /**
     * position must be within the list, or get throws IndexOutOfBoundsException.
     */
    public void setBitmap(Bitmap bitmap, int position) {
        Item it = arrayMenu.get(position);
        it.dr = bitmap;

        arrayMenu.set(position, it);
    }
}
