package com.lorrodex.video.status;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrodex.video.status.activities.fragment.VideoLanActivity;
import com.lorrodex.video.status.activities.fragment.VideoListActivity;
import com.lorrodex.video.status.activities.main.SplashActivity;
import com.lorrodex.video.status.activities.others.F_MainActivity;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.fragment.CategoryFragment;
import com.lorrodex.video.status.fragment.LatestFragment;
import com.lorrodex.video.status.fragment.PopularFragment;
import com.lorrodex.video.status.utils.AppController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the start and the tests: the API replacement on a free port, the media
 * player's knowledge of the videos, the user's answer to the storage dialog, and the main looper
 * that network answers and delayed steps run on.
 */
public final class AppHost {

    public static ApiServer server;

    private AppHost() {
    }

    /**
     * Starts the API replacement on a free port and points the app's one setting at it. The list
     * screens keep their rows and offsets in statics that outlive a test method; they are set back
     * to their first load, and the token is cleared, as in a new process.
     */
    public static ApiServer startServer() throws Exception {
        AppController.auth_token = "";
        LatestFragment.loadFirstTime = true;
        PopularFragment.loadFirstTime = true;
        CategoryFragment.loadFirstTime = true;
        CategoryFragment.data_offset_value = 0;
        VideoListActivity.loadFirstTime = true;
        VideoLanActivity.loadFirstTime = true;
        File uploads = Files.createTempDirectory("uploads").toFile();
        server = ApiServer.start(0, uploads);
        ApiClient.BASE_URL = "http://localhost:" + server.port() + "/";
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(5000, 10));
        return server;
    }

    /** Points the app at a path the replacement doesn't serve: every API call is answered 404, with no body. */
    public static void answerNotFound() {
        ApiClient.BASE_URL = "http://localhost:" + server.port() + "/gone/";
    }

    /** Runs the main looper, a frame at a time, until the condition holds or ten seconds pass. */
    public static boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Lets the main looper run for the given time (the app's delayed steps). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Builds the activity the app started last, as the system would, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the launcher icon, answers Allow to the storage dialog and follows splash to the home screen. */
    public static F_MainActivity launchToHome() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The storage dialog the splash opened: answered below, so a later wait for a started screen doesn't take it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        waitUntil(() -> !AppController.auth_token.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(200,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idleFor(3000);
        return next();
    }

    /** The texts a user sees in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
