/*
 * Builds the menu screen: one button per Item held by the shared MenuList, then a green separator
 * bar and two fixed buttons for favorites and last-visible videos, with an ad shown below. The
 * host activity is captured in onAttach as the click listener, so onAttach must run before
 * onCreateView hands that listener to every button. The button list is rebuilt from MenuList on
 * each onCreateView call, so it shows whatever MenuList holds at that moment.
 */
package com.cyroza.videolibs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.startad.lib.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class MenuFragment extends AbstractFragment {

    protected String LOG_TAG = "menuFragment";

    /**
     * Holds the one instance handed out by getInstated, created on its first call.
     */
    protected static MenuFragment fr;

    private LinearLayout linLayout;
    private ArrayList<Item> listed;
    private View view;
    private JSONArray currentMenu;

    private onSomeEventListener someEventListener;

    static MenuFragment getInstated() {
        if (fr == null)
            fr = new MenuFragment();
        return fr;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails for an activity that doesn't implement the interface; the exception
            // is rethrown with a message naming that activity.
            someEventListener = (onSomeEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onSomeEventListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.menu_fragment, null);
        linLayout = (LinearLayout) view.findViewById(R.id.menuList);
        // Drops any children declared in the layout so only the buttons added below appear.
        linLayout.removeAllViews();

        // Pixel sizes are converted through the activity, so with no activity nothing is added and
        // the empty inflated view is returned.
        if (getActivity() != null) {
            Context baseContext = Application.getInstance().getBaseContext();
            // The index of each item in this list is passed to its button as its position.
            listed = MenuList.getInstated().getMenu();

            // A single params object (weight 0.33, 5dp margins left, top and right) is shared by
            // every button, including the two fixed ones at the end.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.33f);

            lp.leftMargin = Utils.convertDpToPixel(5f, getActivity());
            lp.topMargin = Utils.convertDpToPixel(5f, getActivity());
            lp.rightMargin = Utils.convertDpToPixel(5f, getActivity());

            for (int i = 0; i < listed.size(); i++) {
                Item item = listed.get(i);
                CustomButton cbt = new CustomButton(baseContext);
                cbt.setOnClickListener(someEventListener);
                cbt.setItem(item, i);
                RelativeLayout views = (RelativeLayout) cbt.getView();
                views.setLayoutParams(lp);
                linLayout.addView(views);
            }

            //SEPARATOR
            LinearLayout.LayoutParams lpSeparator = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.33f);

            // An empty LinearLayout with a green background serves as the separator: 5dp high,
            // 10dp above, and 5dp below and at the sides.
            LinearLayout ln = new LinearLayout(baseContext);

            lpSeparator.bottomMargin = Utils.convertDpToPixel(5f, getActivity());
            lpSeparator.height = Utils.convertDpToPixel(5f, getActivity());
            lpSeparator.leftMargin = Utils.convertDpToPixel(5f, getActivity());
            lpSeparator.topMargin = Utils.convertDpToPixel(10f, getActivity());
            lpSeparator.rightMargin = Utils.convertDpToPixel(5f, getActivity());

            ln.setBackgroundColor(getResources().getColor(R.color.green));
            ln.setLayoutParams(lpSeparator);
            linLayout.addView(ln);

            //CustomButton FAVORITES
            CustomButton cbt = new CustomButton(baseContext);
            cbt.setVaforites(someEventListener);
            RelativeLayout views = (RelativeLayout) cbt.getView();
            views.setLayoutParams(lp);
            linLayout.addView(views);

            //CustomButton LAST VISIBLE
            CustomButton cbt1 = new CustomButton(baseContext);
            cbt1.setVisible(someEventListener);
            RelativeLayout views1 = (RelativeLayout) cbt1.getView();

            views1.setLayoutParams(lp);
            linLayout.addView(views1);

            // Fills the statAd container of this fragment's layout through the Application.
            Application.getInstance().showStatAd((LinearLayout) view.findViewById(R.id.statAd));
        }

        return view;
    }

    /**
     * Only stores the array; onCreateView builds its buttons from MenuList, not from this field.
     */
    public void setMenu(JSONArray date) {
        currentMenu = date;
    }

    public JSONArray getMenu() {
        return currentMenu;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(LOG_TAG, "FRAGMENT onActivityCreated");
    }
}
