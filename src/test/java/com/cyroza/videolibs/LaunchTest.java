/*
 * Covers the path from the app's start to the first menu. Application sends the start hit and does
 * its setup. ChangedLang shows the language picker only when no choice is stored. A language
 * switch from MainActivity's options menu restarts the app. Picker buttons and submenu items share
 * indexes, 0 for Russian and 1 for English. A switch sends the user back through ChangedLang to a
 * fresh MainActivity.
 */
package com.cyroza.videolibs;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.SubMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the language picker and the switch of language. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    @Test
    public void startSendsHitPreparesImagesLanguageAndScreenClass() {
        Application app = Application.getInstance();
        // The start hit is logged under the GAv3 tag before any activity exists, and the launcher
        // entry is ChangedLang, not MainActivity.
        assertTrue(ShadowLog.getLogsForTag("GAv3").stream().anyMatch(log -> log.msg.contains("&cd=start")));
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("ru", app.getCurrentLang());
        assertTrue(app.inPortrait());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ChangedLang.class.getName(), launcher.getComponent().getClassName());
    }

    @Test
    public void storedLanguageIsLoadedWithItsStrings() {
        Application app = Application.getInstance();
        // Index 1 is English. After loadLanguage, both the language code and the app's own string
        // resources follow it.
        app.getPreferensed().setLang(1);
        app.loadLanguage();
        assertEquals("en", app.getCurrentLang());
        assertEquals("Sport video", app.getString(R.string.app_name));
    }

    @Test
    public void pickerStoresTappedLanguageAndOpensMain() {
        ChangedLang picker = Robolectric.buildActivity(ChangedLang.class).setup().get();
        ViewGroup buttons = (ViewGroup) picker.findViewById(R.id.content);
        assertEquals(Arrays.asList("Русский", "English"), texts(buttons));

        buttons.getChildAt(1).performClick();

        // The tap stores index 1, then starts MainActivity and finishes the picker.
        assertEquals(1, Application.getInstance().getPreferensed().getLang().intValue());
        assertEquals("en", Application.getInstance().getCurrentLang());
        assertEquals(MainActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void storedLanguageGoesStraightToMain() {
        Application.getInstance().getPreferensed().setLang(0);
        ChangedLang picker = Robolectric.buildActivity(ChangedLang.class).setup().get();
        // With an index already stored, the buttons stay GONE and the picker hands over at once.
        assertEquals(View.GONE, picker.findViewById(R.id.content).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void switchingLanguageRestartsAndFetchesTheMenuInIt() throws Exception {
        MainActivity main = openMenu(0);
        MenuBuilder menu = new MenuBuilder(main);
        // onCreateOptionsMenu fills a bare MenuBuilder whose first item holds the language
        // submenu.
        assertTrue(main.onCreateOptionsMenu(menu));
        SubMenu languages = menu.getItem(0).getSubMenu();
        assertEquals("English", languages.getItem(1).getTitle());

        // Choosing index 1 finishes MainActivity, empties the shared MenuList and starts
        // ChangedLang. With the language now stored, ChangedLang opens an English MainActivity
        // that fetches the menu again.
        main.onOptionsItemSelected(languages.getItem(1));

        assertTrue(main.isFinishing());
        assertTrue(MenuList.getInstated().getMenu().isEmpty());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangedLang.class.getName(), restart.getComponent().getClassName());
        ChangedLang picker = Robolectric.buildActivity(ChangedLang.class, restart).setup().get();
        MainActivity english = mainOpenedBy(picker);
        waitForMenu();
        // The English labels come in the same order as the Russian menu; the separator adds a
        // child but no text.
        assertEquals(Arrays.asList("Best", "Popular", "Random", "New", "Football", "Hockey", "Tennis", "Favorites", "Last watched"),
                texts(english.findViewById(R.id.menuList)));
        assertEquals("Sport video", english.getSupportActionBar().getTitle());
    }

    @Test
    public void backAtTheMenuOfALanguageChosenInACategoryFinishes() throws Exception {
        MainActivity main = openMenu(0);
        clickMenu(main, "Футбол");
        waitForRows(main, 10);
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.getItem(0).getSubMenu().getItem(1));

        MainActivity english = mainOpenedBy(Robolectric.buildActivity(ChangedLang.class, shadowOf(main).getNextStartedActivity()).setup().get());
        waitForMenu();
        // Even though the switch came from a category, the new MainActivity opens at the menu, so
        // Back there finishes it.
        english.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(english.isFinishing());
    }

    @Test
    public void choosingTheCurrentLanguageChangesNothing() throws Exception {
        MainActivity main = openMenu(0);
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);

        // Index 0 is the language already in use, so nothing restarts and all ten menu children
        // stay.
        main.onOptionsItemSelected(menu.getItem(0).getSubMenu().getItem(0));

        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(10, ((ViewGroup) main.findViewById(R.id.menuList)).getChildCount());
    }
}
