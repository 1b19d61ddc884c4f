/*
 * Robolectric tests of the watch history (HistoryActivity) and the wishlist (BookmarkActivity)
 * with their players, HistoryFullActivity and BookmarkFullActivity. Each test writes rows straight
 * into DataBaseHandler's tables. It then opens a screen, either through the "My Videos" tab or by
 * building the activity, and taps rows, icons and dialog buttons. It checks the rows shown, the
 * icons, the toasts and the table contents. Further tests cover the rule that history keeps one
 * row per video, opening only when online, sharing the downloaded file through FileProvider, and
 * dropping a download the network breaks.
 */
package com.lorrodex.video.status;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodex.video.status.activities.main.fullview.BookmarkFullActivity;
import com.lorrodex.video.status.activities.main.fullview.HistoryFullActivity;
import com.lorrodex.video.status.activities.others.BookmarkActivity;
import com.lorrodex.video.status.activities.others.F_MainActivity;
import com.lorrodex.video.status.activities.others.HistoryActivity;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.model.BookmarkList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 and 17: the watch history and the wishlist from the "My Videos" tab, and the rules of their tables. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Each row goes to the insert methods in this order. The first two values are equal in every
     * row, so ids() reads back the same id either way; the third is the name the lists show, and
     * the fifth is the file name that downloaded() looks for.
     */
    private static final String[][] VIDEOS = {
            {"1", "1", "Sunset Promise", "sunset_promise.png", "sunset_promise.mp4", "Hindi"},
            {"2", "2", "Rainy Day Smile", "rainy_day_smile.png", "rainy_day_smile.mp4", "English"},
            {"3", "3", "Missing You", "missing_you.png", "missing_you.mp4", "Punjabi"}};

    private final Application app = RuntimeEnvironment.getApplication();
    private DataBaseHandler db;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // The handler is built on the application context, and the screens under test read the
        // same tables.
        db = new DataBaseHandler(app);
    }

    @After
    public void tearDown() {
        AppHost.server.stop();
    }

    @Test
    public void watchHistoryOpenDeleteOneAndAll() throws Exception {
        // Rows are inserted as 1, 2, 3, and the screen lists them newest first: Missing You, Rainy
        // Day Smile, Sunset Promise.
        for (String[] v : VIDEOS) {
            db.InsertUser(v[0], v[1], v[2], v[3], v[4], v[5]);
        }
        HistoryActivity history = fromMyVideos(R.id.lyWatchHistory);
        RecyclerView list = history.findViewById(R.id.videolist);
        assertEquals(List.of("Missing You", "Rainy Day Smile", "Sunset Promise"), names(list));

        // Issue 8 item 3: un-wishlisting a row leaves it in the history shown, and the rows still open their own video.
        row(list, 0).findViewById(R.id.imgBookmark).performClick();
        // Tapping a history row's bookmark adds it to the wishlist (enabled icon); the next tap
        // removes it again, leaving the wishlist at 0 while history keeps all three rows.
        assertEquals(R.drawable.ic_bookmark_enable, icon(row(list, 0)));
        row(list, 0).findViewById(R.id.imgBookmark).performClick();
        assertEquals(R.drawable.ic_bookmark_disable, icon(row(list, 0)));
        assertEquals(0, db.getBookMarks());
        assertEquals(List.of("Missing You", "Rainy Day Smile", "Sunset Promise"), names(list));
        // Row 1 opens its own video, Rainy Day Smile, in the history player.
        row(list, 1).findViewById(R.id.lyVds).performClick();
        HistoryFullActivity player = AppHost.next();
        assertEquals("Rainy Day Smile", ((TextView) player.findViewById(R.id.txtVideoName)).getText().toString());

        // A row's delete toasts "Remove :- " plus the name and drops only that row; the table
        // keeps 3 and 1, newest first.
        row(list, 1).findViewById(R.id.imgDelete).performClick();
        assertEquals("Remove :- Rainy Day Smile", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Missing You", "Sunset Promise"), names(list));
        assertEquals(List.of("3", "1"), ids(db.getAllUserData()));

        // The top delete button asks first: No keeps both rows, and Yes below empties the table
        // and the screen.
        history.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lyNo).performClick();
        assertEquals(2, db.getUser());
        history.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lyYes).performClick();
        assertEmptyState(history);
        assertEquals(0, db.getUser());
    }

    @Test
    public void wishlistOpenRemoveOneAndAll() throws Exception {
        for (String[] v : VIDEOS) {
            db.InsertBookMarks(v[0], v[1], v[2], v[3], v[4], v[5]);
        }
        BookmarkActivity wishlist = fromMyVideos(R.id.lyWishlist);
        RecyclerView list = wishlist.findViewById(R.id.videolist);
        assertEquals(List.of("Missing You", "Rainy Day Smile", "Sunset Promise"), names(list));
        // Every wishlist row shows the enabled bookmark icon; row 2 is checked here.
        assertEquals(R.drawable.ic_bookmark_enable, icon(row(list, 2)));
        // the banner place shows no error of the ads library
        assertFalse(AppHost.texts(wishlist.getWindow().getDecorView()).toString().contains("AdActivity"));

        row(list, 0).findViewById(R.id.lyVds).performClick();
        BookmarkFullActivity player = AppHost.next();
        assertEquals("Missing You", ((TextView) player.findViewById(R.id.txtVideoName)).getText().toString());

        // On the wishlist the bookmark button removes the row, with the same toast the history's
        // delete gives.
        row(list, 1).findViewById(R.id.imgBookmark).performClick();
        assertEquals("Remove :- Rainy Day Smile", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Missing You", "Sunset Promise"), names(list));
        assertEquals(List.of("3", "1"), ids(db.getAllDataBookmarks()));

        // Clearing the wishlist takes Yes in the same confirm dialog, and afterwards the screen
        // shows its empty state.
        wishlist.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lyYes).performClick();
        assertEmptyState(wishlist);
        assertEquals(0, db.getBookMarks());
    }

    @Test
    public void historyKeepsOneRowPerVideoAndRowsOpenOnlyOnline() throws Exception {
        // Only videos 1 and 2 are wishlisted, so position 0 shows video 2, the newest.
        for (String[] v : new String[][]{VIDEOS[0], VIDEOS[1]}) {
            db.InsertBookMarks(v[0], v[1], v[2], v[3], v[4], v[5]);
        }
        BookmarkActivity wishlist = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        RecyclerView list = wishlist.findViewById(R.id.videolist);
        assertTrue(AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyVds).performClick();
        BookmarkFullActivity player = AppHost.next();
        // Opening a video from the wishlist adds it to the history table.
        assertEquals(List.of("2"), ids(db.getAllUserData()));

        RecyclerView strip = player.findViewById(R.id.recyclerRecentRecycler);
        // Row 1 of the player's strip is Sunset Promise (video 1). Tapping it puts 1 ahead of 2;
        // tapping Rainy Day Smile again then leaves 1, 2 as they are, with no second row and no
        // reordering.
        assertTrue(AppHost.waitUntil(() -> strip.findViewHolderForAdapterPosition(1) != null));
        SearchTest.tap(strip, 1);
        assertEquals("Sunset Promise", ((TextView) player.findViewById(R.id.txtVideoName)).getText().toString());
        assertEquals(List.of("1", "2"), ids(db.getAllUserData()));   // newest first
        SearchTest.tap(strip, 0);
        assertEquals("Rainy Day Smile", ((TextView) player.findViewById(R.id.txtVideoName)).getText().toString());
        assertEquals(List.of("1", "2"), ids(db.getAllUserData()));   // no second row for a video seen again

        // With no active network, a tap only toasts check_internet and starts no screen.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyVds).performClick();
        assertEquals(app.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next());
    }

    /** The history player's share downloads the video, then hands it by content Uri; once there, shares it directly. */
    @Test
    public void historyPlayerSharesTheVideoByContentUri() throws Exception {
        // One history row is enough, since the share is checked on the player it opens.
        db.InsertUser(VIDEOS[0][0], VIDEOS[0][1], VIDEOS[0][2], VIDEOS[0][3], VIDEOS[0][4], VIDEOS[0][5]);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        row(history.findViewById(R.id.videolist), 0).findViewById(R.id.lyVds).performClick();
        HistoryFullActivity player = AppHost.next();
        // The first pass downloads the file before sharing it; the second finds it already there.
        // Both must hand over the same FileProvider content Uri.
        for (int i = 0; i < 2; i++) {
            player.findViewById(R.id.imgShare).performClick();
            Intent[] chooser = new Intent[1];
            // The one-slot array lets the lambda keep the intent it takes from the queue; the wait
            // covers the download finishing before the chooser starts.
            assertTrue(AppHost.waitUntil(() -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null));
            // The chooser carries the actual send intent in EXTRA_INTENT, and that intent holds
            // the stream Uri.
            Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(FileProvider.getUriForFile(app, "com.lorrodex.video.status.provider", downloaded(VIDEOS[0][4])),
                    send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    /** A wishlist player's download that the network drops reports no success and keeps no partial file. */
    @Test
    public void wishlistPlayerKeepsNoFailedDownload() throws Exception {
        db.InsertBookMarks(VIDEOS[0][0], VIDEOS[0][1], VIDEOS[0][2], VIDEOS[0][3], VIDEOS[0][4], VIDEOS[0][5]);
        BookmarkActivity wishlist = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        row(wishlist.findViewById(R.id.videolist), 0).findViewById(R.id.lyVds).performClick();
        BookmarkFullActivity player = AppHost.next();
        // Stopping the server after the player is open makes the download fail partway.
        AppHost.server.stop();
        player.findViewById(R.id.imgDownload).performClick();
        assertTrue(AppHost.waitUntil(() -> app.getString(R.string.server_side_problem).equals(ShadowToast.getTextOfLatestToast())));
        // No file with that name remains under VideoStatus.
        assertFalse(downloaded(VIDEOS[0][4]).exists());
    }

    private static File downloaded(String file) {
        // Downloads are looked for in the VideoStatus folder of external storage, named by the
        // video's file name.
        return new File(Environment.getExternalStorageDirectory(), "VideoStatus/" + file);
    }

    /** Home -> the "My Videos" tab -> the given entry, as a user taps them. */
    private static <T extends Activity> T fromMyVideos(int entry) throws Exception {
        // Selecting tab 4 and idling lets the pager attach the "My Videos" page before its entry
        // is looked up by the pager's tag.
        F_MainActivity home = AppHost.launchToHome();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(4).select();
        AppHost.idleFor(100);
        home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":4")
                .getView().findViewById(entry).performClick();
        return AppHost.next();
    }

    private static View row(RecyclerView list, int i) {
        // Unlike ListsTest.row, this does not scroll, so row i must already be laid out; the short
        // lists here fit on screen.
        assertTrue(AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static List<String> names(RecyclerView list) {
        // The idle lets the list bind its rows before they are counted; the names come from
        // catName, not catItem as in ListsTest.
        AppHost.idleFor(500);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.catName)).getText().toString());
        }
        return out;
    }

    private static List<String> ids(List<BookmarkList> table) {
        List<String> out = new ArrayList<>();
        for (BookmarkList r : table) {
            out.add(r.getVideo_id());
        }
        return out;
    }

    private static int icon(View row) {
        // getCreatedFromResId gives back the drawable's resource id, so the icon can be compared
        // with the R.drawable bookmark ids.
        return shadowOf(((ImageView) row.findViewById(R.id.imgBookmark)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Empty state: the no-data label is shown, while the list and the delete-all button are gone.
     */
    private static void assertEmptyState(Activity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.videolist).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.imgDelete).getVisibility());
    }
}
