/*
 * Checks the menu screen against the content server from AppTestBase and against small HttpServer
 * instances that take over its port. A test that replaces the server stops it first and serves the
 * menu call with its own handler through menuServedBy. In finally it stops that server and starts
 * the content one again, so the shared static server is running for the next test.
 */
package com.cyroza.videolibs;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu, its load errors, Back and Up, and the two panes. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestBase {

    @Test
    public void menuShowsServerItemsSeparatorFavoritesAndLastWatched() throws Exception {
        MainActivity main = openMenu(0);
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.menuList);
        assertEquals(Arrays.asList("Лучшие", "Популярные", "Случайные", "Новые", "Футбол", "Хоккей", "Теннис",
                "Избранное", "Последние просмотренные"), texts(menu));
        // Child 7 sits between the seven server items and the two local ones; its green background
        // marks it as the separator.
        View separator = menu.getChildAt(7);
        assertEquals(main.getResources().getColor(R.color.green), ((ColorDrawable) separator.getBackground()).getColor());
        assertEquals("http://localhost:" + port() + "/img/category5.png", MenuList.getInstated().getMenu().get(4).url);
        assertEquals(View.GONE, main.findViewById(R.id.loadingConteiner).getVisibility());
        assertEquals(NotifServise.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void downBadOrRefusedMenuShowsRetryThatLoadsAgain() throws Exception {
        server.stop();
        MainActivity main = startMain(0);
        View error = main.findViewById(R.id.error_layout);
        waitUntil(error::isShown);
        // First failure: nothing listens on the port.
        assertEquals("Сервер недоступен", ((TextView) main.findViewById(R.id.errorText)).getText());

        // Second failure: the menu call answers 200 with a body that is not JSON.
        HttpServer badJson = menuServedBy(answering("<html>"));
        retryUntilError(main);
        badJson.stop(0);

        server.start(port());
        // Third failure: the real server is back, but the request carries the language code de.
        Application.getInstance().currentLang = "de";
        retryUntilError(main);

        Application.getInstance().currentLang = "ru";
        // With ru restored, one retry brings the full menu: nine items plus the separator make ten
        // children.
        main.findViewById(R.id.buttonError).performClick();
        waitForMenu();
        assertEquals(10, ((ViewGroup) main.findViewById(R.id.menuList)).getChildCount());
    }

    /** With the content server stopped: serves its pictures and videos, and hands the menu call to menu. */
    private static HttpServer menuServedBy(HttpHandler menu) throws IOException {
        // Binds the port the app uses, so the app's requests land here. The content server acts as
        // a handler and answers every path except /getMenuApi, which goes to the longer, more
        // specific context.
        HttpServer served = HttpServer.create(new InetSocketAddress("localhost", port()), 0);
        served.createContext("/", server);
        served.createContext("/getMenuApi", menu);
        served.start();
        return served;
    }

    /** Answers with body. */
    private static HttpHandler answering(String body) {
        return exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        };
    }

    @Test
    public void menuLeavesOutAnEntryLackingAField() throws Exception {
        server.stop();
        String football = "{\"name\":\"Футбол\",\"fullurl\":\"localhost:" + port() + "/img/category5.png\",\"id\":\"5\",\"description\":\"football\",\"idprogect\":\"1\"}";
        // The hockey entry has only name and id, so it is dropped. The football entry carries all
        // five fields and stays, followed by the two local entries.
        HttpServer served = menuServedBy(answering("{\"result\":true,\"date\":[{\"name\":\"Хоккей\",\"id\":\"6\"}," + football + "]}"));
        try {
            MainActivity main = openMenu(0);
            assertEquals(Arrays.asList("Футбол", "Избранное", "Последние просмотренные"), texts(main.findViewById(R.id.menuList)));
        } finally {
            served.stop(0);
            server.start(port());
        }
    }

    @Test
    public void anEmptyMenuSurvivesRecreation() throws Exception {
        server.stop();
        // An empty date array still yields the two local entries, both before and after recreate.
        HttpServer served = menuServedBy(answering("{\"result\":true,\"date\":[]}"));
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            waitForMenu();

            main.recreate();

            waitForMenu();
            assertEquals(Arrays.asList("Избранное", "Последние просмотренные"), texts(main.get().findViewById(R.id.menuList)));
        } finally {
            served.stop(0);
            server.start(port());
        }
    }

    @Test
    public void menuThatArrivesWhileTheAppIsAwayShowsOnReturn() throws Exception {
        CountDownLatch away = new CountDownLatch(1);
        server.stop();
        // The handler blocks until the latch opens, so the menu answer arrives only after the
        // activity is paused.
        HttpServer slow = menuServedBy(exchange -> {
            try {
                away.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            server.handle(exchange);
        });
        try {
            ChangedLang picker = Robolectric.buildActivity(ChangedLang.class).setup().get();
            ((ViewGroup) picker.findViewById(R.id.content)).getChildAt(0).performClick();
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(picker).getNextStartedActivity()).setup().pause();
            away.countDown();
            // Waits for the loading thread to clear myThread, then runs the queued main-thread
            // work while the activity is still paused.
            waitUntil(() -> LoadingFragment.getInstated().myThread == null);
            shadowOf(Looper.getMainLooper()).idle();

            // Resuming must then show the menu that arrived while the activity was paused.
            main.resume();

            waitForMenu();
        } finally {
            slow.stop(0);
            server.start(port());
        }
    }

    private static void retryUntilError(MainActivity main) throws Exception {
        main.findViewById(R.id.buttonError).performClick();
        // The error layout hides as soon as retry is tapped and shows again when the new load
        // fails.
        assertFalse(main.findViewById(R.id.error_layout).isShown());
        waitUntil(main.findViewById(R.id.error_layout)::isShown);
    }

    @Test
    public void backAndUpFromContentReturnToMenuAndBackAtMenuFinishes() throws Exception {
        MainActivity main = openMenu(0);
        clickMenu(main, "Футбол");
        waitForRows(main, 10);
        assertEquals("Футбол", main.getSupportActionBar().getTitle());

        pressBack(main);
        // Back from the content clears inContentLoad and restores the app title.
        assertFalse(Application.getInstance().inContentLoad);
        assertEquals("Спорт видео", main.getSupportActionBar().getTitle());

        clickMenu(main, "Хоккей");
        waitForRows(main, 3);
        // Up arrives as an options item with android.R.id.home, built on a bare MenuBuilder.
        main.onOptionsItemSelected(new MenuBuilder(main).add(0, android.R.id.home, 0, ""));
        waitUntil(() -> MenuFragment.getInstated().isVisible());
        // A key other than Back is not consumed and leaves the screen open.
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back at the menu finishes the activity and clears both the menu list and the menu-load
        // flag.
        assertTrue(main.isFinishing());
        assertTrue(MenuList.getInstated().getMenu().isEmpty());
        assertFalse(Application.getInstance().onMenuLoad());
    }

    @Test
    public void normalScreenIsPortraitWithOneColumn() throws Exception {
        MainActivity main = openMenu(0);
        // Normal screens are locked to portrait and lay out one column of rows.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        clickMenu(main, "Теннис");
        assertEquals(1, waitForRows(main, 2).getNumColumns());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsMenuAndContentSideBySide() throws Exception {
        MainActivity main = openMenu(0);
        // Large screens leave the orientation free, show both panes and use two columns. The
        // content pane opens on the first menu entry, whose first video is fb08.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.getRequestedOrientation());
        assertTrue(main.findViewById(R.id.menuContainer).isShown());
        GridView grid = waitForRows(main, 10);
        assertTrue(main.findViewById(R.id.contentConteiner).isShown());
        assertEquals(2, grid.getNumColumns());
        assertEquals("fb08", videoIds(grid).get(0));

        clickMenu(main, "Теннис");
        waitForRows(main, 2);
        assertTrue(main.findViewById(R.id.menuContainer).isShown());
        // Tapping another category keeps the menu pane visible and moves the title to that
        // category.
        assertEquals("Теннис", main.getSupportActionBar().getTitle());
    }
}
