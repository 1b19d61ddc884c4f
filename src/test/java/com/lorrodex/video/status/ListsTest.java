package com.lorrodex.video.status;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrodex.video.status.activities.fragment.VideoListActivity;
import com.lorrodex.video.status.activities.others.F_MainActivity;
import com.lorrodex.video.status.apiclient.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-7: the Latest, Popular and Category tabs, and one category's videos (VideoListActivity). */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    static final List<String> NEWEST = Arrays.asList("Morning Motivation", "Holi Colours", "Yaari Forever",
            "Kadhal Rain", "Rise Again", "Alone Tonight", "Pongal Wishes", "Bhangra Beats", "Dil Se", "Never Give Up",
            "Diwali Lights", "Missing You", "Rainy Day Smile", "Sunset Promise");

    F_MainActivity home;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        home = AppHost.launchToHome();
    }

    @After
    public void tearDown() {
        AppHost.server.stop();
    }

    @Test
    public void latestPagesToTheEndThenRefreshesFromTheStart() throws Exception {
        RecyclerView list = tab(home, 1, R.id.latestRec);
        int[] placeholders = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                placeholders[0]++;
            }
        });
        // second page (offset 10), then an empty page ends paging; no placeholder row stays
        assertEquals(NEWEST, names(list));
        assertEquals(2, placeholders[0]);
        row(list, 0);
        row(list, 13);
        AppHost.idleFor(200);
        assertEquals("no request past the end", 2, placeholders[0]);
        assertEquals(14, list.getAdapter().getItemCount());

        pullToRefresh(list);
        assertTrue(AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 10));
        assertEquals(NEWEST.get(0), name(row(list, 0)));
        // paging is on again after the refresh
        row(list, 9);
        assertTrue(AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 14));

        // a refresh whose request fails leaves no old rows on screen
        AppHost.server.stop();
        pullToRefresh(list);
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() == 0));
        assertTrue(AppHost.texts((View) list.getParent().getParent()).contains(home.getString(R.string.no_data_found)));
    }

    @Test
    public void popularShowsMostViewedFirstAndOpensACategoryWithItsImage() throws Exception {
        RecyclerView list = tab(home, 2, R.id.latestRec);
        assertEquals(Arrays.asList("Rise Again", "Diwali Lights", "Dil Se", "Missing You", "Holi Colours",
                "Sunset Promise", "Kadhal Rain", "Never Give Up", "Yaari Forever", "Pongal Wishes", "Rainy Day Smile",
                "Morning Motivation", "Alone Tonight", "Bhangra Beats"), names(list));
        View first = row(list, 0);
        assertEquals("1020", ((TextView) first.findViewById(R.id.txtVdsView)).getText().toString());

        first.findViewById(R.id.lyCatHeader).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("motivation.png", intent.getStringExtra("video_cat_img"));
        VideoListActivity motivation = AppHost.next();
        assertEquals("Motivation", title(motivation));
        assertEquals(Arrays.asList("Morning Motivation", "Rise Again", "Never Give Up"),
                names(motivation.findViewById(R.id.videolist)));

        // after a refresh paging is on again; a failed refresh leaves no old rows
        pullToRefresh(list);
        assertTrue(AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 10));
        row(list, 9);
        assertTrue(AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 14));
        AppHost.server.stop();
        pullToRefresh(list);
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() == 0));
    }

    @Test
    public void categoriesOpenTheirOwnVideosAndAnEmptyOneSaysSo() throws Exception {
        RecyclerView categories = tab(home, 0, R.id.categoryRec);
        assertEquals(Arrays.asList("Love", "Funny", "Sad", "Festival", "Motivation", "Devotional"), names(categories));
        assertEquals(Arrays.asList("Hindi", "English", "Punjabi", "Tamil"),
                names(home.findViewById(R.id.LanRec)));

        row(categories, 0).performClick();
        assertEquals("love.png", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("video_cat_img"));
        VideoListActivity love = AppHost.next();
        assertEquals("Love", title(love));
        assertEquals(Arrays.asList("Kadhal Rain", "Dil Se", "Sunset Promise"), names(love.findViewById(R.id.videolist)));
        love.findViewById(R.id.imgBack).performClick();
        assertTrue(love.isFinishing());

        // the next category shows its own videos only, not the previous one's
        row(categories, 1).performClick();
        VideoListActivity funny = AppHost.next();
        assertEquals("Funny", title(funny));
        assertEquals(Arrays.asList("Yaari Forever", "Bhangra Beats", "Rainy Day Smile"),
                names(funny.findViewById(R.id.videolist)));
        funny.findViewById(R.id.imgBack).performClick();

        // Devotional has no videos: its card says so and opens nothing
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        row(categories, 5).performClick();
        assertEquals(home.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());
        assertSame(last, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // the list's own "6" answer (no user path reaches it, and the screen has no no-data label):
        // no rows, no placeholder, no toast
        int toasts = ShadowToast.shownToastCount();
        VideoListActivity.getErrorCode = null;
        Intent devotional = new Intent(home, VideoListActivity.class).putExtra("video_cat_id", "6")
                .putExtra("video_cat_name", "Devotional").putExtra("video_cat_img", "devotional.png");
        VideoListActivity empty = Robolectric.buildActivity(VideoListActivity.class, devotional).setup().get();
        assertTrue(AppHost.waitUntil(() -> "6".equals(VideoListActivity.getErrorCode)));
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.videolist)).getAdapter().getItemCount());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void errorAnswersAreToldAndLeaveNoLoadingRow() throws Exception {
        String problem = home.getString(R.string.server_side_problem);
        RecyclerView latest = tab(home, 1, R.id.latestRec);
        RecyclerView popular = tab(home, 2, R.id.latestRec);
        RecyclerView categories = tab(home, 0, R.id.categoryRec);
        AppHost.answerNotFound();
        // a next page answered with an error status: told, and the loading row goes
        for (RecyclerView list : Arrays.asList(latest, popular)) {
            ShadowToast.reset();
            row(list, 9);
            assertTrue(AppHost.waitUntil(() -> problem.equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(10, list.getAdapter().getItemCount());
        }
        // so is the categories' refresh, and Latest's and Popular's first page
        for (RecyclerView list : Arrays.asList(categories, latest, popular)) {
            ShadowToast.reset();
            pullToRefresh(list);
            assertTrue(AppHost.waitUntil(() -> problem.equals(ShadowToast.getTextOfLatestToast())));
        }
        assertEquals(6, categories.getAdapter().getItemCount());
        assertTrue(AppHost.texts((View) latest.getParent().getParent()).contains(home.getString(R.string.no_data_found)));
        // a home opened now: each tab's first page and More apps' list are answered so
        ShadowToast.reset();
        Robolectric.buildActivity(F_MainActivity.class).setup();
        assertTrue(AppHost.waitUntil(() -> ShadowToast.showedToast(home.getString(R.string.no_more_app))));
        AppHost.idleFor(1000);
        assertTrue(ShadowToast.showedToast(problem));

        // a category's first page answered so
        row(categories, 0).performClick();
        VideoListActivity love = AppHost.next();
        assertTrue(AppHost.waitUntil(() -> problem.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((RecyclerView) love.findViewById(R.id.videolist)).getAdapter().getItemCount());

        // a category's next page answered so: told, and the loading row goes
        ApiClient.BASE_URL = "http://localhost:" + AppHost.server.port() + "/";
        row(categories, 1).performClick();
        RecyclerView funny = AppHost.next().findViewById(R.id.videolist);
        assertTrue(AppHost.waitUntil(() -> funny.getAdapter().getItemCount() == 3));
        AppHost.answerNotFound();
        ShadowToast.reset();
        VideoListActivity.fetchLoadmore(3); // as the list's end asks for it
        assertTrue(AppHost.waitUntil(() -> problem.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, funny.getAdapter().getItemCount());
    }

    @Test
    public void backToTopAndResumeKeepTheRowsAndTheirSpacing() throws Exception {
        for (int page : new int[]{1, 2}) {
            RecyclerView list = tab(home, page, R.id.latestRec);
            row(list, 9);
            assertTrue(AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 14));
            ((View) list.getParent().getParent()).findViewById(R.id.floating_action_button).performClick();
            assertTrue(AppHost.waitUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && list.findViewHolderForAdapterPosition(0) != null));
            AppHost.idleFor(500);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                shown.add(name(row(list, i)));
            }
            assertEquals(3, new HashSet<>(shown).size());
            assertEquals(14, list.getAdapter().getItemCount());
        }
        // the tab resumes again (the user comes back to home)
        home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").onResume();
        assertEquals(1, tab(home, 1, R.id.latestRec).getItemDecorationCount());
    }

    /** Taps the home tab and returns the list on its page. */
    static RecyclerView tab(F_MainActivity home, int page, int listId) {
        ViewGroup tabs = (ViewGroup) ((TabLayout) home.findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(page).performClick();
        AppHost.idleFor(500);
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page)
                .getView().findViewById(listId);
    }

    /** Scrolls row i into view and returns it. */
    static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        assertTrue("row " + i, AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.catItem)).getText().toString();
    }

    static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.txtVideoListName)).getText().toString();
    }

    /**
     * Scrolls a user's way down the list, page by page, until the adapter stops paging (an empty
     * page), then returns the names its rows show.
     */
    static List<String> names(RecyclerView list) throws Exception {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertTrue(AppHost.waitUntil(() -> adapter.getItemCount() > 0));
        for (int pages = 0; !ended(adapter) && pages < 5; pages++) {
            int n = adapter.getItemCount();
            row(list, n - 1);
            assertTrue(AppHost.waitUntil(() -> ended(adapter)
                    || adapter.getItemCount() > n && adapter.getItemViewType(adapter.getItemCount() - 1) == 0));
        }
        assertTrue("paging ended", ended(adapter));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            out.add(name(row(list, i)));
        }
        return out;
    }

    /** The paged adapters' end flag (an adapter without paging has always ended). */
    static boolean ended(RecyclerView.Adapter<?> adapter) {
        try {
            Field more = adapter.getClass().getDeclaredField("moreDataAvailable");
            more.setAccessible(true);
            return !more.getBoolean(adapter);
        } catch (NoSuchFieldException e) {
            return true;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A finger pulling the list down from its top. The spinner then animates into place and calls
     * the refresh listener when a drawn frame ends that animation; Robolectric draws no frames, so
     * the frame's call (the spinner view's onAnimationEnd) is made here.
     */
    static void pullToRefresh(RecyclerView list) throws Exception {
        row(list, 0);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 900; y += 120) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 900, 0));
        assertTrue(pull.isRefreshing());
        Field spinner = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        spinner.setAccessible(true);
        Method end = spinner.get(pull).getClass().getMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner.get(pull));
    }
}
