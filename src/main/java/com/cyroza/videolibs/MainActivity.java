/*
 * Hosts the video library screen, either in a single pane or with separate menu and content panes,
 * depending on which containers the layout has. On start it applies the saved language, starts
 * NotifServise and clears notifications. Before the menu has loaded it shows only the loading
 * pane; once loaded it shows the menu and content panes. Views share state through singletons:
 * MenuList, MenuFragment, ContentFragment and LoadingFragment, plus the Application flags for a
 * loaded menu and for content shown in single-pane mode. Menu clicks set the current item on
 * ContentFragment, playVideo opens a fullscreen player, and picking a language clears all shared
 * state before restarting through ChangedLang.
 */
package com.cyroza.videolibs;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.sytatro.RateUs.RateUsManager;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends SherlockFragmentActivity implements onSomeEventListener {

    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private static final int REQ_RESOLVE_SERVICE_MISSING = 2 ;
    private final static int REQ_START_STANDALONE_PLAYER = 1;
    private String VIDEO = "QC4A-rJ2uSM";

    /**
     * Used only to place the loading fragment in onCreate; later fragment changes open their own
     * transactions.
     */
    private  FragmentTransaction begTransaction;
    /**
     * Application resources, updated with the chosen locale in onCreate and again in event before
     * the app name is read.
     */
    private Resources res;

    /**
     * Any of these three containers can be null when the current layout lacks it; a null
     * contentConteiner marks single-pane mode, where content is swapped into menuContainer.
     */
    private FrameLayout menu;
    private FrameLayout loading;
    private FrameLayout contentConteiner;
    private MenuFragment mf;

    private YouTubePlayerView youTubeView;
    private LoadingFragment lf;
    private ContentFragment cf;

    private UrlLoader urlLoader;


    String LOG_TAG = "MainAct";

    /**
     * Back from single-pane content returns to the menu. Otherwise the shared menu and content
     * state is cleared and the loaded flag reset before finishing, so the next launch fetches
     * again. Other keys, such as the volume keys, get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here by returning true; only other keys reach the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {

            // inContentLoad is set true only where ContentFragment has replaced the menu in
            // menuContainer.
            if(Application.getInstance().inContentLoad){
                // In two-pane mode with both panes visible this finishes, but backPressed still
                // runs.
                if(this.menu != null && this.contentConteiner != null && this.contentConteiner.getVisibility() == View.VISIBLE && this.menu.getVisibility() == View.VISIBLE){
                    finish();
                }
                backPressed();

            } else {
                MenuList.getInstated().cleaner();
                MenuFragment.getInstated().setMenu( new JSONArray() );
                ContentFragment.getInstated().cleaner();
                Application.getInstance().setMenuLoad(false);

                finish();
            }
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    protected boolean tested = true;
    /**
     * Starts as a one-element array, so inLangMenu stays false unless resources list more than one
     * language.
     */
    private String[] langList = new String[]{""};
    /**
     * Returned from onCreateOptionsMenu, so the language overflow appears only when there are at
     * least two languages.
     */
    private boolean inLangMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if(Application.getInstance().inPortrait()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        res = getApplicationContext().getResources();

        // The locale is built from the stored language code in lower case and pushed into the app
        // resources before setContentView, so the layout inflates with the matching strings.
        Locale locale = new Locale ( Application.getInstance().currentLang.toLowerCase());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        res.updateConfiguration(config, null);

        startService(new Intent(this, NotifServise.class));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
       notificationManager.cancelAll();

        // Stores the current time in milliseconds since the epoch in the app preferences at each
        // creation of this activity.
        Date date = new Date();
        Application.getInstance().getPreferensed().setTime(date.getTime());



        // The theme must be set before super.onCreate and setContentView for the views to pick it
        // up.
        setTheme(R.style.Theme_Sherlock);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            super.onCreate(savedInstanceState);

       setContentView(R.layout.global_main);

        langList = getResources().getStringArray(R.array.langProgect);

       menu = (FrameLayout) findViewById(R.id.menuContainer);
        loading = (FrameLayout) findViewById(R.id.loadingConteiner);
        contentConteiner =  (FrameLayout) findViewById(R.id.contentConteiner);

         FragmentManager fragManager = getSupportFragmentManager();

        // Two or more entries enable the language menu; a single entry leaves it hidden.
        if( langList.length > 1 ){
            inLangMenu = true;
        }
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setBackgroundDrawable( new ColorDrawable( getResources().getColor(R.color.green)  ) );


            begTransaction  = fragManager.beginTransaction();




        // Only single-pane layouts set the title to the app name here.
        if(contentConteiner == null){

            getSupportActionBar().setTitle(res.getString(R.string.app_name));
        }


         // Before the menu is loaded, only the loading pane is shown. LoadingFragment calls
         // event(Application.LOADING) once the menu arrives.
         if(!Application.getInstance().onMenuLoad())  {

             if(menu != null)menu.setVisibility(View.GONE);
             if(contentConteiner != null)contentConteiner.setVisibility(View.GONE);
             if(loading != null)loading.setVisibility(View.VISIBLE);

             // The singleton LoadingFragment fills the loading container, and its callback later
             // drives event.
             begTransaction.replace(R.id.loadingConteiner, LoadingFragment.getInstated());
            begTransaction.commit();

          } else {

             CharSequence title = getSupportActionBar().getTitle();
             // With the menu already loaded, the first menu item becomes current unless the title
             // is the favourites one, so that view is kept. An empty menu list throws on get(0),
             // which is caught as in event, leaving no current item.
             try {
             if (title == null ){
                    ContentFragment.getInstated().setCurrentItem(MenuList.getInstated().getMenu().get(0));
             }
             else if(!title.toString().equalsIgnoreCase(Application.getInstance().getResources().getString(R.string.favor))){
                     if(ContentFragment.getInstated().getItem() == null){
                         ContentFragment.getInstated().setCurrentItem(MenuList.getInstated().getMenu().get(0));
                     }
             }
             } catch (Exception e){
                 Log.d("ERROR","err 001" );
             }


             // When the menu is already loaded, the loading fragment is detached so only the menu
             // and content panes remain.
             if(loading != null){
               loading.setVisibility(View.GONE);
               getSupportFragmentManager().beginTransaction().remove(LoadingFragment.getInstated()).commit();
             }

              if(menu != null) {
                  menu.setVisibility(View.VISIBLE);
                  getSupportFragmentManager().beginTransaction().replace(R.id.menuContainer, MenuFragment.getInstated()).commit();
              }

              if(contentConteiner != null) {
                  contentConteiner.setVisibility(View.VISIBLE);

                  getSupportFragmentManager().beginTransaction().replace(R.id.contentConteiner, ContentFragment.getInstated()).commit();


              } else {

                  // In single-pane mode, content that already has an item takes over menuContainer
                  // with an up arrow, and inContentLoad makes back return to the menu.
                  if (ContentFragment.getInstated().getItem() != null) {
                      getSupportFragmentManager().beginTransaction().replace(R.id.menuContainer, ContentFragment.getInstated()).commit();
                      Application.getInstance().inContentLoad = true;
                      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                  }
              }



          }




    }





    /**
     * Callback from LoadingFragment. Application.LOADING means the menu has loaded. The locale is
     * reapplied before reading the app name.
     */
    @Override
    public void event(int i) {
        switch (i){
            case Application.LOADING :
                Locale locale = new Locale ( Application.getInstance().currentLang.toLowerCase());
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                res.updateConfiguration(config, null);
                final String appName = res.getString(R.string.app_name);
                getSupportActionBar().setTitle( appName);
                getSupportActionBar().show();

                if(Application.getInstance().onMenuLoad()){

                    if(menu != null) {
                        menu.setVisibility(View.VISIBLE);
                        // Fragments are added here, while onCreate uses replace for the same
                        // containers.
                        getSupportFragmentManager().beginTransaction().add(R.id.menuContainer, MenuFragment.getInstated()).commit();
                    }
                    if(contentConteiner != null ) {
                        contentConteiner.setVisibility(View.VISIBLE);
                        getSupportFragmentManager().beginTransaction().add(R.id.contentConteiner, ContentFragment.getInstated()).commit();
                    }

                    if(loading != null) {
                        loading.setVisibility(View.GONE);
                        getSupportFragmentManager().beginTransaction().remove(LoadingFragment.getInstated()).commit();
                    }

                    // The first menu item becomes the current content; an empty list makes get(0)
                    // throw, which is caught and logged.
                    ArrayList<Item> listed = MenuList.getInstated().getMenu();
                    if(listed != null){
                        try {
                            ContentFragment.getInstated().setCurrentItem( listed.get(0));
                        } catch (Exception e){
                            Log.d("ERROR","err 001" );
                        }
                    }



                }

                break;
        }
    }


    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Instance state is forwarded only while the Application holds the view returned by
        // getSadView.
        if(Application.getInstance().getSadView() != null) {
            Application.getInstance().getSadView().saveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(final Bundle outState) {
        super.onRestoreInstanceState(outState);
        if(Application.getInstance().getSadView() != null) {
            Application.getInstance().getSadView().restoreInstanceState(outState);
        }
    }

    @Override
    public void onDestroy(){
        // The Application releases its ad view before the activity itself is torn down.
        Application.getInstance().destroyStatAd();

        super.onDestroy();
    }


    @Override
    public void setMenu(String name) {
           getSupportActionBar().setTitle(name);
           Application.getInstance().sendContent(name);

    }

    @Override
    public void onClickMenu(Item item) {
        // Old content is cleared before the new item is set, so nothing from the previous item
        // carries over.
        ContentFragment.getInstated().cleaner();
        ContentFragment.getInstated().setCurrentItem(item);



        // Two-pane mode rebuilds the content pane in place; single-pane mode swaps content into
        // menuContainer and shows an up arrow that leads back through backPressed.
        if(contentConteiner != null) {
            ContentFragment.getInstated().createdInterface();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.menuContainer, ContentFragment.getInstated()).commit();
            Application.getInstance().inContentLoad = true;



            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void playVideo(JSONObject item, Integer startMiliSec) {
        Intent intent = new Intent(this, FullscreenDemoActivity.class);
        // The item goes across as its JSON text, and the start position goes under the key
        // startMiliSec.
        intent.putExtra("video", item.toString());
        intent.putExtra("startMiliSec", startMiliSec);
        startActivityForResult(intent, REQ_PLAYER_CODE);

    }


    /**
     * Shares the value 1 with RECOVERY_DIALOG_REQUEST. It is an instance field, so it is set
     * before playVideo can run even though it is declared below it.
     */
    private int REQ_PLAYER_CODE = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs on every activity result, whatever its request or result code.
        new RateUsManager(getResources().getString(R.string.urlRate), 20).showIfAlreadyTime(this);


            if(data != null){
                // An error is handled only when result data came back and the player returned
                // anything but RESULT_OK. Recoverable errors show the YouTube dialog with request
                // code 0, and all others show a long toast.
                if(requestCode == REQ_PLAYER_CODE && resultCode  != RESULT_OK) {
                    YouTubeInitializationResult errorReason = YouTubeStandalonePlayer.getReturnedInitializationResult(data);
                if (errorReason.isUserRecoverableError()) {
                errorReason.getErrorDialog(this, 0).show();
                } else {
                String errorMessage = String.format("PLAYER ERROR!! %s", errorReason.toString());
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
                }
                }
             }



    }


    /**
     * Clears the single-pane content flag, hides the up arrow, restores the app title and puts
     * MenuFragment back in menuContainer.
     */
    public void backPressed(){
        Application.getInstance().inContentLoad = false;
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getBaseContext().getResources().getString(R.string.app_name));
        getSupportFragmentManager().beginTransaction().replace(R.id.menuContainer, MenuFragment.getInstated()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // All languages go into one overflow submenu. Item ids are index plus 1, so 0 is never
        // used: with three languages the ids are 1, 2 and 3.
        SubMenu sub = menu.addSubMenu("").setIcon(R.drawable.abs__ic_menu_moreoverflow_normal_holo_dark);

        for(int i=0; i < langList.length; i++){
            String  lang = langList[i];
             sub.add(Menu.NONE, i+1, Menu.NONE, lang);
        }

        sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        // Returning false when there is only one language keeps the menu from being shown.
        return  inLangMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch ( item.getItemId()){
            case android.R.id.home:
                backPressed();
                handled = true;
                break;


            default:
                // Id minus 1 turns the item back into its langList index, so id 2 checks language
                // 1; a restart follows only when chekedLang returns true.
                if(item.getItemId()  > 0 && Application.getInstance().chekedLang(item.getItemId()-1 )){
                        Intent intent = new Intent(this, ChangedLang.class);
                        intent.setFlags(
                              Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // Fragments are removed from all three containers so the shared singletons
                        // are detached before this activity finishes.
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.menuContainer);

                        if(fragment != null){
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                        fragment = getSupportFragmentManager().findFragmentById(R.id.contentConteiner);
                        if(fragment != null){
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                        fragment = getSupportFragmentManager().findFragmentById(R.id.loadingConteiner);
                        if(fragment != null){
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }

                        // Shared menu and content state is cleared and the loaded flag reset, so
                        // the restarted screen fetches the menu again in the new language.
                        MenuList.getInstated().cleaner();
                        MenuFragment.getInstated().setMenu( new JSONArray() );
                        ContentFragment.getInstated().cleaner();
                        Application.getInstance().setMenuLoad(false);
                        Application.getInstance().inContentLoad = false;
                        finish();
                        startActivity(intent);
                    }

                break;
        }

        // Language items return false even after a restart; only the home button reports the item
        // as handled.
        return handled;
    }
}
