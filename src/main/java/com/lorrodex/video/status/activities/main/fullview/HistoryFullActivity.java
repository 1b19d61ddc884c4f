/*
 * Plays one entry of a locally stored list in a full-screen player, with a horizontal strip of the
 * other entries below it and buttons to download or share the video on screen. onCreate calls
 * assignKeyGen to bind the views and read the list from DataBaseHandler, then loads ads and builds
 * the strip. A strip tap changes video_pos, replays through showMedia and records the entry in the
 * database. Each share or download button looks for the file under the download folder and sends
 * it at once if it exists; otherwise it sets DownType and starts a DownloadFileFromURL, whose
 * finishDownload performs that same action once the file is saved. The list, the position, the
 * player and the context sit in static fields that the listeners, the task and showMedia all read.
 */
package com.lorrodex.video.status.activities.main.fullview;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.adapter.BookmarkFulladapter;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.customview.fullscreen_videoview.FullscreenVideoLayout;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.interfaces.RecyclerviewClickListner;
import com.lorrodex.video.status.listner.RecyclerviewTouchListener;
import com.lorrodex.video.status.model.BookmarkList;
import com.lorrodex.video.status.utils.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Most fields are static, so a second instance of this activity overwrites what the first one set,
 * and the task and showMedia read whichever values were stored last.
 */
public class HistoryFullActivity extends AppCompatActivity {

    public static String TAG = HistoryFullActivity.class.getSimpleName();
    /**
     * Set to this activity in assignKeyGen; the listeners and the download task use it for
     * resources, toasts, FileProvider lookups and startActivity.
     */
    public static Context mContext;
    /**
     * Opened from "MyPref" in assignKeyGen and again in onResume; only the auth_token entry is
     * read from it here.
     */
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    /**
     * auth_token comes from preferences, falling back to AppController's value; iconKeyLink is the
     * base that an entry's video link is appended to, so base "B" and link "clip.mp4" give the
     * stream and download URL "Bclip.mp4".
     */
    public static String auth_token, key, iconKeyLink;

    /**
     * Static so the static showMedia can stop, reset and restart it.
     */
    public static FullscreenVideoLayout videoView1;
    public static BookmarkFulladapter videoadapter;
    public static ApiInterface apiInterface;

    /**
     * Index into videoStatus_lists of the entry on screen. It comes from the intent, changes on
     * strip taps, and every button reads it at the moment of the click, not when the activity
     * opened.
     */
    public static int video_pos = 0;

    public static RecyclerView video_list;
    /**
     * Read from the database in assignKeyGen and read again in onResume; the adapter receives the
     * list held at the time initRecyclerViewItems runs.
     */
    public static List<BookmarkList> videoStatus_lists;
    /**
     * Offset handed to seekTo when a video is prepared or resized; this file never assigns it, so
     * playback starts from 0.
     */
    public static int position = 0;

    /**
     * videoName holds the video link of the entry being played or downloaded; onPreExecute also
     * uses it as the notification title.
     */
    public static String video_cat_id, videoName;

    private InterstitialAd interstitialAd;
    /**
     * Dialog id that onCreateDialog answers with the horizontal progress dialog; any other id
     * returns null.
     */
    public static final int progress_bar_type = 0;
    /**
     * Fields inside the download bottom sheet: progressSizeView shows the total size and
     * progressPercentView the percent done, both updated from downloadFile.
     */
    TextView progressSizeView, progressPercentView;
    /**
     * Hidden in assignKeyGen, so they keep their space in the layout but show nothing on this
     * screen.
     */
    RelativeLayout moreDataLayout, likeLayout;
    DataBaseHandler dataBaseHandler;
    /**
     * Snapshot taken once in assignKeyGen; strip taps test this value, while each button asks
     * AppController again at click time.
     */
    boolean isConnected;
    /**
     * Appended after a blank line to the share text of every share intent that carries EXTRA_TEXT.
     */
    String playStoreLink;
    TextView videoNameView;
    ImageView instagramShareButton, facebookShareButton, shareButton, downloadButton, whatsAppShareButton;
    LinearLayoutManager layoutManager;
    private ProgressDialog pDialog;
    /**
     * Shown by onPreExecute and dismissed by finishDownload on both success and failure.
     */
    BottomSheetDialog downloadBottomSheet;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder build;
    /**
     * Every download posts under this one id, so a new download replaces the previous download's
     * notification instead of adding another.
     */
    int notificationId = 1;
    /**
     * Built as iconKeyLink plus the entry's video link just before each download starts.
     */
    String downloadUrl;
    public static String FbType = "fbmsg";
    /**
     * Set by a button listener before it starts a download; each DownloadFileFromURL copies it
     * into its own downType when it is constructed, and finishDownload branches on that copy.
     */
    public static String DownType;
    /**
     * Static download counters, reset by each download as it starts (the downloads run one after
     * another).
     */
    public static int totalSize = 0, downloadedSize = 0, bufferLength = 0;

