/*
 * Checks downloaded videos end to end: files copied into the VideoStatus folder under external
 * storage stand for finished downloads, and the home hub counts them, the list screen shows and
 * deletes them, the offline player switches between and deletes them, and the share buttons build
 * a chooser. setUp starts the server, makes the folder and removes the media index provider, so
 * deletes are recorded by ShadowContentResolver for lastMediaDelete to read. row() scrolls rows
 * into layout, yes() confirms dialogs and tap() sends the strip touch events.
 */
package com.lorrodex.video.status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorrodex.video.status.activities.main.MyDownloadActivity;
import com.lorrodex.video.status.activities.main.fullview.DwnlandFullActivity;
import com.lorrodex.video.status.activities.others.F_MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: the downloaded videos (count, list, offline player, delete one and all) and their shares. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * The folder the app lists; setUp creates it and the delete-all step must remove it entirely.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        folder = new File(Environment.getExternalStorageDirectory(), "VideoStatus");
        // Created before any put(), which copies into it and would fail without the directory.
        folder.mkdirs();
        // The system's media index. Robolectric's fake one refuses every delete on the files
        // collection (it adds the Uri's last segment as an _id); without a provider the deletes
        // are recorded and counted, as on a device for this app (target SDK 23).
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
    }

    @After
    public void tearDown() {
        AppHost.server.stop();
    }

    /** A video file as a download leaves it: the server's bytes under the video's file name. */
    private File put(String name) throws Exception {
        File f = new File(folder, name);
        // Stub videos are read relative to the working directory; the file name is kept so the
        // list and share show that name.
        Files.copy(new File("stubs/media/videos/" + name).toPath(), f.toPath());
        return f;
    }

    /** The list row at i once it is laid out (the screen is small, so it is scrolled to). */
    private static View row(RecyclerView list, int i) {
        // A row off screen has no view holder, so it is scrolled to before the wait.
        list.scrollToPosition(i);
        assertTrue(AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void yes() {
        // Every delete here asks for confirmation; lyYes is the confirm button of the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.lyYes).performClick();
    }

    @Test
    public void downloads_countedListedPlayedOfflineAndDeleted() throws Exception {
        List<String> videos = new ArrayList<>();
        for (String name : new String[]{"alone_tonight.mp4", "dil_se.mp4", "holi_colours.mp4"}) {
            videos.add(put(name).getPath());
        }
        // A non-video file in the folder must not be counted: three videos give "3 Videos", not
        // four.
        Files.write(new File(folder, "notes.txt").toPath(), "not a video".getBytes());

        F_MainActivity home = AppHost.launchToHome();
        // Pager position 4 is the hub fragment holding the download count and the My Downloads
        // entry.
        View hub = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":4").getView();
        TextView count = hub.findViewById(R.id.lblDwnloadedVds);
        assertTrue(AppHost.waitUntil(() -> "3 Videos".equals(count.getText().toString())));

        hub.findViewById(R.id.lyMyDownload).performClick();
        MyDownloadActivity downloads = AppHost.next();
        RecyclerView list = downloads.findViewById(R.id.recyclerDownload);
        // The adapter is null until the list is read, so both are waited for.
        assertTrue(AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        // Copied because the static list is read again after a delete; the copy keeps the order
        // this test indexes into.
        List<String> shown = new ArrayList<>(MyDownloadActivity.imgList);
        assertTrue(shown.containsAll(videos));

        // Delete one row: its file goes and the list is read again.
        row(list, 2).findViewById(R.id.imgDelete).performClick();
        yes();
        assertFalse(new File(shown.get(2)).exists());
        // The media index delete's first selection argument is the file's canonical path, so the
        // index row goes with the file.
        assertEquals(new File(shown.get(2)).getCanonicalPath(), lastMediaDelete());
        // After the delete the list is read again from the folder and shows two rows.
        assertTrue(AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2));
        shown = new ArrayList<>(MyDownloadActivity.imgList);

        // The offline player opened, with no network, on the second video; the strip switches to
        // the first; delete removes the one shown.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Opened with no network: the player must work from the local file.
        row(list, 1).findViewById(R.id.catImage).performClick();
        DwnlandFullActivity player = AppHost.next();
        assertEquals(shown.get(1), player.getIntent().getStringExtra("ImagePath"));
        // The download button is hidden because the file is already on the device.
        assertEquals(View.GONE, player.findViewById(R.id.imgDownload).getVisibility());
        RecyclerView strip = player.findViewById(R.id.recyclerRecentRecycler);
        // Tapping strip item 0 switches the player to the first video; the share below proves it
        // by sending that file's Uri.
        tap(strip, row(strip, 0));
        player.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(shown.get(0))),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        // Delete removes only the video shown, keeps the other and closes the player.
        player.findViewById(R.id.imgDelete).performClick();
        yes();
        assertFalse(new File(shown.get(0)).exists());
        assertTrue(new File(shown.get(1)).exists());
        assertEquals(new File(shown.get(0)).getCanonicalPath(), lastMediaDelete());
        assertTrue(player.isFinishing());

        // Delete all from the list's header.
        downloads.findViewById(R.id.imgDelete).performClick();
        // Delete all from the list header removes the folder itself, then shows the empty view and
        // hides the list.
        yes();
        assertFalse(folder.exists());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.lyNoImage).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * One file and the list screen built directly, with no home launch; the share path needs only
     * the file and the network state.
     */
    @Test
    public void downloadedVideoShares_chooserWithTheFile_missingWhatsAppNamed_offlineTold() throws Exception {
        File video = put("dil_se.mp4");
        Context app = RuntimeEnvironment.getApplication();
        MyDownloadActivity downloads = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recyclerDownload);
        assertTrue(AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        View row = row(list, 0);

        row.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

        // Robolectric has no messaging app installed, so both the row's and the player's button
        // must show the not-installed message.
        String noWhatsApp = app.getString(R.string.whatsapp_not_installed);
        row.findViewById(R.id.imgWhatsAppShare).performClick();
        assertEquals(noWhatsApp, ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.catImage).performClick();
        Activity player = AppHost.next();
        // Reset so the assertion sees the player's own toast, not the one the row raised.
        ShadowToast.reset();
        player.findViewById(R.id.imgWhatsAppShare).performClick();
        assertEquals(noWhatsApp, ShadowToast.getTextOfLatestToast());

        // Offline, sharing is refused with the connection message and no chooser is started, so no
        // started activity is queued.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row.findViewById(R.id.imgShare).performClick();
        assertEquals(app.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The path whose media index row the app deleted last. */
    private static String lastMediaDelete() {
        // Recorded only because setUp registered no media provider; Robolectric's fake provider
        // would refuse these deletes.
        List<ShadowContentResolver.DeleteStatement> deletes =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getDeleteStatements();
        // The last statement is the newest delete; its first argument is the path the app matched.
        return deletes.get(deletes.size() - 1).getSelectionArgs()[0];
    }

    /** A finger's tap on a view inside the strip (the strip listens to touches, not clicks). */
    private static void tap(RecyclerView strip, View child) {
        // A child's left and top are relative to the strip, so this is the child's centre in the
        // strip's own coordinates.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart form a tap, not a drag, for the strip's touch
        // listener.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
