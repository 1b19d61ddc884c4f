/*
 * Plays a bookmarked video picked from a horizontal strip of bookmarks, and lets the user save
 * that video to a folder on external storage or send it to another app. assignKeyGen loads the
 * bookmark rows from DataBaseHandler into static fields and plays the item whose index arrives in
 * the intent; the strip, the download button and the share buttons all read the static index
 * video_pos. When no saved file exists for that item, a button sets the static DownType and starts
 * DownloadFileFromURL. That task streams the file to disk while it updates a bottom sheet and a
 * notification, and in onPostExecute it either confirms the save or sends the share intent the
 * button would have sent. Every button checks connectivity on each tap, and the app-specific
 * buttons also check that their target package is installed. onCreate and onBackPressed call
 * showAds, which shows an interstitial only once one has loaded and then requests the next one.
 */
package com.lorrodex.video.status.activities.main.fullview;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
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
 * Most state is static, so the anonymous click listeners, the inner download task and the static
 * showMedia can all reach it. The listener fields are initialized when the activity instance is
 * built, so each one captures this activity.
 */
public class BookmarkFullActivity extends AppCompatActivity {

    /**
     * assignKeyGen hides both layouts, and nothing in this class makes them visible again.
     */
    RelativeLayout moreDataLayout, likeLayout;
    /**
     * Every download posts under this one id, so a new download's notification replaces the
     * previous one instead of adding a second.
     */
    int notificationId = 1;
    /**
     * Connectivity snapshot taken once in assignKeyGen. Taps on the bookmark strip test this
     * stored value, while every button asks AppController again on each tap.
     */
    boolean isConnected;
    /**
     * Dialog id that onCreateDialog answers with a horizontal progress dialog.
     */
    public static final int progress_bar_type = 0;
    private InterstitialAd interstitialAd;
    private ProgressDialog pDialog;
    public static ApiInterface apiInterface;
    /**
     * Bookmark rows from DataBaseHandler.getAllDataBookmarks, read in assignKeyGen and again in
     * onResume. video_pos indexes this list for the player, the buttons and the download task.
     */
    public static List<BookmarkList> videoStatus_lists;
    public static RecyclerView video_list;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    public static String auth_token;
    /**
     * Set to this activity in assignKeyGen. Toasts, intents, the database, the adapter and
     * FileProvider all use it.
     */
    public static Context mContext;
    /**
     * iconKeyLink is a base prefix; joined with a bookmark's video link, it gives the URL that is
     * both streamed and downloaded. key holds the value from AppController.appsApiKey.
     */
    public static String iconKeyLink, key;
    public static BookmarkFulladapter videoadapter;
    public static String video_cat_id;
    LinearLayoutManager layoutManager;
    public static String TAG = BookmarkFullActivity.class.getSimpleName();
    /**
     * Playback offset in milliseconds that showMedia passes to seekTo on prepare and on each video
     * size change. Zero plays from the start.
     */
    public static int position = 0;
    public static String FbType = "fbmsg";
    /**
     * Index of the shown bookmark. The intent sets it first and strip taps set it later, and
     * checkDownloadStatus, every button and the FbLiteShare branch of the task read it.
     */
    public static int video_pos;
    /**
     * Video link of the current item. Each button sets it before starting a download, and
     * onPreExecute uses it as the notification title.
     */
    public static String videoName;
    TextView videoNameText;
    ImageView instagramShareButton, facebookShareButton, shareButton, downloadButton, whatsAppShareButton;
    /**
     * A DownloadFileFromURL copies this into its own downType field when it is constructed, so
     * later writes do not reach a task that is already running.
     */
    public static String DownType;
    private NotificationManager mNotifyManager;
    /**
     * One builder serves every download: onPreExecute and onPostExecute overwrite its title, text
     * and progress each time.
     */
    private NotificationCompat.Builder build;
    /**
     * Static download counters in bytes. Each DownloadFileFromURL resets them as it starts (the
     * tasks run one after another), so the percent does not start from the previous download's.
     */
    public static int totalSize = 0, downloadedSize = 0, bufferLength = 0;
    DataBaseHandler dbHandler;
    String videoUrl;
    String appShareLink;
    /**
     * Static so that the static showMedia can drive the player.
     */
    public static FullscreenVideoLayout videoView1;
    TextView downloadSizeText, downloadPercentText;
    /**
     * Built once in init_download_bottomsheet; each download task shows it, writes the size and
     * percent labels, and dismisses it.
     */
    BottomSheetDialog downloadSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullview);
        // assignKeyGen must run first. It fills mContext, the bookmark list and the views that
        // initRecyclerViewItems relies on.
        assignKeyGen();

        // On API 21 and above, the status bar turns transparent and the layout extends beneath it.
        // On API 19 and 20, the translucent status flag is used instead. Below API 19 the window
        // is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        // loadAds must come before showAds, because showAds reads interstitialAd. The first
        // request has only just been sent at this point, so showAds normally finds nothing loaded
        // yet and simply sends another request.
        loadAds();
        showAds();
        initRecyclerViewItems();
    }

    /**
     * Fills the shared state in the order later steps need it: context and connectivity, then
     * preferences and the auth token, then the notification builder and download sheet, the
     * database and bookmark list, the views, and finally the current item from the intent. A
     * stored auth token is preferred; when none is saved, AppController.auth_token is used
     * instead.
     */
    private void assignKeyGen() {
        mContext = BookmarkFullActivity.this;
        isConnected = AppController.isConnectedToInternet(mContext);
        AppController.checkAllKey();
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        auth_token = pref.getString("auth_token", null);
        if (auth_token == null) {
            auth_token = AppController.auth_token;
        }

        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        build = new NotificationCompat.Builder(BookmarkFullActivity.this);

        // The sheet must exist before any button can start a download, because onPreExecute shows
        // it and the task writes into its labels.
        init_download_bottomsheet();

        key = AppController.appsApiKey(mContext);

        dbHandler = new DataBaseHandler(mContext);
        moreDataLayout = (RelativeLayout) findViewById(R.id.lyMoreData);
        likeLayout = (RelativeLayout) findViewById(R.id.lyLike);
        moreDataLayout.setVisibility(View.INVISIBLE);
        likeLayout.setVisibility(View.INVISIBLE);
        iconKeyLink = AppController.ApiFolderMoreKey();

        dbHandler = new DataBaseHandler(BookmarkFullActivity.this);
        // A fresh DataBaseHandler reads the bookmarks. The list must not be empty, because
        // get(video_pos) below runs without any size check.
        videoStatus_lists = dbHandler.getAllDataBookmarks();

        // Store listing link built from this app's package name. Most share intents append it to
        // their text after a blank line.
        appShareLink = "https://play.google.com/store/apps/details?id=" + mContext.getPackageName().toString();

        videoView1 = (FullscreenVideoLayout) findViewById(R.id.videoView1);
        video_list = (RecyclerView) findViewById(R.id.recyclerRecentRecycler);
        videoNameText = (TextView) findViewById(R.id.txtVideoName);
        instagramShareButton = (ImageView) findViewById(R.id.imgInstagramShare);
        facebookShareButton = (ImageView) findViewById(R.id.imgFacebookShare);
        shareButton = (ImageView) findViewById(R.id.imgShare);
        downloadButton = (ImageView) findViewById(R.id.imgDownload);
        whatsAppShareButton = (ImageView) findViewById(R.id.imgWhatsAppShare);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Marshmallow and above: only the generic share button is shown
            instagramShareButton.setVisibility(View.GONE);
            facebookShareButton.setVisibility(View.GONE);
            whatsAppShareButton.setVisibility(View.GONE);
        } else {
            instagramShareButton.setVisibility(View.VISIBLE);
            facebookShareButton.setVisibility(View.VISIBLE);
            whatsAppShareButton.setVisibility(View.VISIBLE);
        }

        video_cat_id = getIntent().getStringExtra("video_cat_id");
        // The caller passes the tapped bookmark's index under "position"; when that extra is
        // absent, the default is 1, the second bookmark. The index must lie inside
        // videoStatus_lists, or get throws IndexOutOfBoundsException. For example, a one-item list
        // opened without the extra fails here.
        video_pos = getIntent().getIntExtra("position", 1);
        videoNameText.setText(videoStatus_lists.get(video_pos).getVideo_name());
        // Must run after downloadButton is found above, because it sets that button's icon.
        checkDownloadStatus();
        videoName = videoStatus_lists.get(video_pos).getVideo_link();
        // Plays the network URL, even when a downloaded copy of the file already exists locally.
        showMedia(iconKeyLink + videoName);
        // A result of 0 from getCheckUser means there is no row yet for this video id and category
        // id, so InsertUser adds one. An item that is already recorded is not inserted twice. Each
        // strip tap runs the same check.
        if (dbHandler.getCheckUser(videoStatus_lists.get(video_pos).getVideo_id(),
                videoStatus_lists.get(video_pos).getVideo_cat_id()) == 0) {
            dbHandler.InsertUser(
                    videoStatus_lists.get(video_pos).getVideo_id(),
                    videoStatus_lists.get(video_pos).getVideo_cat_id(),
                    videoStatus_lists.get(video_pos).getVideo_name(),
                    videoStatus_lists.get(video_pos).getVideo_image(),
                    videoStatus_lists.get(video_pos).getVideo_link(),
                    videoStatus_lists.get(video_pos).getVideo_language());
        }

        // Five buttons get listeners here. On API 23 and above three of them are hidden, which
        // leaves only share and download.
        instagramShareButton.setOnClickListener(instagramClickListener);
        facebookShareButton.setOnClickListener(facebookClickListener);
        shareButton.setOnClickListener(shareAllClickListener);
        downloadButton.setOnClickListener(downloadClickListener);
        whatsAppShareButton.setOnClickListener(whatsAppClickListener);
    }

    /**
     * Sets the done icon when the download folder holds a file named exactly like the current
     * item's video link; otherwise it sets the download icon. The folder is the external storage
     * path with the dwnFolder resource string appended directly, so that string must begin with a
     * separator. For example, "/Status" plus a link "a.mp4" checks <external
     * storage>/Status/a.mp4.
     */
    private void checkDownloadStatus() {
        File checkedDownloadFolder = null;
        File imagesFolderNew = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + getResources().getString(R.string.dwnFolder));
        checkedDownloadFolder = new File(imagesFolderNew, videoStatus_lists.get(video_pos).getVideo_link());
        if (checkedDownloadFolder.exists()) {
            downloadButton.setImageResource(R.drawable.ic_dwnload_done);
        } else {
            downloadButton.setImageResource(R.drawable.ic_download);
        }
    }

    /**
     * Binds the bookmark list to a horizontal, non-reversed strip. Tapping an item switches the
     * player, the name text and the download icon to that item.
     */
    private void initRecyclerViewItems() {
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        video_list.setLayoutManager(layoutManager);
        video_list.setHasFixedSize(true);
        video_list.setFocusable(false);
        videoadapter = new BookmarkFulladapter(mContext, videoStatus_lists);
        video_list.setAdapter(videoadapter);
        videoadapter.notifyDataSetChanged();
        // The touch listener passes the tapped adapter position, and that position is used
        // directly as an index into videoStatus_lists.
        video_list.addOnItemTouchListener(new RecyclerviewTouchListener(getApplicationContext(), video_list, new RecyclerviewClickListner() {
            @Override
            public void onClick(View view, int position) {
                // Uses the connectivity snapshot from assignKeyGen, not a fresh check. If the
                // device was offline when the screen opened, every tap shows the toast.
                if (isConnected) {
                    // video_pos must change before checkDownloadStatus runs, because that method
                    // reads it to choose the icon.
                    video_pos = position;
                    videoNameText.setText(videoStatus_lists.get(video_pos).getVideo_name());
                    checkDownloadStatus();
                    showMedia(iconKeyLink + videoStatus_lists.get(position).getVideo_link());
                    if (dbHandler.getCheckUser(videoStatus_lists.get(position).getVideo_id(),
                            videoStatus_lists.get(position).getVideo_cat_id()) == 0) {
                        dbHandler.InsertUser(
                                videoStatus_lists.get(position).getVideo_id(),
                                videoStatus_lists.get(position).getVideo_cat_id(),
                                videoStatus_lists.get(position).getVideo_name(),
                                videoStatus_lists.get(position).getVideo_image(),
                                videoStatus_lists.get(position).getVideo_link(),
                                videoStatus_lists.get(position).getVideo_language());
                    }
                } else {
                    AppController.showToast(mContext, getResources().getString(R.string.check_internet));
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press behaves exactly like a tap.
                onClick(view, position);
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. showAds then shows the interstitial if one has loaded
        // and requests the next one.
        super.onBackPressed();
        showAds();
    }

    /**
     * Inflates the download sheet once per activity. Back and an outside touch both dismiss it;
     * that hides the progress but does not cancel the running task.
     */
    private void init_download_bottomsheet() {
        View sheetView = this.getLayoutInflater().inflate(R.layout.vds_download, null);
        downloadSheet = new BottomSheetDialog(this, R.style.Transparent);
        downloadSheet.setContentView(sheetView);
        downloadSheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadSheet.setCanceledOnTouchOutside(true);
        downloadSheet.setCancelable(true);
        downloadSizeText = (TextView) sheetView.findViewById(R.id.txtMB);
        downloadPercentText = (TextView) sheetView.findViewById(R.id.txtDwnload);
    }

    /**
     * Creates the interstitial and sends its first request. The two ids passed to addTestDevice
     * make those devices receive test ads.
     */
    private void loadAds() {
        interstitialAd = new InterstitialAd(BookmarkFullActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        interstitialAd.loadAd(adRequest1);
    }

    /**
     * Shows the ad only if a request has finished loading, then always sends a new request, so the
     * next call to this method can find one ready.
     */
    private void showAds() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        interstitialAd.loadAd(adRequest1);
    }

    /**
     * Downloads the current item only when no file of that name exists in the download folder; an
     * existing file gets a toast instead. After saving, the task refreshes the download icon.
     */
    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppController.isConnectedToInternet(mContext)) {
                File folder1 = Environment.getExternalStorageDirectory();
                File imagesFolder = new File(folder1.getAbsolutePath() + getResources().getString(R.string.dwnFolder));

                if (new File(imagesFolder, videoStatus_lists.get(video_pos).getVideo_link()).exists()) {
                    AppController.showToast(mContext, "Video Already Download");
                } else {
                    // DownType is static and the new task keeps its value, so it must be set before
                    // execute. It decides what happens once the file is saved; "download" only
                    // shows a toast and refreshes the icon.
                    DownType = "download";
                    videoName = videoStatus_lists.get(video_pos).getVideo_link();
                    videoUrl = iconKeyLink + videoName;
                    new DownloadFileFromURL().execute(videoUrl, videoStatus_lists.get(video_pos).getVideo_name());
                }
            } else {
                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * If a saved file exists, the share intent is sent at once. Otherwise the task downloads the
     * file and sends the same intent from onPostExecute. The install check reads its package from
     * a string resource, while the intent is bound to a fixed package string.
     */
    View.OnClickListener whatsAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppController.isConnectedToInternet(mContext)) {
                if (AppController.appInstalledOrNot(mContext, getResources().getString(R.string.whatsapp_package))) {
                    // DownType is set before the file check here, unlike the other share buttons,
                    // but it only matters on the download path.
                    DownType = "whatsappShare";
                    videoName = videoStatus_lists.get(video_pos).getVideo_link();
                    videoUrl = iconKeyLink + videoName;
                    File folder1 = Environment.getExternalStorageDirectory();
                    File imagesFolder = new File(folder1.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File file = new File(imagesFolder, videoStatus_lists.get(video_pos).getVideo_link());
                    if (file.exists()) {
                        Uri imageUri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        waIntent.setType("text/plain");
                        waIntent.setType("video/*");
                        waIntent.setPackage("com.whatsapp");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            waIntent.setDataAndType(FileProvider.getUriForFile(mContext,
                                    mContext.getApplicationContext().getPackageName()+".provider", new File(file.getAbsolutePath())), "");
                            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        }
                        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        waIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appShareLink);
                        // ActivityNotFoundException is thrown when no installed activity in that
                        // package accepts the intent. It is reported with the same not-installed
                        // message.
                        try {
                            mContext.startActivity(waIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
                        }
                    } else {
                        new DownloadFileFromURL().execute(videoUrl, videoStatus_lists.get(video_pos).getVideo_name());
                    }
                } else {
                    AppController.showToast(mContext, getResources().getString(R.string.whatsapp_not_installed));
                }
            } else {
                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Same flow as the previous listener, for the package com.instagram.android, but no share text
     * is added. When the file is missing, DownType becomes InstaShare and the task shares after
     * saving.
     */
    View.OnClickListener instagramClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppController.isConnectedToInternet(mContext)) {

                if (AppController.appInstalledOrNot(mContext, "com.instagram.android")) {
                    File folder1 = Environment.getExternalStorageDirectory();
                    File imagesFolder = new File(folder1.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File file = new File(imagesFolder, videoStatus_lists.get(video_pos).getVideo_link());
                    if (file.exists()) {
                        Uri imageUri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent instaIntent = new Intent(Intent.ACTION_SEND);
                        instaIntent.setType("text/plain");
                        instaIntent.setType("video/*");
                        instaIntent.setPackage("com.instagram.android");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            instaIntent.setDataAndType(FileProvider.getUriForFile(mContext,
                                    mContext.getApplicationContext().getPackageName()+".provider", new File(file.getAbsolutePath())), "");
                            instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            instaIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        }
                        instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        instaIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        try {
                            mContext.startActivity(instaIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                        }
                    } else {
                        DownType = "InstaShare";
                        videoName = videoStatus_lists.get(video_pos).getVideo_link();
                        videoUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(videoUrl, videoStatus_lists.get(video_pos).getVideo_name());
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                }
            } else {
                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Tries com.facebook.orca first and com.facebook.mlite second, so the full app wins when both
     * are installed. Each one either shares the saved file or downloads it under FbShare or
     * FbLiteShare. A toast appears only when neither package is installed.
     */
    View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppController.isConnectedToInternet(mContext)) {

                if (AppController.appInstalledOrNot(mContext, "com.facebook.orca")) {
                    File folder1 = Environment.getExternalStorageDirectory();
                    File imagesFolder = new File(folder1.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File fileToShare = new File(imagesFolder, videoStatus_lists.get(video_pos).getVideo_link());
                    if (fileToShare.exists()) {
                        Uri imageUri = Uri.fromFile(new File(fileToShare.getAbsolutePath()));
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.setType("video/*");
                        shareIntent.setPackage("com.facebook.orca");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            shareIntent.setDataAndType(FileProvider.getUriForFile(mContext,
                                    mContext.getApplicationContext().getPackageName()+".provider", new File(fileToShare.getAbsolutePath())), "");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        }
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appShareLink);
                        try {
                            mContext.startActivity(shareIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                        }
                    } else {
                        DownType = "FbShare";
                        videoName = videoStatus_lists.get(video_pos).getVideo_link();
                        videoUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(videoUrl, videoStatus_lists.get(video_pos).getVideo_name());
                    }
                } else if (AppController.appInstalledOrNot(mContext, "com.facebook.mlite")) {
                    File folder1 = Environment.getExternalStorageDirectory();
                    File imagesFolder = new File(folder1.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File fileToShare = new File(imagesFolder, videoStatus_lists.get(video_pos).getVideo_link());
                    if (fileToShare.exists()) {
                        Uri imageUri = Uri.fromFile(new File(fileToShare.getAbsolutePath()));
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.setType("video/*");
                        shareIntent.setPackage("com.facebook.mlite");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            shareIntent.setDataAndType(FileProvider.getUriForFile(mContext,
                                    mContext.getApplicationContext().getPackageName()+".provider", new File(fileToShare.getAbsolutePath())), "");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        }
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appShareLink);
                        try {
                            mContext.startActivity(shareIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                        }
                    } else {
                        DownType = "FbLiteShare";
                        videoName = videoStatus_lists.get(video_pos).getVideo_link();
                        videoUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(videoUrl, videoStatus_lists.get(video_pos).getVideo_name());
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                }
            } else {
                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Same flow for the package com.bsb.hike. A missing file is downloaded under HikeShare and
     * then shared with the same text.
     */
    View.OnClickListener hikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppController.isConnectedToInternet(mContext)) {

                if (AppController.appInstalledOrNot(mContext, "com.bsb.hike")) {
                    File folder1 = Environment.getExternalStorageDirectory();
                    File imagesFolder = new File(folder1.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File fileToShare = new File(imagesFolder, videoStatus_lists.get(video_pos).getVideo_link());
                    if (fileToShare.exists()) {
                        Uri imageUri = Uri.fromFile(new File(fileToShare.getAbsolutePath()));
                        Intent hikeIntent = new Intent(Intent.ACTION_SEND);
                        hikeIntent.setType("text/plain");
                        hikeIntent.setType("video/*");
                        hikeIntent.setPackage("com.bsb.hike");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            hikeIntent.setDataAndType(FileProvider.getUriForFile(mContext,
                                    mContext.getApplicationContext().getPackageName()+".provider", new File(fileToShare.getAbsolutePath())), "");
                            hikeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            hikeIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        }
                        hikeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        hikeIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        hikeIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appShareLink);
                        try {
                            mContext.startActivity(hikeIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                        }
                    } else {
                        DownType = "HikeShare";
                        videoName = videoStatus_lists.get(video_pos).getVideo_link();
                        videoUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(videoUrl, videoStatus_lists.get(video_pos).getVideo_name());
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                }
            } else {
                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Lets the user pick any app through a chooser, with no package restriction and no install
     * check. On API 24 and above, the content URI replaces the file URI before it goes into
     * EXTRA_STREAM.
     */
    View.OnClickListener shareAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppController.isConnectedToInternet(mContext)) {

                File folder1 = Environment.getExternalStorageDirectory();
                File imagesFolder = new File(folder1.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                File fileToShare = new File(imagesFolder, videoStatus_lists.get(video_pos).getVideo_link());
                if (fileToShare.exists()) {
                    Uri imageUri = Uri.fromFile(new File(fileToShare.getAbsolutePath()));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(mContext,
                                mContext.getApplicationContext().getPackageName()+".provider", new File(fileToShare.getAbsolutePath()));
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appShareLink);
                    mContext.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                } else {
                    DownType = "AllShare";
                    videoName = videoStatus_lists.get(video_pos).getVideo_link();
                    videoUrl = iconKeyLink + videoName;
                    new DownloadFileFromURL().execute(videoUrl, videoStatus_lists.get(video_pos).getVideo_name());
                }
            } else {
                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Takes two parameters, the file URL and the video's display name. It returns the saved file's
     * absolute path, or null when the download fails. Instances are created only from the click
     * listeners, and the AsyncTask runs its steps on the UI thread except for doInBackground.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String videoFileName;
        URL fileUrl;
        File localFile;
        // What to do with the file, as the tapped button set it. A later tap sets DownType for its
        // own download.
        String downType = DownType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground. It shows the sheet and posts the
            // notification at 0 of 100, titled with videoName, which every caller sets before
            // calling execute.
            downloadSheet.show();

            build.setContentTitle(videoName)
                    .setContentText("Download in progress")
                    .setSmallIcon(R.drawable.icons);
            build.setProgress(100, 0, false);
            mNotifyManager.notify(notificationId, build.build());
        }

        @Override
        protected String doInBackground(String... f_url) {
            FileOutputStream outputStream = null;
            InputStream inputStream = null;
            try {
                // f_url[0] is the URL to fetch; f_url[1], the display name, is only stored.
                fileUrl = new URL(f_url[0]);
                videoFileName = f_url[1];

                URLConnection conn = fileUrl.openConnection();
                try {
                    // A failed connect is only logged. getInputStream below connects again and
                    // throws if the host is still unreachable, which ends in the outer catch and a
                    // null result.
                    conn.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reads the Content-Length header in bytes. downloadedSize is reset so that this
                // download's percent does not continue from the last one.
                totalSize = conn.getContentLength();
                downloadedSize = 0;

                // The saved name is the last path segment of the URL: a path /videos/a.mp4 saves
                // as a.mp4. When a video link is a bare file name, this equals getVideo_link, so
                // the click listeners' exists checks find the file.
                String fileName = fileUrl.getPath();
                fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                File folder1 = Environment.getExternalStorageDirectory();
                File imagesFolder = new File(folder1.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                // Creates the download folder and any missing parents. If the folder already
                // exists, the call does nothing.
                imagesFolder.mkdirs();
                localFile = new File(imagesFolder, fileName);
                // Creating the FileOutputStream creates or truncates the file before any data
                // arrives. If getInputStream then throws, the catch below deletes that empty file.
                outputStream = new FileOutputStream(localFile);

                inputStream = conn.getInputStream();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                byte[] data = new byte[1024];
                // Each read fills up to 1024 bytes. The loop ends when read returns -1 at end of
                // stream, and a zero-length read also ends it.
                while ((bufferLength = inputStream.read(data)) > 0) {
                    outputStream.write(data, 0, bufferLength);
                    downloadedSize += bufferLength;
                    // The labels can only be changed on the UI thread, so each chunk posts a
                    // Runnable that recomputes the percent from the shared counters.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Integer percent: with totalSize 2,000,000 and downloadedSize
                            // 500,000, 50,000,000 / 2,000,000 gives 25. The notification receives
                            // "25", and the sheet shows "25 %" beside the total size text from
                            // AppController.getFileSize.
                            publishProgress("" + downloadedSize * 100 / totalSize);
                            AppController.getFileSize(downloadedSize);
                            String MB = AppController.getFileSize(totalSize);
                            downloadSizeText.setText(MB);

                            downloadPercentText.setText((downloadedSize * 100 / totalSize) + " %");

                        }
                    });
                }
                // Closed before scanning, so the media scanner reads the complete file.
                outputStream.close();

                // Registers the new file with the media store so gallery and player apps can list
                // it.
                MediaScannerConnection.scanFile(mContext,
                        new String[]{localFile.getAbsolutePath()}, new String[]{"video/*"}, null);
                return localFile.getAbsolutePath();
            } catch (Exception e) {
                // A failed download keeps no partial file, so it is neither shared nor counted as
                // downloaded.
                if (localFile != null) {
                    localFile.delete();
                }
            } finally {
                // Closes both streams on every path, successful or failed. Close errors are
                // ignored because the result is already decided.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            build.setProgress(100, Integer.parseInt(progress[0]), false);
            mNotifyManager.notify(notificationId, build.build());
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String file_url) {
            // file_url is the saved file's path, or null when the download failed.
            if (file_url == null) {
                // On failure, the notification is removed, the sheet is dismissed and a
                // server-problem toast is shown. No share is attempted.
                mNotifyManager.cancel(notificationId);
                downloadSheet.dismiss();
                AppController.showToast(mContext, getResources().getString(R.string.server_side_problem));
                return;
            }
            build.setContentText("Download complete");
            // A max of 0 removes the progress bar, leaving only the "Download complete" text.
            build.setProgress(0, 0, false);
            mNotifyManager.notify(notificationId, build.build());

            MediaScannerConnection.scanFile(
                    mContext, new String[]{localFile.getAbsolutePath()},
                    new String[]{"video/*"},
                    null
            );
            downloadSheet.dismiss();
            // Dispatches on the copy of DownType taken when the task was built, compared without
            // regard to case. Every branch calls checkDownloadStatus first, so the icon shows done
            // for the item that is selected when the task ends.
            if (downType.equalsIgnoreCase("download")) {
                AppController.showToast(mContext, "Video Download Successfully");
                checkDownloadStatus();
            } else if (downType.equalsIgnoreCase("whatsappShare")) {
                checkDownloadStatus();

                // The install check runs again because the package can change while the download
                // runs.
                if (AppController.appInstalledOrNot(mContext, "com.whatsapp")) {
                    // The intent is built from localFile, the file this task has just written,
                    // rather than recomputed from video_pos.
                    File file = new File(localFile.getAbsolutePath());
                    Uri imageUri = Uri.fromFile(new File(file.getAbsolutePath()));
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("text/plain");
                    waIntent.setType("video/*");
                    waIntent.setPackage("com.whatsapp");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        waIntent.setDataAndType(FileProvider.getUriForFile(mContext,
                                mContext.getApplicationContext().getPackageName()+".provider", new File(localFile.getAbsolutePath())), "");
                        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    }
                    waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    waIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appShareLink);
                    try {
                        mContext.startActivity(waIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
                }
            } else if (downType.equalsIgnoreCase("InstaShare")) {
                checkDownloadStatus();

                // Same as the direct share in the matching listener, but using the freshly saved
                // localFile.
                if (AppController.appInstalledOrNot(mContext, "com.instagram.android")) {
                    File file = new File(localFile.getAbsolutePath());
                    Uri imageUri = Uri.fromFile(new File(file.getAbsolutePath()));
                    Intent instaIntent = new Intent(Intent.ACTION_SEND);
                    instaIntent.setType("text/plain");
                    instaIntent.setType("video/*");
                    instaIntent.setPackage("com.instagram.android");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        instaIntent.setDataAndType(FileProvider.getUriForFile(mContext,
                                mContext.getApplicationContext().getPackageName()+".provider", new File(localFile.getAbsolutePath())), "");
                        instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        instaIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    }
                    instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    instaIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    try {
                        mContext.startActivity(instaIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                }
            } else if (downType.equalsIgnoreCase("FbShare")) {
                checkDownloadStatus();

                // The task knows which package was found at tap time from downType: FbShare always
                // targets com.facebook.orca, even if com.facebook.mlite is also installed.
                if (AppController.appInstalledOrNot(mContext, "com.facebook.orca")) {
                    File fileToShare = new File(localFile.getAbsolutePath());
                    Uri imageUri = Uri.fromFile(new File(fileToShare.getAbsolutePath()));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.setType("video/*");
                    shareIntent.setPackage("com.facebook.orca");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.setDataAndType(FileProvider.getUriForFile(mContext,
                                mContext.getApplicationContext().getPackageName()+".provider", new File(localFile.getAbsolutePath())), "");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    }
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appShareLink);
                    try {
                        mContext.startActivity(shareIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                }
            } else if (downType.equalsIgnoreCase("FbLiteShare")) {
                checkDownloadStatus();

                // This branch rebuilds the path from the download folder and the current item's
                // video link instead of using localFile.
                if (AppController.appInstalledOrNot(mContext, "com.facebook.mlite")) {
                    File folder1 = Environment.getExternalStorageDirectory();
                    File imagesFolder = new File(folder1.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File fileToShare = new File(imagesFolder, videoStatus_lists.get(video_pos).getVideo_link());
                    Uri imageUri = Uri.fromFile(new File(fileToShare.getAbsolutePath()));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.setType("video/*");
                    shareIntent.setPackage("com.facebook.mlite");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.setDataAndType(FileProvider.getUriForFile(mContext,
                                mContext.getApplicationContext().getPackageName()+".provider", new File(fileToShare.getAbsolutePath())), "");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    }
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appShareLink);
                    try {
                        mContext.startActivity(shareIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                }
            } else if (downType.equalsIgnoreCase("HikeShare")) {
                checkDownloadStatus();

                // Shares the saved file to com.bsb.hike with the share text, or shows a toast if
                // that package is now missing.
                if (AppController.appInstalledOrNot(mContext, "com.bsb.hike")) {
                    File fileToShare = new File(localFile.getAbsolutePath());
                    Uri imageUri = Uri.fromFile(new File(fileToShare.getAbsolutePath()));
                    Intent hikeIntent = new Intent(Intent.ACTION_SEND);
                    hikeIntent.setType("text/plain");
                    hikeIntent.setType("video/*");
                    hikeIntent.setPackage("com.bsb.hike");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        hikeIntent.setDataAndType(FileProvider.getUriForFile(mContext,
                                mContext.getApplicationContext().getPackageName()+".provider", new File(localFile.getAbsolutePath())), "");
                        hikeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        hikeIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    }
                    hikeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    hikeIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    hikeIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appShareLink);
                    try {
                        mContext.startActivity(hikeIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                }
            } else if (downType.equalsIgnoreCase("AllShare")) {
                // Opens the same chooser as the share button, now with the downloaded file.
                checkDownloadStatus();

                File fileToShare = new File(localFile.getAbsolutePath());
                Uri imageUri = Uri.fromFile(new File(fileToShare.getAbsolutePath()));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(mContext,
                            mContext.getApplicationContext().getPackageName()+".provider", new File(fileToShare.getAbsolutePath()));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appShareLink);
                mContext.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
            }
        }
    }

    /**
     * Legacy showDialog hook: the id progress_bar_type builds and shows a horizontal dialog from 0
     * to 100, which can be cancelled, and stores it in pDialog. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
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
     * Runs after onCreate and on each return to this screen. It rereads the preferences, the auth
     * token and the bookmark rows, with the same fallback to AppController.auth_token as
     * assignKeyGen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppController.checkAllKey();
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        auth_token = pref.getString("auth_token", null);
        if (auth_token == null) {
            auth_token = AppController.auth_token;
        }
        dbHandler = new DataBaseHandler(BookmarkFullActivity.this);
        videoStatus_lists = dbHandler.getAllDataBookmarks();
    }

    /**
     * Stops and resets the player before setting a new URI, so the previous video ends first. If
     * setVideoURI throws, the error is swallowed and the player stays reset. Each call replaces
     * the prepared listener, and playback starts once preparation completes.
     */
    private static void showMedia(String media_path) {
        videoView1.stop();
        videoView1.reset();
        try {
            videoView1.setVideoURI(Uri.parse(media_path));
        } catch (Exception e) {

        }
        videoView1.requestFocus();
        videoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Seeks to the static offset before starting. The size-change listener seeks there
                // again, so playback returns to that offset when the video size changes.
                videoView1.seekTo(position);
                if (position == 0) {
                    videoView1.start();
                }
                videoView1.start();
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        videoView1.seekTo(position);
                    }
                });
            }
        });
    }
}