    /**
     * If the file is already in the download folder, only a toast is shown; otherwise a download
     * starts with DownType "download", which in finishDownload just confirms and refreshes the
     * icon.
     */
    View.OnClickListener downloadClickListener = (View view) -> {
        if (AppController.isConnectedToInternet(mContext)) {
            File folder = android.os.Environment.getExternalStorageDirectory();
            // The dwnFolder string is appended to the storage root with no separator added, so it
            // must begin with its own slash for the path to land inside that root.
            File imagePathh = new File(folder.getAbsolutePath() +
                    getResources().getString(R.string.dwnFolder));
            // The file on disk is named after the entry's video link, which has to be a bare file
            // name to match the last URL path segment that downloadFile saves under.
            File videoName = new File(imagePathh, videoStatus_lists.get(video_pos).getVideo_link());
            if (videoName.exists()) {
                AppController.showToast(mContext, getResources().getString(R.string.video_already_dwnload));
            } else {
                DownType = "download";
                // Stored in the static field so onPreExecute can use it as the notification title.
                HistoryFullActivity.videoName = videoStatus_lists.get(video_pos).getVideo_link();
                downloadUrl = iconKeyLink + HistoryFullActivity.videoName;
                // The task takes two strings in this order: the full download URL and the display
                // name.
                new
                        DownloadFileFromURL().
                        execute(new String[]{downloadUrl, videoStatus_lists.get(video_pos).getVideo_name()});
            }
        } else {
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }
    };

