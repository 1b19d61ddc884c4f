/*
 * Robolectric tests of one language's video list (VideoLanActivity) and its player
 * (LanguageFullActivity), run against the local server that AppHost starts. The list is opened
 * from the Category tab's language strip, from a Latest card's language label, and from a category
 * row's label. Assertions read the rows through ListsTest's tab, row, names and title helpers,
 * which scroll the list to its end. View counts are checked on both the server and the player
 * screen. An error test switches the server to error answers and checks the toast and the row
 * count.
 */
package com.lorrodex.video.status;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorrodex.video.status.activities.fragment.VideoLanActivity;
import com.lorrodex.video.status.activities.fragment.VideoListActivity;
import com.lorrodex.video.status.activities.main.fullview.LanguageFullActivity;
import com.lorrodex.video.status.activities.others.F_MainActivity;
import com.lorrodex.video.status.adapter.LanguageFulladapter;
import com.lorrodex.video.status.apiclient.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.lorrodex.video.status.ListsTest.names;
import static com.lorrodex.video.status.ListsTest.row;
import static com.lorrodex.video.status.ListsTest.tab;
import static com.lorrodex.video.status.ListsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: one language's videos (VideoLanActivity), played in LanguageFullActivity. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Hindi videos in the order the list shows them; the error test also uses its size (5) as the
     * count of a full first page and as the next page's offset.
     */
    static final List<String> HINDI = Arrays.asList("Holi Colours", "Rise Again", "Dil Se", "Diwali Lights", "Sunset Promise");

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
    public void aLanguagesRowPlaysThatVideoAndCountsItsView() throws Exception {
        // Row 0 of the Category tab's language strip is Hindi.
        row(tab(home, 0, R.id.LanRec), 0).performClick();
        VideoLanActivity hindi = AppHost.next();
        assertEquals("Hindi", title(hindi));
        RecyclerView list = hindi.findViewById(R.id.videolist);
        assertEquals(HINDI, names(list));

        // names() left the list scrolled to its end, so this brings the top rows back into view
        // before row 1 is tapped.
        row(list, 0);
        row(list, 1).findViewById(R.id.lyVds).performClick();
        // Tapping a row counts the view on the server (video "10" goes to 1021) before the player
        // is checked.
        assertTrue("view counted on the tap", AppHost.waitUntil(() -> AppHost.server.views("10") == 1021));
        LanguageFullActivity player = AppHost.next();
        assertEquals("Rise Again", text(player, R.id.txtVideoName));
        // The player fills in the count once it has arrived, so the test waits for "1021".
        assertTrue(AppHost.waitUntil(() -> text(player, R.id.txtVdsView).equals("1021")));

        // The strip below the player lists the same Hindi videos, through LanguageFulladapter.
        RecyclerView strip = player.findViewById(R.id.recyclerRecentRecycler);
        assertTrue(strip.getAdapter() instanceof LanguageFulladapter);
        assertEquals(HINDI, names(strip));
        // The strip reads taps from touch events, so tap() sends a down and an up instead of
        // calling performClick.
        tap(strip, 0);
        assertEquals("Holi Colours", text(player, R.id.txtVideoName));
        // Switching videos in the strip counts a view too: video "13" reaches 431.
        assertTrue(AppHost.waitUntil(() -> AppHost.server.views("13") == 431));
    }

    @Test
    public void aLanguagesListShowsOnlyItsOwnVideosAfterBackOrACategoryHeader() throws Exception {
        // from a Latest card's language label
        row(tab(home, 1, R.id.latestRec), 0).findViewById(R.id.catLan).performClick();
        // The label on the first Latest card opens the English list, which holds only English
        // videos.
        VideoLanActivity english = AppHost.next();
        assertEquals(Arrays.asList("Morning Motivation", "Alone Tonight", "Never Give Up", "Rainy Day Smile"),
                names(english.findViewById(R.id.videolist)));
        english.findViewById(R.id.imgBack).performClick();
        assertTrue(english.isFinishing());

        // from the Category tab's language strip
        row(tab(home, 0, R.id.LanRec), 3).performClick();
        VideoLanActivity tamil = AppHost.next();
        RecyclerView list = tamil.findViewById(R.id.videolist);
        assertEquals(Arrays.asList("Kadhal Rain", "Pongal Wishes"), names(list));

        // a row's category header opens that category, with its image, and closes the language list
        row(list, 0).findViewById(R.id.lyCatHeader).performClick();
        // peekNextStartedActivity leaves the intent queued, so AppHost.next below can still open
        // the category it starts.
        Intent category = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("1", category.getStringExtra("video_cat_id"));
        assertEquals("love.png", category.getStringExtra("video_cat_img"));
        // Opening the category also finishes the Tamil list.
        assertTrue(tamil.isFinishing());
        VideoListActivity love = AppHost.next();
        RecyclerView loveList = love.findViewById(R.id.videolist);
        assertEquals(Arrays.asList("Kadhal Rain", "Dil Se", "Sunset Promise"), names(loveList));

        // from a category row's language label: Hindi's videos, none of Tamil's
        row(loveList, 1).findViewById(R.id.catLan).performClick();
        // Row 1 of Love is "Dil Se", whose label opens Hindi; the list shows only Hindi's videos,
        // not Tamil's.
        VideoLanActivity hindi = AppHost.next();
        assertEquals("Hindi", title(hindi));
        assertEquals(HINDI, names(hindi.findViewById(R.id.videolist)));
    }

    @Test
    public void errorAnswersAreToldAndLeaveNoLoadingRow() throws Exception {
        String problem = home.getString(R.string.server_side_problem);
        RecyclerView languages = tab(home, 0, R.id.LanRec);
        // the first page answered with an error status
        AppHost.answerNotFound();
        row(languages, 0).performClick();
        VideoLanActivity failed = AppHost.next();
        assertTrue(AppHost.waitUntil(() -> problem.equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the adapter holds 0 items: no leftover loading row.
        assertEquals(0, ((RecyclerView) failed.findViewById(R.id.videolist)).getAdapter().getItemCount());
        failed.findViewById(R.id.imgBack).performClick();

        // the next page answered so
        ApiClient.BASE_URL = "http://localhost:" + AppHost.server.port() + "/";
        row(languages, 0).performClick();
        RecyclerView hindi = AppHost.next().findViewById(R.id.videolist);
        assertTrue(AppHost.waitUntil(() -> hindi.getAdapter().getItemCount() == HINDI.size()));
        AppHost.answerNotFound();
        ShadowToast.reset();
        // fetchLoadmore is called with offset 5, the count already shown, as scrolling to the
        // list's end would ask.
        VideoLanActivity.fetchLoadmore(HINDI.size()); // as the list's end asks for it
        assertTrue(AppHost.waitUntil(() -> problem.equals(ShadowToast.getTextOfLatestToast())));
        // The count stays at 5, so the loading row added for that page is gone again.
        assertEquals(HINDI.size(), hindi.getAdapter().getItemCount());
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger tapping row i of a list that reads taps from its touch events. */
    static void tap(RecyclerView list, int i) {
        // The row's left and top are in the list's own coordinates, the same ones
        // list.dispatchTouchEvent expects, so the tap lands on the row's centre; the up event
        // follows 50 ms after the down.
        View v = row(list, i);
        float x = v.getLeft() + v.getWidth() / 2f;
        float y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
