package com.cyroza.videolibs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the menu on a background thread. On success it tells the host through
 * event(Application.LOADING); on failure it shows error_layout with a retry button.
 */
public class LoadingFragment extends AbstractFragment implements View.OnClickListener{
    /**
     * Shared instance from getInstated. randomKey is drawn once, when that instance is created.
     */
    protected static LoadingFragment fr;

    onSomeEventListener someEventListener;
    protected View view;
    protected static int randomKey;
    protected TextView ss;
    protected ProgressBar progressBar;
    protected TextView errorText;
    protected Button buttonError;
    protected LinearLayout error_layout;
    protected int currentEvent;
    protected Thread myThread;
    protected UrlLoader urlLoader;

    private Handler h;
    private boolean paused;
    /**
     * Posted through h, so it runs on the main thread. Setting paused makes it fire at most once
     * until onResume clears the flag. It is skipped while detached or paused, and onResume posts it
     * again once the menu has loaded.
     */
    Runnable updateProgress = new Runnable() {
        @Override
        public  void run() {

            if(getActivity() != null && !paused){
                paused = true;
                if(myThread != null) {
                    myThread.interrupt();
                    myThread = null;
                }
                someEventListener.event(Application.LOADING);
            }

        };
    };


    /**
     * Shows the retry layout. It is posted on every failure path of loadingMenu.
     */
    Runnable errorLoadingProgress = new Runnable() {
        @Override
        public  void run() {
            if(getActivity() != null) {
                progressBar.setVisibility(View.GONE);
                error_layout.setVisibility(View.VISIBLE);
            }

        };
    };


    /**
     * Runs on myThread, so all UI work goes through h. Success needs "result" to be true, and the
     * menu array is read from "date".
     */
    Runnable loadingMenu = new Runnable() {
        @Override
        public  void run() {
            urlLoader = new UrlLoader();
            try {

                String params = "para=value&param2=value2";
                String urlGetMenu = Application.getInstance().getUrlMenu();
                final String resp = urlLoader.loadUrlData( urlGetMenu, params);



                try {
                    JSONObject menu = new JSONObject(resp);
                    // A missing or false "result" falls through to the final errorLoadingProgress
                    // post, which shows the error layout.
                    if(menu.has("result") && menu.getBoolean("result") ){

                        MenuList.getInstated().setMenu(menu.getJSONArray("date"));
                        MenuFragment.getInstated().setMenu(menu.getJSONArray("date"));
                        Application.getInstance().setMenuLoad(true);
                        h.post(updateProgress);
                        if(myThread != null) {
                            myThread.interrupt();
                            myThread = null;
                        }
                        return;

                    };
                } catch (JSONException e) {

                    h.post(errorLoadingProgress);
                    if(myThread != null) {
                        myThread.interrupt();
                        myThread = null;
                    }
                    e.printStackTrace();
                    return;
                }



            } catch (IOException e) {
                h.post(errorLoadingProgress);
                if(myThread != null) {
                    myThread.interrupt();
                    myThread = null;
                }
                e.printStackTrace();
                return;
            }

            h.post(errorLoadingProgress);
        };
    };


    /**
     * Both bounds are inclusive, e.g. (0, 100000000) can give 100000001 values. max - min + 1 must
     * fit in a positive int.
     */
    public static int randInt(int min, int max) {

        // NOTE: Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    public static LoadingFragment getInstated() {
        if(fr == null){
            fr = new LoadingFragment();

            randomKey = randInt(0, 100000000);
        }
        return  fr;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement onSomeEventListener, or attaching fails with this
            // message.
            someEventListener  = (onSomeEventListener) activity  ;
        }
        catch (ClassCastException e) {

            throw new ClassCastException(activity.toString()
                    + " must implement onSomeEventListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.loading_fragment, null);

        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);


        this.error_layout = (LinearLayout) view.findViewById(R.id.error_layout);
        this.errorText = (TextView) view.findViewById(R.id.errorText);
        this.buttonError = (Button) view.findViewById(R.id.buttonError);
        this.progressBar.setVisibility(View.VISIBLE);


        this.buttonError.setOnClickListener(this);
        this.error_layout.setVisibility(View.GONE);



        getMenu();
        return view;
    }




    /**
     * Sets the error text first, then shows the spinner. A thread starts only if the menu is not
     * loaded yet; otherwise onResume hands the loaded menu on to the host.
     */
    public void getMenu(){
        this.progressBar.setVisibility(View.GONE);
        this.error_layout.setVisibility(View.VISIBLE);


        try {
            currentEvent = R.integer.LOADING_MENU;

            if(this.errorText != null){
                this.errorText.setText( getResources().getString(R.string.ERROR_CONNECT_SERVER));
                this.buttonError.setText( getResources().getString(R.string.ERROR_CONNECT_BTN));
            }

            if(buttonError != null){
                buttonError.setText(getResources().getString(R.string.ERROR_CONNECT_BTN));
            }


            this.error_layout.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);


            if (!Application.getInstance().onMenuLoad()) {
                // The Handler must be created here on the main thread, before the worker starts,
                // because the worker posts through it.
                if (h == null) h = new Handler();
                myThread = new Thread(loadingMenu);
                myThread.start();

            }
        }catch (Exception e){
            if (getActivity() != null) {

                this.error_layout.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);


            }
        }

    };



    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
        // A menu that arrived while paused was skipped by updateProgress: hand it on now.
        if (Application.getInstance().onMenuLoad() && h != null) h.post(updateProgress);
    }

    @Override
    public void onClick(View view) {
        // Retry re-runs getMenu only while the current event is the menu load.
        if (this.currentEvent == R.integer.LOADING_MENU ){ this.getMenu(); };
    }
}
