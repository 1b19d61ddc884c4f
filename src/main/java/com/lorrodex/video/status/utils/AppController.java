package com.lorrodex.video.status.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrodex.video.status.BuildConfig;
import com.lorrodex.video.status.apiclient.ApiClient;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Shared state and helpers used statically by every screen: the values the splash request
 * returns, toasts, connectivity, file sizes, and the key and media addresses of the API.
 */
public final class AppController {

    // Filled by SplashActivity from the splash response. auth_token starts empty, which the
    // splash screen reads as "no token yet".
    public static String auth_token = "";
    public static String forceDwnloadCode = "";
    public static String forceDwnloadMsg, latestVersionCode, latestVersionMsg, moreAppsLink, AppsLink;
    // Stays null until DwnlandFullActivity first fills it.
    public static String foldersKey = null;

    // tutorial_key of the one row in the Reset_Tutorial table.
    public static final String Reset_Tutorial_Key = "reset_tutorial";

    private AppController() {
    }

    public static void showToast(Context context, String message) {
        if (message == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 512 gives "512 B", 1536 gives "1.50 KB", 2097152 gives "2.00 MB". A size of 0 or less
     * (-1 is an unknown content length) gives "0 B".
     */
    public static String getFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#0.00").format(value) + " " + units[unit];
    }

    /**
     * Bytes of every file under dir, subfolders included.
     */
    public static long getDirectorySize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getDirectorySize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Deletes everything inside dir; dir itself stays.
     */
    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    clearDirectory(file);
                }
                file.delete();
            }
        }
    }

    /**
     * Sets assets/fonts/Quicksand-Bold.ttf on every tab title. With no tabs yet it changes nothing.
     */
    public static void changeTabsFont(Context context, TabLayout tabLayout) {
        setTypeface(tabLayout, Typeface.createFromAsset(context.getAssets(), "fonts/Quicksand-Bold.ttf"));
    }

    private static void setTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypeface(group.getChildAt(i), typeface);
            }
        }
    }

    /**
     * Lets the activity's window take the full screen height.
     */
    public static void changeHeight(Activity activity) {
        activity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * This device's ANDROID_ID, or "" where the system has none.
     */
    public static String macDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The keys come from BuildConfig and the addresses from ApiClient.BASE_URL, so there is
     * nothing to prepare here.
     */
    public static void checkAllKey() {
    }

    public static String apiKey() {
        return BuildConfig.MyAuth_Key;
    }

    public static String appsApiKey(Context context) {
        return BuildConfig.MyAuth_Key;
    }

    // Media folders of the API server. Each ends in "/" so a bare file name can be appended.

    /**
     * Video thumbnails.
     */
    public static String ApiCatImageKey() {
        return ApiClient.BASE_URL + "media/thumbs/";
    }

    /**
     * Category images; the large ones are in its big/ folder.
     */
    public static String ApiCateImageFolderMoreKey() {
        return ApiClient.BASE_URL + "media/categories/";
    }

    /**
     * Video files, streamed and downloaded.
     */
    public static String ApiFolderMoreKey() {
        return ApiClient.BASE_URL + "media/videos/";
    }

    /**
     * More-apps icons.
     */
    public static String ApiMoreappIconKey() {
        return ApiClient.BASE_URL + "media/icons/";
    }

    public static String ApiLinkKey() {
        return ApiClient.BASE_URL;
    }

    /**
     * Decodes nothing: hands back the text it was given.
     */
    public static String decrptedKey(String text, String key) {
        return text;
    }
}
