package com.cyroza.videolibs;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its users do: the content server replacement on the port that R.string.host
 * names, the launcher, then the screens it opens. The app's singletons live across tests in one
 * sandbox, so each test starts them afresh.
 */
public abstract class AppTestBase {
    static ContentServer server;

    @Before
    public void freshApp() throws Exception {
        MenuList.getInstated().cleaner();
        MenuFragment.fr = null;
        ContentFragment.fr = null;
        LoadingFragment.fr = null;
        if (server == null) {
            server = new ContentServer();
            server.start(port());
        }
    }

    static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.host)).getPort();
    }

    /** Runs the main looper, a few milliseconds at a time, until the condition holds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("timed out waiting");
    }

    /** The launcher, then a tap on the language at index lang: the MainActivity that it opens. */
    static MainActivity startMain(int lang) {
        return pick(Robolectric.buildActivity(ChangedLang.class).setup().get(), lang);
    }

    /** Taps the language at index lang in the picker and starts the MainActivity that it opens. */
    static MainActivity pick(ChangedLang picker, int lang) {
        ((ViewGroup) picker.findViewById(R.id.content)).getChildAt(lang).performClick();
        return mainOpenedBy(picker);
    }

    static MainActivity mainOpenedBy(ChangedLang picker) {
        return Robolectric.buildActivity(MainActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
    }

    /** As startMain, once the menu shows with its icons. */
    static MainActivity openMenu(int lang) throws Exception {
        MainActivity main = startMain(lang);
        waitForMenu();
        return main;
    }

    static void waitForMenu() throws Exception {
        waitUntil(() -> {
            if (!MenuFragment.getInstated().isVisible()) return false;
            for (Item item : MenuList.getInstated().getMenu()) if (item.dr == null) return false;
            return true;
        });
    }

    /** Back from the content, once the menu shows again. */
    static void pressBack(MainActivity main) throws Exception {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> MenuFragment.getInstated().isVisible());
    }

    /** Taps the menu button that shows name. */
    static void clickMenu(MainActivity main, String name) {
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.menuList);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains(name)) {
                menu.getChildAt(i).findViewById(R.id.conteinerBtn).performClick();
                return;
            }
        }
        fail("no menu button " + name);
    }

    static GridView grid(Activity main) {
        return (GridView) main.findViewById(R.id.listViewVideo);
    }

    /** Waits for count rows, and for the first row's picture, which makes the row tappable. */
    static GridView waitForRows(Activity main, int count) throws Exception {
        waitUntil(() -> grid(main) != null && grid(main).getAdapter() != null && grid(main).getAdapter().getCount() == count
                && grid(main).getChildCount() > 0 && grid(main).getChildAt(0).findViewById(R.id.contentItem).isShown());
        return grid(main);
    }

    static List<String> videoIds(GridView grid) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) ids.add(((JSONObject) grid.getAdapter().getItem(i)).getString("videoid"));
        return ids;
    }

    static JSONObject video(String videoid) throws Exception {
        return new JSONObject().put("videoid", videoid).put("img", "http://localhost:" + port() + "/img/" + videoid + ".png")
                .put("duration", "60").put("title", videoid).put("url", "https://www.youtube.com/watch?v=" + videoid);
    }

    /** The texts of the visible text views and buttons, in screen order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
