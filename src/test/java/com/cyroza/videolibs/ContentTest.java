/*
 * Checks category pages, paging with Next, duplicate rows, favorites and the stored watch list
 * against the content server that AppTestBase runs. Most tests open the menu in the first
 * language, tap a menu label and wait for a set row count. Tests that stop the server restart it
 * in finally, so later tests find the shared server running.
 */
package com.cyroza.videolibs;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A category's videos, the next page, favorites and the two stored lists. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends AppTestBase {

    @Test
    public void categoryShowsRowsWithPictureTimeCutTitleAndControls() throws Exception {
        MainActivity main = openMenu(0);
        clickMenu(main, "Футбол");
        GridView grid = waitForRows(main, 10);
        assertEquals(Arrays.asList("fb01", "fb02", "fb03"), videoIds(grid).subList(0, 3));
        View first = grid.getChildAt(0);
        // Texts come in screen order: the button label, the duration as h:mm:ss, the title and the
        // favorites label.
        assertEquals(Arrays.asList("Смотреть", "1:30:32", "Финал кубка: полный матч", "Избранное"), texts(first));
        assertTrue(first.findViewById(R.id.imageViewChare).isShown());
        waitUntil(() -> grid.getChildAt(1).findViewById(R.id.contentItem).isShown());
        assertEquals("0:00:45", texts(grid.getChildAt(1)).get(1));
        grid.setSelection(2);
        waitUntil(() -> grid.getFirstVisiblePosition() == 2 && grid.getChildAt(0).findViewById(R.id.contentItem).isShown());
        // The expected title stops partway through a word, so long titles are cut short before
        // display.
        assertEquals(Arrays.asList("Смотреть", "0:05:12", "Лучшие голы недели в чемпионате стр", "Избранное"), texts(grid.getChildAt(0)));
    }

    @Test
    public void orderedCategoriesAskByTheirDescription() throws Exception {
        MainActivity main = openMenu(0);
        clickMenu(main, "Лучшие");
        // Each ordered entry starts with a different video: fb08 for the first, fb01 for the
        // second and tn02 for the fourth, because the request carries the entry's description.
        assertEquals("fb08", videoIds(waitForRows(main, 10)).get(0));
        pressBack(main);
        clickMenu(main, "Популярные");
        assertEquals("fb01", videoIds(waitForRows(main, 10)).get(0));
        pressBack(main);
        clickMenu(main, "Новые");
        assertEquals("tn02", videoIds(waitForRows(main, 10)).get(0));
    }

    @Test
    @Config(qualifiers = "large")
    public void aCategoryLeftWhileItLoadsAddsNoRowsToTheNextList() throws Exception {
        MainActivity main = openMenu(0);
        waitForRows(main, 10);
        clickMenu(main, "Теннис");
        // Polls for at most five seconds (500 × 10 ms) until the load thread clears myThread. The
        // favorites list opened next must then still be empty.
        for (int i = 0; i < 500 && ContentFragment.getInstated().myThread != null; i++) Thread.sleep(10);

        clickMenu(main, "Избранное");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, grid(main).getAdapter().getCount());
    }

    @Test
    public void failedCategoryLoadShowsConnectionError() throws Exception {
        MainActivity main = openMenu(0);
        // Stopping the server makes the category request fail. The start in finally brings the
        // shared static server back for later tests.
        server.stop();
        try {
            clickMenu(main, "Хоккей");
            waitUntil(() -> "Ошибка соединения".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(main.findViewById(R.id.loadingLayout2).isShown());
        } finally {
            server.start(port());
        }
    }

    @Test
    public void nextAtTheEndAppendsTheNextPage() throws Exception {
        MainActivity main = openMenu(0);
        GridView grid = scrollToNext(main, "Футбол");
        View next = main.findViewById(R.id.buttonNext);

        next.performClick();

        waitForRows(main, 12);
        // Positions 8 to 11 hold the last two rows of the first page followed by the two new rows,
        // so the new page is appended in order.
        assertEquals(Arrays.asList("fb09", "fb10", "fb11", "fb12"), videoIds(grid).subList(8, 12));
    }

    @Test
    public void failedNextAsksForTheSamePageAgain() throws Exception {
        MainActivity main = openMenu(0);
        GridView grid = scrollToNext(main, "Лучшие");
        View next = main.findViewById(R.id.buttonNext);
        server.stop();
        try {
            next.performClick();
            waitUntil(() -> "Ошибка соединения".equals(ShadowToast.getTextOfLatestToast()) && next.isShown());
        } finally {
            server.start(port());
        }
        // The failed page adds no rows. The retry must then ask for the same page, and the count
        // goes from 10 to 17.
        assertEquals(10, grid.getAdapter().getCount());

        next.performClick();

        waitForRows(main, 17);
    }

    /** Opens the category and scrolls its first ten rows to the end, where Next shows only then: the grid. */
    private static GridView scrollToNext(MainActivity main, String category) throws Exception {
        clickMenu(main, category);
        GridView grid = waitForRows(main, 10);
        View next = main.findViewById(R.id.buttonNext);
        assertFalse(next.isShown());
        // Selecting the last of the ten rows scrolls to the end, which is the only place Next
        // shows.
        grid.setSelection(9);
        waitUntil(next::isShown);
        return grid;
    }

    @Test
    public void aPageThatRepeatsRowsAddsOnlyNewOnes() throws Exception {
        // Runs without the network: the adapter sits on an activity that was never set up, and the
        // two pages are fed to it directly.
        ViewListAdapter adapter = new ViewListAdapter(Robolectric.buildActivity(FragmentActivity.class).get(), null);
        adapter.addContent(null, new JSONArray().put(video("a")).put(video("b")));
        adapter.addContent(null, new JSONArray().put(video("B")).put(video("c")).put(video("c")));
        // Five incoming rows leave three rows: 'B' counts as a repeat of 'b', and the second 'c'
        // as a repeat of the first, so the rows are a, b, c.
        assertEquals(3, adapter.getCount());
        assertEquals("c", adapter.getItem(2).getString("videoid"));
    }

    @Test
    public void rowCheckBoxStoresAndRemovesFavorite() throws Exception {
        MainActivity main = openMenu(0);
        clickMenu(main, "Теннис");
        View box = waitForRows(main, 2).getChildAt(0).findViewById(R.id.checkBox);

        box.performClick();
        // Each tap flips the stored state for tn01 and shows the matching toast.
        assertTrue(Application.getInstance().getPreferensed().inFavor("tn01"));
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast());

        box.performClick();
        assertFalse(Application.getInstance().getPreferensed().inFavor("tn01"));
        assertEquals("Удалено из избранного", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoritesShowNewestFirst() throws Exception {
        SharedPreferensed preferensed = Application.getInstance().getPreferensed();
        preferensed.chekedFavor(video("a"), true);
        preferensed.chekedFavor(video("b"), true);
        preferensed.chekedFavor(video("c"), true);
        // Unchecking b removes it, so the list reads c then a, newest first.
        preferensed.chekedFavor(video("b"), false);
        MainActivity main = openMenu(0);

        clickMenu(main, "Избранное");

        assertEquals("Избранное", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("c", "a"), videoIds(waitForRows(main, 2)));
    }

    @Test
    public void emptyFavoritesSayThereIsNoVideo() throws Exception {
        MainActivity main = openMenu(0);
        clickMenu(main, "Избранное");
        waitUntil(() -> "Здесь пока нет видео".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lastWatchedShowsPausedVideosNewestFirstWithTheirLatestPosition() throws Exception {
        SharedPreferensed preferensed = Application.getInstance().getPreferensed();
        preferensed.saveVideoMillisec(video("a"), 1000);
        preferensed.saveVideoMillisec(video("b"), 2000);
        // Saving a again moves it ahead of b and replaces its stored 1000 with 3000.
        preferensed.saveVideoMillisec(video("a"), 3000);
        MainActivity main = openMenu(0);

        clickMenu(main, "Последние просмотренные");

        GridView grid = waitForRows(main, 2);
        assertEquals(Arrays.asList("b", "a"), videoIds(grid));
        assertEquals(3000, preferensed.getCurrentDuration(video("a")).getInt("sec"));
    }
}
