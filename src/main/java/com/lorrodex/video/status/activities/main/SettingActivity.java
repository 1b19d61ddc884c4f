/*
 * Builds the settings screen and runs each of its actions. onCreate inflates the layout and calls
 * assignKeyGen, which looks up every row, opens the "MyPref" preferences and a database handler,
 * shows the cache size and attaches one click listener per row. Rows either start another
 * activity, send a system intent (email, store page, share chooser) or open a dialog. The policy,
 * contact, more-apps, rate and share rows check connectivity on each tap and show a toast instead
 * when offline. The static mContext, pref and editor are reassigned on every creation, so they
 * refer to the most recently created screen.
 */
package com.lorrodex.video.status.activities.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.others.MoreAppsActivity;
import com.lorrodex.video.status.activities.others.PolicyActivity;
import com.lorrodex.video.status.activities.others.ReqVideoActivity;
import com.lorrodex.video.status.activities.others.UploadVideoActivity;
import com.lorrodex.video.status.customview.language.LanguagesDialog;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.utils.AppController;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class SettingActivity extends Activity {

    /**
     * Rows of the settings list; each gets its own click listener in assignKeyGen.
     */
    RelativeLayout languageLayout;
    RelativeLayout cacheLayout;
    RelativeLayout policyLayout;
    RelativeLayout contactUsLayout;
    RelativeLayout uploadVideoLayout;
    RelativeLayout requestVideoLayout;
    RelativeLayout moreAppsLayout;
    RelativeLayout rateUsLayout;
    RelativeLayout shareAppsLayout;
    RelativeLayout resetTutorialLayout;

    public static final String LANGUAGE_SETTING = "lang_setting";
    public static final int LANGUAGE_CHANGED = 1000;

    /**
     * Refreshed by each online-only action just before it decides, so it never holds a stale
     * reading.
     */
    Boolean internetConnected;
    public static Context mContext;
    /**
     * Built once in assignKeyGen from the package name and appended to the share text.
     */
    String storeUrl;

    DataBaseHandler dbHandler;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;

    TextView cacheSizeLabel;
    /**
     * Same divisor as the literal used in both cache-size computations below: 1024 * 1024 =
     * 1,048,576. Keep all three in step.
     */
    public static final int MB = 1024 * 1024;
    /**
     * Replaced on every showCacheDialog call; the clear and cancel buttons dismiss whichever
     * dialog this field holds when they are tapped.
     */
    Dialog cacheDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // Must follow setContentView, because every findViewById lookup in assignKeyGen needs the
        // inflated layout and would otherwise return null.
        assignKeyGen();

        // Draw behind a transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lollipop and later get a transparent status bar plus layout flags that let content
            // extend under it; KitKat only has the translucent-status window flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    private void assignKeyGen() {
        mContext = this;
        languageLayout = findViewById(R.id.lyLanDesc);
        cacheLayout = findViewById(R.id.lyCacheDesc);
        cacheSizeLabel = findViewById(R.id.lblCacheSize);
        policyLayout = findViewById(R.id.lyPolicy);
        contactUsLayout = findViewById(R.id.lymainContactus);
        requestVideoLayout = findViewById(R.id.lymainReqvds);
        uploadVideoLayout = findViewById(R.id.lymainUploadvds);
        moreAppsLayout = findViewById(R.id.lymoremoreapps);
        rateUsLayout = findViewById(R.id.lymoreRateus);
        shareAppsLayout = findViewById(R.id.lymoreshareapps);
        resetTutorialLayout = findViewById(R.id.lyResetTutorial);

        // Used only by the reset-tutorial row.
        dbHandler = new DataBaseHandler(mContext);

        // SplashActivity opens the same "MyPref" file.
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        // For example, package "a.b" gives the store page URL ending in "?id=a.b".
        storeUrl = "https://play.google.com/store/apps/details?id=" + mContext.getPackageName().toString();

        // Bytes are divided by 1,048,576 and shown with "#0.00", so 2,097,152 bytes shows as "2.00
        // MB" and an empty cache as "0.00 MB".
        double cacheSize = (double) AppController.getDirectorySize(getApplicationContext().getCacheDir()) / (1024 * 1024);
        NumberFormat df = new DecimalFormat("#0.00");
        // The string resource supplies the surrounding text, and the formatted size fills its
        // placeholder.
        cacheSizeLabel.setText(String.format(getResources().getString(R.string.pref_data_cache_size), df.format(cacheSize) + " MB"));
        // Tapping the size label or the cache row opens the same dialog.
        cacheSizeLabel.setOnClickListener(cacheSizeClickListener);

        languageLayout.setOnClickListener(languageClickListener);
        cacheLayout.setOnClickListener(cacheLayoutClickListener);
        uploadVideoLayout.setOnClickListener(uploadVideoClickListener);
        requestVideoLayout.setOnClickListener(requestVideoClickListener);
        moreAppsLayout.setOnClickListener(moreAppsClickListener);
        shareAppsLayout.setOnClickListener(shareAppsClickListener);
        rateUsLayout.setOnClickListener(rateUsClickListener);
        policyLayout.setOnClickListener(policyClickListener);
        contactUsLayout.setOnClickListener(contactUsClickListener);
        resetTutorialLayout.setOnClickListener(resetTutorialClickListener);

        // Routes through onBackPressed so the on-screen back image and the hardware back key end
        // the screen the same way.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    View.OnClickListener policyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            internetConnected = AppController.isConnectedToInternet(mContext);
            if (internetConnected) {

                Intent in = new Intent(getApplicationContext(), PolicyActivity.class);
                startActivity(in);

            } else {

                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    View.OnClickListener contactUsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            ContactUs();

        }

    };

    View.OnClickListener resetTutorialClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Works offline, unlike most rows, and confirms with a toast right after the handler
            // call returns.
            dbHandler.DeleteTutorial();
            AppController.showToast(mContext, getResources().getString(R.string.reset_tutorial_succeess));
        }

    };

    private void ContactUs() {

        internetConnected = AppController.isConnectedToInternet(mContext);
        if (internetConnected) {
            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps; the address comes
            // from a string resource and the subject is "Feedback : " plus the app name.
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", getResources().getString(R.string.developer_email), null));
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback : " + getResources().getString(R.string.app_name));
            startActivity(Intent.createChooser(emailIntent, "Send email..."));


        } else {

            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }

    }

    View.OnClickListener rateUsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            rateUsDialog();
        }
    };

    View.OnClickListener shareAppsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            shareAppsDialog();
        }
    };

    View.OnClickListener moreAppsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            internetConnected = AppController.isConnectedToInternet(mContext);
            if (internetConnected) {

                // The more-apps screen opens only when connected; otherwise a toast is shown.
                Intent in = new Intent(getApplicationContext(), MoreAppsActivity.class);
                startActivity(in);

            } else {

                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    View.OnClickListener cacheLayoutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showCacheDialog();
        }
    };

    View.OnClickListener uploadVideoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The upload and request rows start their screens without a connectivity check.
            Intent in = new Intent(getApplicationContext(), UploadVideoActivity.class);
            startActivity(in);
        }
    };

    View.OnClickListener requestVideoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent in = new Intent(getApplicationContext(), ReqVideoActivity.class);
            startActivity(in);
        }
    };

    View.OnClickListener languageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Shown as a fragment dialog under a fixed tag through the platform fragment manager.
            LanguagesDialog dialog = new LanguagesDialog();
            dialog.show(getFragmentManager(), "LanguagesDialogFragment");
        }
    };

    View.OnClickListener cacheSizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showCacheDialog();
        }
    };

    private void rateUsDialog() {

        internetConnected = AppController.isConnectedToInternet(mContext);
        if (internetConnected) {
            try {

                // The market: scheme is tried first; if no app handles it,
                // ActivityNotFoundException sends control to the fallback below.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName().toString())));

            } catch (ActivityNotFoundException e) {

                // No market app installed: open the store page in a browser
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName().toString())));
            }

        } else {

            AppController.showToast(getApplicationContext(), getResources().getString(R.string.check_internet));
        }
    }

    private void shareAppsDialog() {

        internetConnected = AppController.isConnectedToInternet(mContext);
        if (internetConnected) {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The share text is the sharess string, a blank line, then the store URL.
            share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + storeUrl);
            mContext.startActivity(Intent.createChooser(share, "Share msg via.."));

        } else {

            AppController.showToast(getApplicationContext(), getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Builds a fresh title-less dialog on a transparent style and background each time it is
     * called; touching outside the dialog dismisses it.
     */
    void showCacheDialog() {
        cacheDialog = new Dialog(mContext, R.style.Transparent);
        cacheDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cacheDialog.setContentView(R.layout.dialog_cache);
        cacheDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cacheDialog.setCanceledOnTouchOutside(true);
        cacheDialog.show();

        TextView clearButton = cacheDialog.findViewById(R.id.txtCacheClear);
        TextView cancelButton = cacheDialog.findViewById(R.id.txtCacheCancel);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File dir = mContext.getCacheDir();
                    // The directory is measured again after clearing, so the label shows whatever
                    // is left, for example "0.00 MB" when every file is removed.
                    AppController.clearDirectory(dir);

                    double cacheSize = (double) AppController.getDirectorySize(dir) / (1024 * 1024);
                    NumberFormat df = new DecimalFormat("#0.00");
                    cacheSizeLabel.setText(String.format(mContext.getResources().getString(R.string.pref_data_cache_size), df.format(cacheSize) + " MB"));

                    cacheDialog.dismiss();
                    AppController.showToast(mContext, getResources().getString(R.string.pref_data_cache_cleared));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cacheDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }
}
