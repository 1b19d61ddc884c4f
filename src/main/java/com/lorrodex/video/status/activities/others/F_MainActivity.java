/*
 * Home screen: a pager of tabbed fragments under a toolbar whose title follows the selected page,
 * with toolbar buttons that open the settings, upload and search screens. onCreate picks the theme
 * from a stored flag before setContentView, binds views and preferences in assignKeyGen, and then
 * applies any saved language. Several fields are static (context, activity, preferences, editor,
 * toolbar views), so the static ShowUpdateDailog and updateLocaleIfNeeded rely on assignKeyGen
 * having run first. onStart shows a one-time guided tour tracked in the database, onResume
 * rebuilds the page adapter and registers a local broadcast receiver that onPause removes, and
 * exiting takes two back presses within two seconds.
 */
package com.lorrodex.video.status.activities.others;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.main.SettingActivity;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.page_adapter.ViewPagerAdapter;
import com.lorrodex.video.status.push_notification.util.NotificationUtils;
import com.lorrodex.video.status.utils.AppController;

import java.util.Locale;

public class F_MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These static fields are filled in assignKeyGen and read by the static methods below; they
     * refer to whichever instance of this screen was created last.
     */
    public static Context mContext;
    public static ImageView imgUploadVds, imgSearch, imgDots;
    public static TextView txtHeader;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    private Handler handler = new Handler();
    /**
     * True for two seconds after a first back press; a second press inside that window really
     * exits.
     */
    boolean exitPending = false;
    private TabLayout tabLayout;
    private AHBottomNavigationViewPager viewPager;
    public static Activity activity;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    Spanned appNameHtml;
    Toolbar toolbar;
    /**
     * Reloaded from the stored dialogShow flag in assignKeyGen and set to false once the update
     * dialog is shown.
     */
    public static boolean showUpdateDialog = true;
    private ViewPagerAdapter adapter;
    String shareUrl;
    DataBaseHandler dbHandler;
    Display display;
    public static SharedPreferences sharedPreferences;

    /**
     * Icons and screen rectangles for the two tour steps that point at fixed bounds instead of
     * views; they are built in assignKeyGen from the display size.
     */
    Drawable problemIcon;
    Drawable bookmarkIcon;
    Rect problemTarget;
    Rect bookmarkTarget;

    @Override
    public void onBackPressed() {
        // Every back press stores dialogShow as true, so the next creation of this screen may
        // offer the update dialog, and ShowUpdateDailog clears the flag again.
        F_MainActivity.editor.putBoolean("dialogShow", true);
        F_MainActivity.editor.commit();
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            AppController.showToast(mContext, "Please click BACK again to exit");
            // A new Handler resets the flag after 2000 ms; it is not the handler field, so the
            // removeCallbacksAndMessages call in onDestroy does not reach it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the settings icon is routed here; the upload and search icons have their own
        // listeners.
        switch (v.getId()) {
            case R.id.imgDots:
                startActivity(new Intent(F_MainActivity.this, SettingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean translucentNavigation = false;
        // The theme has to be set before setContentView so the layout inflates with it; the flag
        // comes from the "shared" preferences file, not MyPref, and defaults to false.
        translucentNavigation = getSharedPreferences("shared",Activity.MODE_PRIVATE).getBoolean("translucentNavigation", false);
        setTheme(translucentNavigation ? R.style.AppTheme_TranslucentNavigation : R.style.AppTheme);
        setContentView(R.layout.activity_home);
        assignKeyGen();
        updateLocaleIfNeeded();

        // On API 21 and up the status bar is made transparent and the content is laid out behind
        // it; on API 19 and 20 the translucent-status window flag is used instead; below 19
        // nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // Translucent status bar
                getWindow().setStatusBarColor(Color.TRANSPARENT);

                // Lay the content out behind the status bar
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        // The receiver is only created here; onResume registers it for both actions and onPause
        // unregisters it. On registrationComplete it subscribes to the global messaging topic.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter

                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic

                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    intent.getStringExtra("message");

                }
            }
        };

        displayFirebaseRegId();
    }

    /**
     * Must run right after setContentView: it fills the static context, activity, preference and
     * view fields that later code reads, including the static update-dialog and locale methods.
     */
    private void assignKeyGen() {

        mContext = F_MainActivity.this;
        activity = F_MainActivity.this;

        // Below API 21 the support library needs this switch before vector drawables can be
        // inflated from resources.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        dbHandler = new DataBaseHandler(mContext);
        // The default preferences hold lang_setting, which updateLocaleIfNeeded reads.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        txtHeader = (TextView) toolbar.findViewById(R.id.txtHeader);
        appNameHtml = Html.fromHtml(getResources().getString(R.string.appname));
        txtHeader.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf"));
        txtHeader.setTextColor(getResources().getColor(R.color.colorBlack));

        imgDots = (ImageView) toolbar.findViewById(R.id.imgDots);
        imgUploadVds = (ImageView) toolbar.findViewById(R.id.imgUploadVds);
        imgSearch = (ImageView) toolbar.findViewById(R.id.imgSearch);

        imgDots.setOnClickListener(this);
        imgUploadVds.setOnClickListener(uploadClickListener);
        imgSearch.setOnClickListener(searchClickListener);


        tabLayout = (TabLayout) findViewById(R.id.tabs);

        shareUrl = "https://play.google.com/store/apps/details?id=" + mContext.getPackageName().toString();

        viewPager = (AHBottomNavigationViewPager) findViewById(R.id.view_pager);
        // The pager has no adapter yet at this point; onResume supplies it and applies the tab
        // font again afterwards.
        tabLayout.setupWithViewPager(viewPager);
        AppController.changeTabsFont(mContext, tabLayout);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the toolbar title in step with the selected page.
                showTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // dialogShow defaults to false, so on a fresh install no update dialog appears until a
        // back press has stored true. The dialog also needs a non-empty forceDwnloadCode, because
        // matches("") is true only for the empty string. Exceptions from this check or from
        // ShowUpdateDailog, such as a null code or a version code Integer.parseInt rejects, are
        // caught and ignored, so the screen still opens.
        showUpdateDialog = pref.getBoolean("dialogShow", false);
        if (showUpdateDialog) {
            try {
                if (!AppController.forceDwnloadCode.matches("")) {
                    ShowUpdateDailog();
                }
            } catch (Exception e) {
            }
        }

        display = getWindowManager().getDefaultDisplay();

        problemIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_video_problem);
        // The rectangle is one icon wide and two icons tall, moved to a quarter of the screen
        // width and height; for example, a 24x24 icon on a 1080x1920 display gives
        // (270,480)-(294,528).
        problemTarget = new Rect(0, 0, problemIcon.getIntrinsicWidth() * 1, problemIcon.getIntrinsicHeight() * 2);
        problemTarget.offset(display.getWidth() / 4, display.getHeight() / 4);

        bookmarkIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_bookmark_disable);
        // The rectangle is four icons wide and three tall, starting at the screen centre; the same
        // 24x24 icon on 1080x1920 gives (540,960)-(636,1032).
        bookmarkTarget = new Rect(0, 0, bookmarkIcon.getIntrinsicWidth() * 4, bookmarkIcon.getIntrinsicHeight() * 3);
        bookmarkTarget.offset(display.getWidth() / 2, display.getHeight() / 2);
    }

    View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent gotoUpload = new Intent(F_MainActivity.this, UploadVideoActivity.class);
            startActivity(gotoUpload);
        }
    };

    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent gotoSearch = new Intent(F_MainActivity.this, SearchVdsActivity.class);
            startActivity(gotoSearch);
        }
    };

    private void displayFirebaseRegId() {
        getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
    }

    /**
     * Runs five tour steps with ids 1 to 5: search, upload and settings on toolbar views, then the
     * two fixed rectangles, which cannot be dismissed by tapping outside. If the sequence is
     * cancelled, an alert opens and its positive button is itself highlighted; tapping that
     * highlight dismisses the alert.
     */
    private void showTargetViewer() {
        new TapTargetSequence(this).targets(
                // This tap target will target the search button
                TapTarget.forView(findViewById(R.id.imgSearch), "Search", "Search Video via name, tag, language and more...")
                        .dimColor(android.R.color.transparent).outerCircleColor(R.color.yellow)
                        .targetCircleColor(R.color.gradiant).textColor(R.color.colorBlack)
                        .id(1),

                TapTarget.forView(findViewById(R.id.imgUploadVds), "Upload Video", "User upload video in any time without tag ! ")
                        .dimColor(android.R.color.transparent).outerCircleColor(R.color.gradiant)
                        .targetCircleColor(R.color.yellow).textColor(R.color.colorWhite).transparentTarget(true)
                        .id(2),


                TapTarget.forView(findViewById(R.id.imgDots), "Settings", "More Setting for Video Status ! ")
                        .dimColor(android.R.color.transparent).outerCircleColor(R.color.yellow)
                        .targetCircleColor(R.color.gradiant).textColor(R.color.colorBlack)
                        .id(3),

                TapTarget.forBounds(problemTarget, "Report Video", "Report video if any problem ! ")
                        .dimColor(android.R.color.transparent).outerCircleColor(R.color.gradiant)
                        .targetCircleColor(R.color.yellow).textColor(R.color.colorWhite)
                        .cancelable(false).icon(problemIcon).id(4),

                TapTarget.forBounds(bookmarkTarget, "Add to Wishlist", "Add video to your favourite wishlist and manage it ! ")
                        .dimColor(android.R.color.transparent).outerCircleColor(R.color.gradiant)
                        .targetCircleColor(R.color.yellow).textColor(R.color.colorWhite)
                        .cancelable(false).icon(bookmarkIcon).id(5)
        ).listener(new TapTargetSequence.Listener() {
            // This listener will tell us when interesting(tm) events happen in regards to the sequence
            @Override
            public void onSequenceFinish() {
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
            }

            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {
                final AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setTitle("Uh oh")
                        .setMessage("You canceled the sequence")
                        .setPositiveButton("Oops", null).show();
                TapTargetView.showFor(dialog,
                        TapTarget.forView(dialog.getButton(DialogInterface.BUTTON_POSITIVE), "Uh oh!", "You canceled tutorial ")
                                .cancelable(false)
                                .tintTarget(false), new TapTargetView.Listener() {
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);
                                dialog.dismiss();
                            }
                        });
            }
        }).start();
    }

    /**
     * Maps pager positions 0 to 4 to header strings, with position 3 using the more-apps string;
     * any other position falls back to app_name.
     */
    private void showTitle(int position) {
        if (position == 0)
            txtHeader.setText(getResources().getString(R.string.tab_1));
        else if (position == 1)
            txtHeader.setText(getResources().getString(R.string.tab_2));
        else if (position == 2)
            txtHeader.setText(getResources().getString(R.string.tab_3));
        else if (position == 3)
            txtHeader.setText(getResources().getString(R.string.moreapps));
        else if (position == 4)
            txtHeader.setText(getResources().getString(R.string.tab_4));
        else
            txtHeader.setText(getResources().getString(R.string.app_name));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only the callbacks posted to the handler field.
        handler.removeCallbacksAndMessages(null);
    }

    // registering the receiver for new notification

    @Override
    protected void onResume() {
        super.onResume();

        // A limit of 5 keeps up to five pages on each side of the current one alive. The adapter
        // is rebuilt on every resume and the pager then jumps to page 1, so coming back to this
        // screen always lands on the second tab.
        viewPager.setOffscreenPageLimit(5);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), mContext);
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(1);

        AppController.changeTabsFont(mContext, tabLayout);

        // The same receiver is registered for two actions and branches on the action it receives.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // One unregister call removes the receiver from both filters registered in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // An empty tutorial table means the tour has never run; a row under Reset_Tutorial_Key is
        // inserted before the tour starts, so later starts skip it.
        if (dbHandler.getCheckTutorialAll().size() == 0) {
            dbHandler.InsertTutorial(AppController.Reset_Tutorial_Key, 0);
            showTargetViewer();
        }
    }

    /**
     * Static, so it depends on mContext, activity and editor from assignKeyGen. The dialog is
     * shown before any checks; if latestVersionCode parses to 20 or less it is dismissed straight
     * away, and a non-numeric code makes Integer.parseInt throw. A forceDwnloadCode of "1", in any
     * case, gives a forced update where No and Back finish the activity and end the process; any
     * other code gives an optional update where they only dismiss the dialog.
     */
    public static void ShowUpdateDailog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_splash);
        dialog.show();
        showUpdateDialog = false;
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        final TextView txtMessage = (TextView) dialog.findViewById(R.id.heading1);
        final TextView txtYes = (TextView) dialog.findViewById(R.id.txtYes);
        final TextView txtNo = (TextView) dialog.findViewById(R.id.txtNo);

        // Storing false means the next creation skips the dialog until a back press sets the flag
        // again.
        editor.putBoolean("dialogShow", false);
        editor.commit();

        if (AppController.forceDwnloadCode.equalsIgnoreCase("1")) {
            txtTitle.setText(mContext.getResources().getString(R.string.forceDwnload));
            txtMessage.setText(AppController.forceDwnloadMsg);
            txtYes.setText("Update");
            txtNo.setText("Exit");

            // 20 is this build's version code
            if (20 < Integer.parseInt(AppController.latestVersionCode)) {
                // Reached only when latestVersionCode is above 20, for example 21; a code of 20 or
                // lower goes to the dismiss branch.
                txtYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.isConnectedToInternet(mContext);
                        if (AppController.isConnectedToInternet(mContext)) {
                            // Tries the store app's market URI first; if no activity can handle
                            // it, the ActivityNotFoundException branch opens the web listing
                            // instead.
                            try {
                                Intent appStoreIntent = new Intent("android.intent.action.VIEW",
                                        Uri.parse("market://details?id=" + mContext.getPackageName().toString()));
                                mContext.startActivity(appStoreIntent);

                            } catch (ActivityNotFoundException anfe) {
                                Intent webIntent = new Intent("android.intent.action.VIEW",
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName().toString()));
                                mContext.startActivity(webIntent);
                            }
                        } else
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                    }
                });
                txtNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        activity.finish();
                        System.exit(0);
                    }
                });

                // Returning true consumes every key, so no key but Back has any effect, and Back
                // ends the app just as Exit does.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            activity.finish();
                            System.exit(0);
                        }
                        return true;
                    }
                });

            } else {
                // The installed build is already current, so the dialog that was just shown is
                // closed again.
                dialog.dismiss();
            }
        } else {
            txtTitle.setText(mContext.getResources().getString(R.string.newUpdate));
            txtMessage.setText(AppController.latestVersionMsg);
            txtYes.setText("Update");
            txtNo.setText("Later");

            // Same version threshold as the forced branch, but here No and Back only close the
            // dialog.
            if (20 < Integer.parseInt(AppController.latestVersionCode)) {
                txtYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.isConnectedToInternet(mContext);
                        if (AppController.isConnectedToInternet(mContext)) {
                            try {
                                Intent appStoreIntent = new Intent("android.intent.action.VIEW",
                                        Uri.parse("market://details?id=" + mContext.getPackageName().toString()));
                                mContext.startActivity(appStoreIntent);

                            } catch (ActivityNotFoundException anfe) {
                                Intent webIntent = new Intent("android.intent.action.VIEW",
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName().toString()));
                                mContext.startActivity(webIntent);
                            }
                        } else
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                    }
                });
                txtNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Back only dismisses here; other keys are still consumed by returning true.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * Applies the saved lang_setting to this app's resources only when it differs from the default
     * locale; for example, "fr" on an English device updates the configuration, while a missing
     * key changes nothing. It reads static fields set in assignKeyGen, and any exception is caught
     * and ignored.
     */
    public static void updateLocaleIfNeeded() {

        try {
            if (sharedPreferences.contains("lang_setting")) {
                String lang = sharedPreferences.getString("lang_setting", "");
                Locale currentLocal = new Locale(lang);

                if (!currentLocal.equals(Locale.getDefault())) {
                    Resources res = mContext.getResources();
                    Configuration conf = res.getConfiguration();
                    conf.locale = currentLocal;
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                }
            }
        } catch (Exception ex) {
        }
    }
}
