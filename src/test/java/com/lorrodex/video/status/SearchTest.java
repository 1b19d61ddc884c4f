/*
 * Robolectric tests cover the search screen against the server AppHost starts per test. The first
 * seeds one wishlist row, opens search from home, filters the list by typed queries, checks each
 * row's wishlist icon, opens a result in the search player and taps its strip, checking names,
 * view counts and history. The second takes the network away and checks that a toast appears and
 * no list is built. The helpers find the toolbar search item, type a query and collect row names,
 * read an icon's resource, flatten history rows and send a tap to the strip.
 */
package com.lorrodex.video.status;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodex.video.status.activities.main.fullview.SearchFullActivity;
import com.lorrodex.video.status.activities.others.SearchVdsActivity;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.model.BookmarkList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: search by name or category from the home toolbar, and the search player. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The one application shared by the database handler and the connectivity shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.server.stop();
    }

    @Test
    public void searchFiltersTheListAndPlaysAResult() throws Exception {
        DataBaseHandler db = new DataBaseHandler(app);
        db.InsertBookMarks("11", "1", "Kadhal Rain", "kadhal_rain.png", "kadhal_rain.mp4", "Tamil");
        AppHost.launchToHome().findViewById(R.id.imgSearch).performClick();
        SearchVdsActivity search = AppHost.next();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // The unfiltered list holds 14 rows; the adapter is set asynchronously, so both the
        // adapter and its count are awaited.
        assertTrue(AppHost.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 14));

        SearchView field = (SearchView) menuItem(search).getActionView();
        assertEquals(List.of("Holi Colours", "Pongal Wishes", "Diwali Lights"), query(field, results, "FESTIVAL", 3));
        // An empty query brings all 14 rows back, so the next filter starts from the full list.
        query(field, results, "", 14);
        assertEquals(List.of("Kadhal Rain", "Rainy Day Smile"), query(field, results, "rain", 2));
        // Issue 8 item 4: each row's icon shows its own wishlist state.
        assertEquals(R.drawable.ic_bookmark_enable, icon(results, 0));
        // Row 0 is the video seeded into the wishlist above; row 1 is not in it.
        assertEquals(R.drawable.ic_bookmark_disable, icon(results, 1));

        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing a result finishes the search screen as it opens the player.
        assertTrue(search.isFinishing());
        SearchFullActivity player = AppHost.next();
        assertEquals("Kadhal Rain", ((TextView) player.findViewById(R.id.txtVideoName)).getText().toString());
        RecyclerView strip = player.findViewById(R.id.recyclerRecentRecycler);
        // Waiting for laid-out children as well as the count ensures the strip has a view at
        // position 0 to tap.
        assertTrue(AppHost.waitUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 10
                && strip.getChildCount() > 0));

        tap(strip, 0);   // the server's most viewed first
        assertEquals("Rise Again", ((TextView) player.findViewById(R.id.txtVideoName)).getText().toString());
        // Video 10 reaching 1021 views shows that the strip tap sent its counter call.
        assertTrue(AppHost.waitUntil(() -> AppHost.server.views("10") == 1021));
        // Issue 8 item 5: the history keeps each video's own image and language.
        assertEquals(List.of("10|rise_again.png|Hindi", "11|kadhal_rain.png|Tamil"), rows(db.getAllUserData()));

        // A counter call the server answers with an error status leaves the player as it was.
        AppHost.answerNotFound();
        tap(strip, 1);
        // The counter call runs off the main thread, so real time passes before the idle lets any
        // result reach the views; the name must still change.
        Thread.sleep(1000);
        AppHost.idleFor(100);
        assertEquals("Diwali Lights", ((TextView) player.findViewById(R.id.txtVideoName)).getText().toString());
    }

    @Test
    public void searchOfflineSaysSoAndTypingDoesNothing() throws Exception {
        // mAdapter is static, so it is cleared first; otherwise an adapter left by an earlier test
        // could reach this screen's list and break the final null check.
        SearchVdsActivity.mAdapter = null;
        // With no active network info the app sees no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SearchVdsActivity search = Robolectric.buildActivity(SearchVdsActivity.class).setup().get();
        assertEquals(app.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // The toolbar menu may not be inflated yet, so its search item is awaited before use.
        assertTrue(AppHost.waitUntil(() -> menuItem(search) != null));
        ((SearchView) menuItem(search).getActionView()).setQuery("love", true);
        AppHost.idleFor(500);
        // The adapter is still null after a submitted query, so typing built no list.
        assertNull(results.getAdapter());
    }

    private static MenuItem menuItem(SearchVdsActivity search) {
        Toolbar bar = search.findViewById(R.id.toolbar);
        return bar.getMenu().findItem(R.id.action_search);
    }

    /** Types the query, waits for the list to show that many rows and returns their names. */
    private static List<String> query(SearchView field, RecyclerView results, String text, int count) {
        // Passing false only changes the text, so the list filters as the user types, without a
        // submit.
        field.setQuery(text, false);
        assertTrue(AppHost.waitUntil(() -> results.getAdapter().getItemCount() == count
                && results.findViewHolderForAdapterPosition(0) != null));
        List<String> names = new ArrayList<>();
        // Collects at most three names, so a 14-row result still yields three.
        for (int i = 0; i < Math.min(count, 3); i++) {
            names.add(((TextView) results.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.catName)).getText().toString());
        }
        return names;
    }

    private static int icon(RecyclerView list, int row) {
        ImageView icon = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imgBookmark);
        // The shadow records which resource the drawable was created from, so the icon is compared
        // by resource id.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static List<String> rows(List<BookmarkList> table) {
        List<String> out = new ArrayList<>();
        for (BookmarkList r : table) {
            // Each history row becomes "id|image|language".
            out.add(r.getVideo_id() + "|" + r.getVideo_image() + "|" + r.getVideo_language());
        }
        return out;
    }

    /** A finger down and up on the strip's item, as RecyclerviewTouchListener reads it. */
    static void tap(RecyclerView strip, int position) {
        View child = strip.findViewHolderForAdapterPosition(position).itemView;
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN then UP 50 ms later at the item's centre; unlike PlayerTest's tap there is no idle
        // afterwards, so callers wait or idle themselves.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
