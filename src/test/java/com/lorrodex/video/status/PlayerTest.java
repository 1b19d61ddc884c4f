/*
 * Robolectric tests drive the full-screen player from the home screen against the server that
 * AppHost starts before each test and stops after it. openFirstLatest stores the Latest list in
 * rows and calls tapFirstRow, which stores the opened activity in player, so every test that reads
 * player calls one of these first. The other helpers compare the on-screen counters with the
 * server's, start playback by hand, locate downloaded and served files, catch the next started
 * intent, send synthetic touches and flatten the history table. Each test then asserts on server
 * counters, toasts, file bytes, intents and database rows.
 */
package com.lorrodex.video.status;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.lorrodex.video.status.activities.fragment.VideoListActivity;
import com.lorrodex.video.status.activities.main.fullview.LatestFullActivity;
import com.lorrodex.video.status.activities.main.fullview.VideoFullActivity;
import com.lorrodex.video.status.activities.others.F_MainActivity;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.model.BookmarkList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen player (LatestFullActivity) as a user opens it: the first row of the Latest tab
 * ("Morning Motivation", id 14), whose strip holds the next one ("Holi Colours", id 13).
 * Jobs 10-13 and the player part of job 3.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The ids and media file names of the first two Latest rows; assertPlays, downloaded and
     * served build their paths from the file names.
     */
    private static final String FIRST = "14", FIRST_FILE = "morning_motivation.mp4";
    private static final String SECOND = "13", SECOND_FILE = "holi_colours.mp4";

    /**
     * Set by openFirstLatest and reused by tapFirstRow, so tapFirstRow can run only after
     * openFirstLatest.
     */
    private RecyclerView rows;
    private LatestFullActivity player;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // The file provider keeps the storage root it read first; each test has storage of its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void tearDown() {
        AppHost.server.stop();
    }

    /** Home, then the Latest tab's first row tapped: its view is counted before the player opens. */
    private void openFirstLatest() throws Exception {
        F_MainActivity home = AppHost.launchToHome();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<index>", so index 1
        // reaches the second tab's fragment.
        rows = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView().findViewById(R.id.latestRec);
        // Rows are bound asynchronously; the wait guarantees a holder at position 0 exists before
        // it is clicked.
        assertTrue(AppHost.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null));
        tapFirstRow();
    }

    private void tapFirstRow() throws Exception {
        // The count is read before the click, so the wait passes only on exactly one more view; a
        // click counted twice or not at all never matches.
        int views = AppHost.server.views(FIRST);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyVds).performClick();
        assertTrue(AppHost.waitUntil(() -> AppHost.server.views(FIRST) == views + 1));
        player = AppHost.next();
        assertShowsServerCounts(FIRST);
    }

    private void assertShowsServerCounts(String id) {
        // Both labels must match the server's counts as decimal text in the same poll, for example
        // 1021 views showing "1021", so stale text keeps the wait going until it gives up.
        assertTrue(AppHost.waitUntil(() -> text(R.id.txtVdsView).equals("" + AppHost.server.views(id))
                && text(R.id.txtVdsLike).equals("" + AppHost.server.likes(id))));
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** The video view's MediaPlayer reads the server's file and, once the system gives it a surface, plays. */
    private static void assertPlays(String file) {
        // Reads the private fields of the static videoView1 by reflection; DataSource.toDataSource
        // builds the value the shadow records on setDataSource, so the URL must be exactly
        // BASE_URL + "media/videos/" + file.
        MediaPlayer mp = ReflectionHelpers.getField(LatestFullActivity.videoView1, "mediaPlayer");
        assertEquals(DataSource.toDataSource(ApiClient.BASE_URL + "media/videos/" + file), shadowOf(mp).getDataSource());
        SurfaceView surface = ReflectionHelpers.getField(LatestFullActivity.videoView1, "surfaceView");
        // Robolectric never creates a real surface, so the test plays the system's part and calls
        // surfaceCreated on every registered callback; playback is awaited only after that.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(surface.getHolder());
        assertTrue(AppHost.waitUntil(mp::isPlaying));
    }

    private static File downloaded(String file) {
        return new File(Environment.getExternalStorageDirectory(), "VideoStatus/" + file);
    }

    private static byte[] served(String file) throws Exception {
        // Expected bytes come from the stubs directory, named by the stubs.dir system property or
        // "stubs" relative to the working directory.
        return Files.readAllBytes(new File(System.getProperty("stubs.dir", "stubs"), "media/videos/" + file).toPath());
    }

    private static Intent nextStarted() {
        // The one-element array lets the lambda store the intent, since a lambda may only capture
        // effectively final locals; if the wait runs out this returns null without failing.
        Intent[] got = new Intent[1];
        AppHost.waitUntil(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return got[0];
    }

    private void tapStrip(int position) {
        RecyclerView strip = player.findViewById(R.id.recyclerRecentRecycler);
        assertTrue(AppHost.waitUntil(() -> strip.findViewHolderForAdapterPosition(position) != null));
        View item = strip.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are relative to the strip, so the touch lands at the item's centre in
        // the strip's coordinates and goes through the strip's own touch handling rather than a
        // click on the item.
        tap(strip, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at the same point; the 100 ms idle afterwards lets the main
        // looper run whatever the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idleFor(100);
    }

    private static List<String> history() {
        List<String> ids = new ArrayList<>();
        // Each history row becomes "videoId/categoryId", in the order getAllUserData returns,
        // which the tests expect newest first.
        for (BookmarkList row : new DataBaseHandler(RuntimeEnvironment.getApplication()).getAllUserData())
            ids.add(row.getVideo_id() + "/" + row.getVideo_cat_id());
        return ids;
    }

    /** Job 10: plays the tapped video, writes it to history; a strip tap plays, records and counts the other. */
    @Test
    public void watchesAndSwitchesFromTheStrip() throws Exception {
        openFirstLatest();
        assertEquals("Morning Motivation", text(R.id.txtVideoName));
        assertPlays(FIRST_FILE);
        // One row only: the first video with category 5.
        assertEquals(List.of(FIRST + "/5"), history());

        int views = AppHost.server.views(SECOND);
        tapStrip(1);
        assertEquals("Holi Colours", text(R.id.txtVideoName));
        assertPlays(SECOND_FILE);
        assertTrue(AppHost.waitUntil(() -> AppHost.server.views(SECOND) == views + 1));
        assertShowsServerCounts(SECOND);
        // The video opened from the strip is listed ahead of the one opened first.
        assertEquals(List.of(SECOND + "/4", FIRST + "/5"), history());
    }

    /** Job 11 and the counts rule: the like is sent, and the counts shown are the server's after the view and the like. */
    @Test
    public void likeSendsLikeAndShowsTheServersCounts() throws Exception {
        openFirstLatest();
        int likes = AppHost.server.likes(FIRST);
        player.findViewById(R.id.imglike).performClick();
        assertTrue(AppHost.waitUntil(() -> AppHost.server.likes(FIRST) == likes + 1));
        assertShowsServerCounts(FIRST);
    }

    /** Job 12 and the already-there rule: the file lands in VideoStatus/<video_link>; a second tap fetches nothing. */
    @Test
    public void downloadsOnceIntoTheDownloadFolder() throws Exception {
        openFirstLatest();
        player.findViewById(R.id.imgDownload).performClick();
        // The success toast is the only signal that the download finished, so bytes are compared
        // only after it appears.
        assertTrue(AppHost.waitUntil(() -> player.getString(R.string.video_download).equals(ShadowToast.getTextOfLatestToast())));
        assertArrayEquals(served(FIRST_FILE), Files.readAllBytes(downloaded(FIRST_FILE).toPath()));

        // Three marker bytes overwrite the file; a second fetch would restore the server's bytes,
        // so finding the marker afterwards proves nothing was written.
        byte[] mine = {1, 2, 3};
        Files.write(downloaded(FIRST_FILE).toPath(), mine);
        player.findViewById(R.id.imgDownload).performClick();
        // Nothing observable changes when no fetch happens, so a fixed idle replaces a wait.
        AppHost.idleFor(1000);
        assertEquals(player.getString(R.string.video_already_dwnload), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(mine, Files.readAllBytes(downloaded(FIRST_FILE).toPath()));
    }

    /** Job 12: a download the network drops reports no success and keeps no partial file. */
    @Test
    public void failedDownloadIsNotReportedOrKept() throws Exception {
        openFirstLatest();
        // The server goes down after the player is open, so only the download request fails.
        AppHost.server.stop();
        player.findViewById(R.id.imgDownload).performClick();
        assertTrue(AppHost.waitUntil(() -> player.getString(R.string.server_side_problem).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(downloaded(FIRST_FILE).exists());
    }

    /** Job 13: the generic share downloads the video first, then hands a chooser with it; once there, shares it directly. */
    @Test
    public void sharesTheVideoThroughAChooser() throws Exception {
        openFirstLatest();
        // The first round has to download before sharing and the second finds the file already
        // there; both must yield the same chooser, the same Uri and the server's bytes.
        for (int i = 0; i < 2; i++) {
            player.findViewById(R.id.imgShare).performClick();
            Intent chooser = nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("video/*", send.getType());
            // The expected Uri comes from the app's FileProvider authority, so the shared stream
            // must be a content Uri for the downloaded file.
            assertEquals(FileProvider.getUriForFile(player, "com.lorrodex.video.status.provider", downloaded(FIRST_FILE)),
                    send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertArrayEquals(served(FIRST_FILE), Files.readAllBytes(downloaded(FIRST_FILE).toPath()));
        }
    }

    /** A category's player (Popular's first row -> Motivation): share hands a content Uri; a counter refused with an error status changes nothing. */
    @Test
    public void categoryPlayerSharesByContentUriAndOutlivesACounterError() throws Exception {
        F_MainActivity home = AppHost.launchToHome();
        ListsTest.row(ListsTest.tab(home, 2, R.id.latestRec), 0).findViewById(R.id.lyCatHeader).performClick();
        VideoListActivity category = AppHost.next();
        ListsTest.row(category.findViewById(R.id.videolist), 0).findViewById(R.id.lyVds).performClick();
        VideoFullActivity video = AppHost.next();
        for (int i = 0; i < 2; i++) {
            video.findViewById(R.id.imgShare).performClick();
            // Only the send intent wrapped in the chooser is checked here.
            Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
            // The category's first video downloads to the same file name as the Latest tab's first
            // one.
            assertEquals(FileProvider.getUriForFile(video, "com.lorrodex.video.status.provider", downloaded(FIRST_FILE)),
                    send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        String likes = ((TextView) video.findViewById(R.id.txtVdsLike)).getText().toString();
        AppHost.answerNotFound();
        video.findViewById(R.id.imglike).performClick();
        // The counter call runs off the main thread, so real time passes before idling lets its
        // result reach the views; the like label must still read what it did before the tap.
        Thread.sleep(1000);
        AppHost.idleFor(100);
        assertEquals(likes, ((TextView) video.findViewById(R.id.txtVdsLike)).getText().toString());
    }

    private TapTargetView tutorialStep() {
        // Idles so a pending step can be added, then scans the decor view's direct children; null
        // means no step is showing.
        AppHost.idleFor(1000);
        ViewGroup decor = (ViewGroup) player.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof TapTargetView) return (TapTargetView) decor.getChildAt(i);
        return null;
    }

    private int tutorialValue() {
        // Reads the value of the first tutorial row: 0 before the steps are finished, 1 after.
        return new DataBaseHandler(RuntimeEnvironment.getApplication()).getCheckTutorialAll().get(0).getTutorial_value();
    }

    /** Job 3, player part: like, download, share show while Reset_Tutorial holds 0; tapping each target writes 1, and it shows no more. */
    @Test
    public void playerTutorialShowsUntilFinished() throws Exception {
        openFirstLatest();
        assertEquals(0, tutorialValue());
        // The steps must come in this order; each title is read from the view's private field, and
        // a tap at the centre of its target bounds moves to the next step.
        for (int title : new int[]{R.string.like_vds, R.string.dwn_vds, R.string.share_vds}) {
            TapTargetView step = tutorialStep();
            assertNotNull(step);
            assertEquals(player.getString(title), ReflectionHelpers.getField(step, "title").toString());
            Rect target = ReflectionHelpers.getField(step, "targetBounds");
            tap(step, target.centerX(), target.centerY());
        }
        assertNull(tutorialStep());
        assertEquals(1, tutorialValue());

        // Opening a fresh player shows no tutorial, since the stored value is now 1.
        tapFirstRow();
        assertNull(tutorialStep());
    }
}