    /**
     * Sends the current video to a single messaging app chosen by package. With a local copy it
     * sends straight away; without one it downloads first with DownType "whatsappShare", and
     * finishDownload then sends the file. If the package is not installed, only a toast is shown.
     */
    View.OnClickListener whatsAppClickListener = (View view) -> {
        if (AppController.isConnectedToInternet(mContext)) {
            if (AppController.appInstalledOrNot(mContext, getResources().getString(R.string.whatsapp_package))) {
                DownType = "whatsappShare";
                videoName = videoStatus_lists.get(video_pos).getVideo_link();
                downloadUrl = iconKeyLink + videoName;
                File folder = android.os.Environment.getExternalStorageDirectory();
                File imagePathh = new File(folder.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                File videoNames = new File(imagePathh, videoStatus_lists.get(video_pos).getVideo_link());
                if (videoNames.exists()) {
                    Uri uri = Uri.fromFile(new File(videoNames.getAbsolutePath()));
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setType("video/*");
                    whatsappIntent.setPackage("com.whatsapp");
                    // From Android N a file URI can no longer be handed to another app, so the
                    // file goes through FileProvider under the authority "<application
                    // id>.provider" (for an app id a.b that is a.b.provider) together with a read
                    // grant. Older releases put the file URI in EXTRA_STREAM.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        whatsappIntent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider",
                                new File(videoNames.getAbsolutePath())), "");
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The share text is the sharess string, a blank line, then the store link.
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                    // A missing handler for the intent is reported with the same not-installed
                    // toast instead of crashing the activity.
                    try {
                        mContext.startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
                    }
                } else {
                    // No local copy yet: the download starts, and because DownType was set above,
                    // finishDownload repeats this share once the file is saved.
                    new DownloadFileFromURL().execute(new String[]{downloadUrl, videoStatus_lists.get(video_pos).getVideo_name()});
                }
            } else {
                AppController.showToast(mContext, getResources().getString(R.string.whatsapp_not_installed));
            }
        } else {
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }
    };

    /**
     * Follows the same steps as the listener above for another app's package, but sends no
     * EXTRA_TEXT. DownType is set only on the download branch, just before the task is created.
     */
    View.OnClickListener instagramClickListener = (View view) -> {
        if (AppController.isConnectedToInternet(mContext)) {
            if (AppController.appInstalledOrNot(mContext, "com.instagram.android")) {
                File folder = android.os.Environment.getExternalStorageDirectory();
                File imagePathh = new File(folder.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                File videoName = new File(imagePathh, videoStatus_lists.get(video_pos).getVideo_link());
                if (videoName.exists()) {
                    Uri uri = Uri.fromFile(new File(videoName.getAbsolutePath()));
                    Intent instagramShareIntent = new Intent(Intent.ACTION_SEND);
                    instagramShareIntent.setType("text/plain");
                    instagramShareIntent.setType("video/*");
                    instagramShareIntent.setPackage("com.instagram.android");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        instagramShareIntent.setDataAndType(
                                FileProvider.getUriForFile(
                                        mContext,
                                        mContext.getApplicationContext().getPackageName() + ".provider",
                                        new File(videoName.getAbsolutePath())),
                                "");
                        instagramShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        instagramShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    instagramShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    instagramShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        mContext.startActivity(instagramShareIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                    }
                } else {
                    DownType = "InstaShare";
                    HistoryFullActivity.videoName = videoStatus_lists.get(video_pos).getVideo_link();
                    downloadUrl = iconKeyLink + HistoryFullActivity.videoName;
                    new DownloadFileFromURL().execute(new String[]{downloadUrl, videoStatus_lists.get(video_pos).getVideo_name()});
                }
            } else {
                AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
            }
        } else {
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }
    };

    /**
     * Checks two messenger packages in order and uses the first one installed. Each has its own
     * DownType ("FbShare" or "FbLiteShare"), so finishDownload later targets the same package that
     * was found here.
     */
    View.OnClickListener facebookClickListener = (View view) -> {
        if (AppController.isConnectedToInternet(mContext)) {
            if (AppController.appInstalledOrNot(mContext, "com.facebook.orca")) {
                File folder = android.os.Environment.getExternalStorageDirectory();
                File imagePathh = new File(folder.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                File videoName = new File(imagePathh, videoStatus_lists.get(video_pos).getVideo_link());
                if (videoName.exists()) {
                    Uri uri = Uri.fromFile(new File(videoName.getAbsolutePath()));
                    Intent facebookShareIntent = new Intent(Intent.ACTION_SEND);
                    facebookShareIntent.setType("text/plain");
                    facebookShareIntent.setType("video/*");
                    facebookShareIntent.setPackage("com.facebook.orca");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        facebookShareIntent.setDataAndType(
                                FileProvider.getUriForFile(mContext,
                                        mContext.getApplicationContext().getPackageName() + ".provider",
                                        new File(videoName.getAbsolutePath())), "");
                        facebookShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        facebookShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    facebookShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    facebookShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    facebookShareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                    try {
                        mContext.startActivity(facebookShareIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                    }

                } else {
                    DownType = "FbShare";
                    HistoryFullActivity.videoName = videoStatus_lists.get(video_pos).getVideo_link();
                    downloadUrl = iconKeyLink + HistoryFullActivity.videoName;
                    new DownloadFileFromURL().execute(new String[]{downloadUrl, videoStatus_lists.get(video_pos).getVideo_name()});

                }
            } else if (AppController.appInstalledOrNot(mContext, "com.facebook.mlite")) {
                File folder = android.os.Environment.getExternalStorageDirectory();
                File imagePathh = new File(folder.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                File videoName = new File(imagePathh, videoStatus_lists.get(video_pos).getVideo_link());
                if (videoName.exists()) {
                    Uri uri = Uri.fromFile(new File(videoName.getAbsolutePath()));
                    Intent facebookShareIntent = new Intent(Intent.ACTION_SEND);
                    facebookShareIntent.setType("text/plain");
                    facebookShareIntent.setType("video/*");
                    facebookShareIntent.setPackage("com.facebook.mlite");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        facebookShareIntent.setDataAndType(
                                FileProvider.getUriForFile(mContext,
                                        mContext.getApplicationContext().getPackageName() + ".provider",
                                        new File(videoName.getAbsolutePath())), "");
                        facebookShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        facebookShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    facebookShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    facebookShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    facebookShareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                    try {
                        mContext.startActivity(facebookShareIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                    }

                } else {
                    DownType = "FbLiteShare";
                    HistoryFullActivity.videoName = videoStatus_lists.get(video_pos).getVideo_link();
                    downloadUrl = iconKeyLink + HistoryFullActivity.videoName;
                    new DownloadFileFromURL().execute(new String[]{downloadUrl, videoStatus_lists.get(video_pos).getVideo_name()});
                }
            } else {
                // Neither package is installed, so no download starts.
                AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
            }
        } else {
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }
    };

    /**
     * The same exist-or-download pattern for a further messaging package, with DownType
     * "HikeShare" on the download path.
     */
    View.OnClickListener hikeClickListener = (View view) -> {
        if (AppController.isConnectedToInternet(mContext)) {
            if (AppController.appInstalledOrNot(mContext, "com.bsb.hike")) {
                File folder = android.os.Environment.getExternalStorageDirectory();
                File imagePathh = new File(folder.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                File videoName = new File(imagePathh, videoStatus_lists.get(video_pos).getVideo_link());
                if (videoName.exists()) {
                    Uri uri = Uri.fromFile(new File(videoName.getAbsolutePath()));
                    Intent facebookShareIntent = new Intent(Intent.ACTION_SEND);
                    facebookShareIntent.setType("text/plain");
                    facebookShareIntent.setType("video/*");
                    facebookShareIntent.setPackage("com.bsb.hike");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        facebookShareIntent.setDataAndType(
                                FileProvider.getUriForFile(mContext,
                                        mContext.getApplicationContext().getPackageName() + ".provider",
                                        new File(videoName.getAbsolutePath())), "");
                        facebookShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        facebookShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    facebookShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    facebookShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    facebookShareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                    try {
                        mContext.startActivity(facebookShareIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                    }

                } else {
                    DownType = "HikeShare";
                    HistoryFullActivity.videoName = videoStatus_lists.get(video_pos).getVideo_link();
                    downloadUrl = iconKeyLink + HistoryFullActivity.videoName;
                    new DownloadFileFromURL().execute(new String[]{downloadUrl, videoStatus_lists.get(video_pos).getVideo_name()});
                }
            } else {
                AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
            }
        } else {
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }
    };

    View.OnClickListener shareAllClickListener = (View view) -> {
        if (AppController.isConnectedToInternet(mContext)) {
            File folder = android.os.Environment.getExternalStorageDirectory();
            File imagePathh = new File(folder.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
            File videoName = new File(imagePathh, videoStatus_lists.get(video_pos).getVideo_link());
            if (videoName.exists()) {
                Uri uri = Uri.fromFile(new File(videoName.getAbsolutePath()));
                Intent shareAllView = new Intent(Intent.ACTION_SEND);
                shareAllView.setType("video/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On N and later the file URI is replaced by a FileProvider content URI before
                    // it is put in EXTRA_STREAM, so the chosen app receives a URI it can open with
                    // the read grant.
                    uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(videoName.getAbsolutePath()));
                    shareAllView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                shareAllView.putExtra(Intent.EXTRA_STREAM, uri);
                shareAllView.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                mContext.startActivity
                        (Intent.createChooser(shareAllView, "Share msg via.."));
            } else {
                DownType = "AllShare";
                HistoryFullActivity.videoName = videoStatus_lists.get(video_pos).getVideo_link();
                downloadUrl = iconKeyLink + HistoryFullActivity.videoName;
                new DownloadFileFromURL().execute(new String[]{downloadUrl, videoStatus_lists.get(video_pos).getVideo_name()});
            }
        } else {
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }
    };

    /**
     * Lets the activity finish first, then shows the interstitial if one has loaded and requests
     * the next ad.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullview);
        assignKeyGen();
        // On Lollipop and later the status bar is made transparent and the layout runs under it
        // through the fullscreen and stable flags; KitKat gets a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        loadAds();
        showAds();
        initRecyclerViewItems();
    }

    /**
     * Gathers the activity's state in dependency order: context and preferences, the notification
     * tools and bottom sheet, the database list, the views, then the entry named by the intent,
     * which is shown, played and recorded in history.
     */
    private void assignKeyGen() {
        mContext = this;

        isConnected = AppController.isConnectedToInternet(mContext);
        AppController.checkAllKey();
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // A missing preference entry leaves null here, and AppController's token is used in its
        // place.
        auth_token = pref.getString("auth_token", null);
        if (auth_token == null) {
            auth_token = AppController.auth_token;
        }

        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder serves every download in this activity; onPreExecute and finishDownload both
        // change it in place.
        build = new NotificationCompat.Builder(this);
        // Built here, before any button can be tapped, because onPreExecute shows this sheet and
        // downloadFile writes into its text views.
        init_download_bottomsheet();
        key = AppController.appsApiKey(mContext);

        dataBaseHandler = new DataBaseHandler(mContext);
        moreDataLayout = findViewById(R.id.lyMoreData);
        likeLayout = findViewById(R.id.lyLike);
        moreDataLayout.setVisibility(View.INVISIBLE);
        likeLayout.setVisibility(View.INVISIBLE);


        // Base URL for both streaming and downloads; each entry's video link is appended to it.
        iconKeyLink = AppController.ApiFolderMoreKey();

        //For DataBase
        dataBaseHandler = new DataBaseHandler(this);
        // The rest of setup indexes this list with video_pos, so it must be read before the title,
        // icon and player are set.
        videoStatus_lists = dataBaseHandler.getAllUserData();


        // Store link built from this app's own package name, appended to share texts.
        playStoreLink = "https://play.google.com/store/apps/details?id=" + mContext.getPackageName().toString();

        //Video Play Screen
        videoView1 = findViewById(R.id.videoView1);

        video_list = findViewById(R.id.recyclerRecentRecycler);
        videoNameView = findViewById(R.id.txtVideoName);
        instagramShareButton = findViewById(R.id.imgInstagramShare);
        facebookShareButton = findViewById(R.id.imgFacebookShare);
        shareButton = findViewById(R.id.imgShare);
        downloadButton = findViewById(R.id.imgDownload);
        whatsAppShareButton = findViewById(R.id.imgWhatsAppShare);

        // From Android M the three share buttons that target a single app are hidden, which leaves
        // only the generic share and the download buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            instagramShareButton.setVisibility(View.GONE);
            facebookShareButton.setVisibility(View.GONE);
            whatsAppShareButton.setVisibility(View.GONE);
        } else {
            instagramShareButton.setVisibility(View.VISIBLE);
            facebookShareButton.setVisibility(View.VISIBLE);
            whatsAppShareButton.setVisibility(View.VISIBLE);
        }

        // video_pos comes from the "position" extra and defaults to 1 when the extra is missing.
        // The list must therefore hold more than video_pos entries: a one-row history opened
        // without the extra asks for index 1 and throws IndexOutOfBoundsException.
        video_cat_id = getIntent().getStringExtra("video_cat_id");
        video_pos = getIntent().getIntExtra("position", 1);

        videoNameView.setText(videoStatus_lists.get(video_pos).getVideo_name());
        // Must follow the binding of downloadButton above, since it sets that button's icon.
        checkDownloadStatus();

        videoName = videoStatus_lists.get(video_pos).getVideo_link();
        // Streams the entry from the base URL; local copies are never played here.
        showMedia(iconKeyLink + videoName);

        // A new row is inserted only when getCheckUser returns 0 for this video id and category id
        // pair, so opening the same entry again adds no second row.
        if (dataBaseHandler.getCheckUser(
                videoStatus_lists.get(video_pos).getVideo_id(),
                videoStatus_lists.get(video_pos).getVideo_cat_id())
                == 0) {
            dataBaseHandler.InsertUser(
                    videoStatus_lists.get(video_pos).getVideo_id(),
                    videoStatus_lists.get(video_pos).getVideo_cat_id(),
                    videoStatus_lists.get(video_pos).getVideo_name(),
                    videoStatus_lists.get(video_pos).getVideo_image(),
                    videoStatus_lists.get(video_pos).getVideo_link(),
                    videoStatus_lists.get(video_pos).getVideo_language());
        }

        // Hidden buttons still get their listeners, but a view that is GONE receives no taps.
        instagramShareButton.setOnClickListener(instagramClickListener);
        facebookShareButton.setOnClickListener(facebookClickListener);
        shareButton.setOnClickListener(shareAllClickListener);
        downloadButton.setOnClickListener(downloadClickListener);
        whatsAppShareButton.setOnClickListener(whatsAppClickListener);

    }

    /**
     * Sets the download icon to done or not done depending on whether the current entry's file
     * exists. It runs at start, after each strip tap and after every finished download, so the
     * icon follows the file.
     */
    private void checkDownloadStatus() {
        File folder = android.os.Environment.getExternalStorageDirectory();
        File imagePathh = new File(folder.getAbsolutePath() + getResources().getString(R.string.dwnFolder));

        File videoName = new File(imagePathh, videoStatus_lists.get(video_pos).getVideo_link());
        if (videoName.exists()) {
            downloadButton.setImageResource(R.drawable.ic_dwnload_done);
        } else {
            downloadButton.setImageResource(R.drawable.ic_download);
        }
    }

    /**
     * Builds the horizontal strip over videoStatus_lists and routes item taps to the player.
     * setFocusable(false) stops the list from taking focus, which showMedia gives to the player.
     */
    private void initRecyclerViewItems() {
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        video_list.setLayoutManager(layoutManager);
        video_list.setHasFixedSize(true);
        video_list.setFocusable(false);
        // The adapter gets the list held at this moment; onResume later replaces the static field
        // with a new list object.
        videoadapter = new BookmarkFulladapter(mContext, videoStatus_lists);
        video_list.setAdapter(videoadapter);
        videoadapter.notifyDataSetChanged();
        // RecyclerviewTouchListener turns touches into onClick and onLongClick calls with the
        // adapter position of the item touched.
        video_list.addOnItemTouchListener(
                new RecyclerviewTouchListener(getApplicationContext(), video_list, new RecyclerviewClickListner() {
                    @Override
                    public void onClick(View view, final int positions) {
                        // Checks the snapshot taken in assignKeyGen, so a connection change after
                        // the screen opened does not change this test.
                        if (isConnected) {
                            // video_pos must change first, because the title, checkDownloadStatus
                            // and every later button click read it.
                            HistoryFullActivity.video_pos = positions;
                            videoNameView.setText(videoStatus_lists.get(video_pos).getVideo_name());
                            checkDownloadStatus();
                            // Plays the tapped entry from the same base URL used for downloads.
                            showMedia(iconKeyLink + videoStatus_lists.get(positions).getVideo_link());
                            // Records the tapped entry in the history table on the same condition
                            // as in assignKeyGen.
                            if (dataBaseHandler.getCheckUser(
                                    videoStatus_lists.get(positions).getVideo_id(),
                                    videoStatus_lists.get(positions).getVideo_cat_id())
                                    == 0) {
                                dataBaseHandler.InsertUser(
                                        videoStatus_lists.get(positions).getVideo_id(),
                                        videoStatus_lists.get(positions).getVideo_cat_id(),
                                        videoStatus_lists.get(positions).getVideo_name(),
                                        videoStatus_lists.get(positions).getVideo_image(),
                                        videoStatus_lists.get(positions).getVideo_link(),
                                        videoStatus_lists.get(positions).getVideo_language());
                            }
                        } else {
                            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                        onClick(view, position);
                    }
                })
        );
    }

    /**
     * Inflates the vds_download layout into a transparent bottom sheet that the user can close
     * with back or an outside touch. Closing it only hides it; nothing here connects the sheet to
     * the running task.
     */
    private void init_download_bottomsheet() {
        View bottomSheetDialog = getLayoutInflater().inflate(R.layout.vds_download, null);
        downloadBottomSheet = new BottomSheetDialog(HistoryFullActivity.this, R.style.Transparent);
        downloadBottomSheet.setContentView(bottomSheetDialog);
        downloadBottomSheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadBottomSheet.setCanceledOnTouchOutside(true);
        downloadBottomSheet.setCancelable(true);
        progressSizeView = (TextView) bottomSheetDialog.findViewById(R.id.txtMB);
        progressPercentView = (TextView) bottomSheetDialog.findViewById(R.id.txtDwnload);
    }

    /**
     * Creates the interstitial with the unit id from resources and starts its first load; showAds
     * needs this object to exist.
     */
    private void loadAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only if it has finished loading, then always requests a new one so a later call
     * can have an ad ready.
     */
    private void showAds() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();

        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage(getResources().getString(R.string.download_wait));
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Stops and resets the player before setting the new URI, so the previous stream is dropped
     * before the next one loads. An exception from setVideoURI is swallowed, which leaves the
     * player reset and idle instead of ending the activity.
     */
    private static void showMedia(String urlStreaming) {
        videoView1.stop();
        videoView1.reset();
        try {
            videoView1.setVideoURI(Uri.parse(urlStreaming));
        } catch (Exception e) {

        }
        videoView1.requestFocus();
        // When the stream is prepared, it seeks to position and starts playback; with position 0
        // that is seekTo(0) and playback from the start.
        videoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView1.seekTo(position);
                if (position == 0) {
                    videoView1.start();
                }
                videoView1.start();

                // A change in video size seeks back to position, which puts playback back at that
                // offset.
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
                        videoView1.seekTo(position);
                    }
                });
            }
        });

}

    @Override
    protected void onResume() {
        super.onResume();
        AppController.checkAllKey();
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        auth_token = pref.getString("auth_token", null);
        if (auth_token == null) {
            auth_token = AppController.auth_token;
        }
        dataBaseHandler = new DataBaseHandler(this);
        videoStatus_lists = dataBaseHandler.getAllUserData();
    }

    /**
     * Downloads one video in the background. Params are {download URL, display name};
     * doInBackground returns the saved file's path, or null on failure. The DownType value set
     * before execute() decides what finishDownload does once the copy ends.
     */
    class DownloadFileFromURL extends AsyncTask {
        /**
         * Set by downloadFile on the worker thread and read by finishDownload on the main thread
         * after the copy. downloadedFile stays null if the failure comes before the file is
         * created.
         */
        URL fileUrl;
        File downloadedFile;
        String fileName;
        // What to do with the file, as the tapped button set it. A later tap sets DownType for its
        // own download.
        String downType = DownType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloadBottomSheet.show();
            build.setContentTitle(videoName)
                    .setContentText(getResources().getString(R.string.download_wait))
                    .setSmallIcon(R.drawable.icons);

            build.setProgress(100, 0, false);
            mNotifyManager.notify(notificationId, build.build());
        }

        /**
         * Receives one percent value as a string, for example "25", and moves the notification bar
         * to 25 of 100 under the same id.
         */
        protected void updateProgress(String... progresss) {
            build.setProgress(100, Integer.parseInt(progresss[0]), false);
            mNotifyManager.notify(notificationId, build.build());
            super.onProgressUpdate(progresss);
        }

        /**
         * Opens the connection, reads the expected size, creates the folder and target file, then
         * copies 1024 bytes at a time while posting progress. On success it media-scans the file
         * and returns its absolute path.
         */
        protected String downloadFile(String... params) {

            // Any exception ends the download and removes the partial file; the null result then
            // tells finishDownload to report the failure.
            FileOutputStream f = null;
            InputStream in = null;
            try {
                fileUrl = new URL(params[0]);
                fileName = params[1];

                // A failure in connect() is only printed; getInputStream below connects again, and
                // any failure there reaches the outer catch, which deletes the partial file.
                URLConnection ucon = fileUrl.openConnection();
                try {
                    ucon.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }

               // Content-Length gives the expected size, or -1 when the server sends none; every
               // percent below divides by this value.
               totalSize = ucon.getContentLength();
               downloadedSize = 0;

                // Find the file name from the URL path
                String path = fileUrl.getPath();
                // The saved name is the last segment of the URL path, so "/files/clip.mp4" is
                // saved as "clip.mp4"; getPath leaves out any query string.
                String idStr = path.substring(path.lastIndexOf('/') + 1);
                File folders = Environment.getExternalStorageDirectory();
                File imagePath = new File(folders.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                // Creates every missing folder on the path; the result is not checked, and if the
                // folder cannot be made the stream below fails and the catch handles it.
                imagePath.mkdirs();
                // Opening a FileOutputStream on an existing file of the same name truncates and
                // overwrites it.
                downloadedFile = new File(imagePath, idStr);
                // Starting the download
                f = new FileOutputStream(downloadedFile);
                in = ucon.getInputStream();
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
                byte[] buffer = new byte[1024];

                // bufferLength and downloadedSize are static. Each download resets downloadedSize
                // to 0 as it starts; otherwise this sum would carry over the bytes of the previous
                // download.
                while ((bufferLength = in.read(buffer)) > 0) {
                    f.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                    // Each chunk posts a runnable to the main thread that reads the static
                    // counters when it runs, not when it was posted. The percent is downloadedSize
                    // * 100 / totalSize in integer math: 512000 bytes of 2048000 gives 51200000 /
                    // 2048000 = 25, shown as "25 %".
                    runOnUiThread(new Runnable() {
                        public void run() {
                            publishProgress(new String[]{"" + downloadedSize * 100 / totalSize});
                            AppController.getFileSize(downloadedSize);
                            String realsize = AppController.getFileSize(totalSize);
                            progressSizeView.setText(realsize);
                            progressPercentView.setText(downloadedSize * 100 / totalSize + " %");
                        }
                    });
                }
                // Closed before the scan so the scanner sees the complete file; the finally block
                // then closes both streams again.
                f.close();
                // Registers the file with the media store so media apps can list it;
                // finishDownload scans the same path again.
                MediaScannerConnection.scanFile(mContext, new String[]{downloadedFile.getAbsolutePath()}, new String[]{"video/*"}, null);
                return downloadedFile.getAbsolutePath();
            } catch (Exception e) {
                if (downloadedFile != null) {
                    downloadedFile.delete();
                }
            } finally {
                try {
                    if (f != null) {
                        f.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }
            }

            // Reached only through the catch above; the null result makes finishDownload take its
            // failure branch.
            return null;
        }


        /**
         * Runs on the main thread after the copy, with the saved file's path, or null when the
         * download failed. It completes the notification, closes the sheet, then branches on
         * downType. Every branch except "download" hands the file to a share
         * target.
         */
        protected void finishDownload(String xml) {
            // On failure the notification is cancelled outright, so no bar stuck partway stays
            // behind, and the sheet closes before the error toast.
            if (xml == null) {
                mNotifyManager.cancel(notificationId);
                downloadBottomSheet.dismiss();
                AppController.showToast(mContext, getResources().getString(R.string.server_side_problem));
                return;
            }
            build.setContentText(getResources().getString(R.string.download_cmplete));
            // Removes the progress bar
            build.setProgress(0, 0, false);
            // Reposts under the same id, which turns the progress notification into the completed
            // one.
            mNotifyManager.notify(notificationId, build.build());
            MediaScannerConnection.scanFile(mContext, new String[]{downloadedFile.getAbsolutePath()}, new String[]{"video/*"}, null);
            downloadBottomSheet.dismiss();

            // downType is the value copied when the task was built, compared without regard to
            // case. The listeners set exactly the seven values tested here; any other value closes
            // the sheet and does nothing more.
            if (downType.equalsIgnoreCase("download")) {
                AppController.showToast(mContext, HistoryFullActivity.this.getResources().getString(R.string.download_cmplete));
                // Swaps the icon to done now that the file exists.
                checkDownloadStatus();
            } else if (downType.equalsIgnoreCase("whatsappShare")) {
                checkDownloadStatus();
                // Installation is checked again here, after the download, before the intent is
                // built.
                if (AppController.appInstalledOrNot(mContext, "com.whatsapp")) {
                    Uri uri = Uri.fromFile(new File(downloadedFile.getAbsolutePath()));
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setType("video/*");
                    whatsappIntent.setPackage("com.whatsapp");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        whatsappIntent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider",
                                new File(downloadedFile.getAbsolutePath())), "");
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                    try {
                        mContext.startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
                }
            } else if (downType.equalsIgnoreCase("InstaShare")) {
                // Same steps as the branch above for another app's package, with no EXTRA_TEXT
                // added.
                checkDownloadStatus();
                if (AppController.appInstalledOrNot(mContext, "com.instagram.android")) {
                    Uri uri = Uri.fromFile(new File(downloadedFile.getAbsolutePath()));
                    Intent instagramShareIntent = new Intent(Intent.ACTION_SEND);
                    instagramShareIntent.setType("text/plain");
                    instagramShareIntent.setType("video/*");
                    instagramShareIntent.setPackage("com.instagram.android");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        instagramShareIntent.setDataAndType(
                                FileProvider.getUriForFile(
                                        mContext,
                                        mContext.getApplicationContext().getPackageName() + ".provider",
                                        new File(downloadedFile.getAbsolutePath())),
                                "");
                        instagramShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        instagramShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    instagramShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    instagramShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        mContext.startActivity(instagramShareIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                }
            } else if (downType.equalsIgnoreCase("FbShare")) {
                // Targets the first messenger package, matching the listener that set "FbShare".
                checkDownloadStatus();
                if (AppController.appInstalledOrNot(mContext, "com.facebook.orca")) {
                    Uri uri = Uri.fromFile(new File(downloadedFile.getAbsolutePath()));
                    Intent facebookShareIntent = new Intent(Intent.ACTION_SEND);
                    facebookShareIntent.setType("text/plain");
                    facebookShareIntent.setType("video/*");
                    facebookShareIntent.setPackage("com.facebook.orca");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        facebookShareIntent.setDataAndType(
                                FileProvider.getUriForFile(mContext,
                                        mContext.getApplicationContext().getPackageName() + ".provider",
                                        new File(downloadedFile.getAbsolutePath())), "");
                        facebookShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        facebookShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    facebookShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    facebookShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    facebookShareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                    try {
                        mContext.startActivity(facebookShareIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                }
            } else if (downType.equalsIgnoreCase("FbLiteShare")) {
                checkDownloadStatus();
                if (AppController.appInstalledOrNot(mContext, "com.facebook.mlite")) {

                    // This branch builds the path from the entry at video_pos instead of
                    // downloadedFile; both name the same file while video_pos has not changed
                    // since the download began.
                    File folder = android.os.Environment.getExternalStorageDirectory();
                    File imagePathh = new File(folder.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File videoName = new File(imagePathh, videoStatus_lists.get(video_pos).getVideo_link());

                    Uri uri = Uri.fromFile(new File(videoName.getAbsolutePath()));
                    Intent facebookShareIntent = new Intent(Intent.ACTION_SEND);
                    facebookShareIntent.setType("text/plain");
                    facebookShareIntent.setType("video/*");
                    facebookShareIntent.setPackage("com.facebook.mlite");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        facebookShareIntent.setDataAndType(
                                FileProvider.getUriForFile(mContext,
                                        mContext.getApplicationContext().getPackageName() + ".provider",
                                        new File(videoName.getAbsolutePath())), "");
                        facebookShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        facebookShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    facebookShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    facebookShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    facebookShareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                    try {
                        mContext.startActivity(facebookShareIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                }
            } else if (downType.equalsIgnoreCase("HikeShare")) {
                // Targets the package whose listener set "HikeShare".
                checkDownloadStatus();
                if (AppController.appInstalledOrNot(mContext, "com.bsb.hike")) {
                    Uri uri = Uri.fromFile(new File(downloadedFile.getAbsolutePath()));
                    Intent facebookShareIntent = new Intent(Intent.ACTION_SEND);
                    facebookShareIntent.setType("text/plain");
                    facebookShareIntent.setType("video/*");
                    facebookShareIntent.setPackage("com.bsb.hike");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        facebookShareIntent.setDataAndType(
                                FileProvider.getUriForFile(mContext,
                                        mContext.getApplicationContext().getPackageName() + ".provider",
                                        new File(downloadedFile.getAbsolutePath())), "");
                        facebookShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        facebookShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    facebookShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    facebookShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    facebookShareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                    try {
                        mContext.startActivity(facebookShareIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                }
            } else if (downType.equalsIgnoreCase("AllShare")) {
                // Opens the system chooser with the downloaded file, giving a FileProvider URI and
                // read grant on N and later.
                checkDownloadStatus();
                Uri uri = Uri.fromFile(new File(downloadedFile.getAbsolutePath()));
                Intent shareAllView = new Intent(Intent.ACTION_SEND);
                shareAllView.setType("video/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(downloadedFile.getAbsolutePath()));
                    shareAllView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                shareAllView.putExtra(Intent.EXTRA_STREAM, uri);
                shareAllView.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                mContext.startActivity
                        (Intent.createChooser(shareAllView, "Share msg via.."));
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadFile((String[]) params);
        }

        /**
         * Runs on the main thread with the result of downloadFile.
         */
        @Override
        protected void onPostExecute(Object xml) {
            finishDownload((String) xml);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((String[]) values);
        }
    }
}
