/*
 * Plays one video from a list passed in the starting intent and lets the user like, download and
 * share it, with interstitial ads shown at start and on back. onCreate reads the list, position
 * and category from the intent, plays iconKeyLink plus the item's video link, records the item in
 * the local database and asks the server for its like and view counts; tapping another item in the
 * horizontal list repeats those steps for the new position. Download and share taps first look for
 * the file in the download folder on external storage; when it is absent they set DownType and
 * start DownloadFileFromURL, whose onDownloadFinished performs the chosen action once the file is
 * written. Views, keys, the list and the selected index live in static fields read by the static
 * showMedia and showVdsCounter, so both depend on onCreate having set them first.
 */
package com.lorrodex.video.status.activities.main.fullview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.fragment.VideoListActivity;
import com.lorrodex.video.status.adapter.VideoFulladapter;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.customview.fullscreen_videoview.FullscreenVideoLayout;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.interfaces.RecyclerviewClickListner;
import com.lorrodex.video.status.listner.RecyclerviewTouchListener;
import com.lorrodex.video.status.model.TutorialData;
import com.lorrodex.video.status.model.counter.PopularCounter;
import com.lorrodex.video.status.model.vds_list.VideoStatusList_Data;
import com.lorrodex.video.status.utils.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity whose player, counters, list and selected index are mirrored in static fields, so the
 * static helpers below and the download task can reach them without holding an instance.
 */
public class VideoFullActivity extends AppCompatActivity {

    public static String TAG = VideoFullActivity.class.getSimpleName();
    private ProgressDialog pDialog;
    /**
     * Dialog id handled by onCreateDialog; 0 selects the horizontal progress dialog built there,
     * and any other id yields null.
     */
    public static final int progress_bar_type = 0;

    /**
     * Set to this activity in assignKeyGen and used as the Context for toasts, database access,
     * share intents, FileProvider lookups and media scans, including from the download task.
     */
    public static Context mContext;
    /**
     * auth_token comes from the "MyPref" preferences, or from AppController when none is stored;
     * key is the API key from AppController.appsApiKey; iconKeyLink is the base URL that each
     * video link is appended to; the category fields come from the intent. All are read by
     * showVdsCounter.
     */
    public static String auth_token, key, iconKeyLink, video_cat_id, video_cat_name;
    /**
     * Index into videoStatus_lists of the item being shown; it defaults to 1 when the intent has
     * no "position" extra, and list taps overwrite it.
     */
    public static int video_pos;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    /**
     * Captured once in assignKeyGen; list taps rely on this stored value, whereas the download and
     * share listeners ask AppController again on every tap.
     */
    boolean isConnected;

    TextView sizeText, downloadText;
    DataBaseHandler dbHandler;

    /**
     * Local like state only: a like tap flips it, and choosing another item in the list resets it
     * to false with the disabled icon.
     */
    boolean isLiked = false;

    ImageView likeAnimImage, instagramShareImage, facebookShareImage, shareImage, downloadImage, imgWhatsAppShare;
    public static ImageView imgLike;
    ImageView viewsImage;

    LinearLayoutManager layoutManager;
    public static RecyclerView video_list;
    public static VideoFulladapter videoadapter;
    /**
     * The list received through the intent; the adapter is given this same list, and onResume
     * swaps in VideoListActivity's list when it is empty.
     */
    public static List<VideoStatusList_Data> videoStatus_lists;

    public static FullscreenVideoLayout videoView1;
    /**
     * Offset passed to videoView1.seekTo once a video is prepared; at 0 playback starts from the
     * beginning.
     */
    public static int position = 0;
    public static TextView txtVdsLike, txtVdsView;
    TextView fileSizeText, lengthText, viewsLabel, lengthLabel, videoNameText;

    private InterstitialAd interstitialAd;
    /**
     * DownType selects the action onDownloadFinished takes once a download ends; each download
     * keeps the value set when it was started. It is matched ignoring case.
     */
    public static String videoName, DownType, FbType = "fbmsg";

    BottomSheetDialog downloadDialog;
    public static ApiInterface apiInterface;

    /**
     * Progress counters shared by all downloads. Each download resets them as it starts (the
     * downloads run one after another).
     */
    public static int totalSize = 0;
    public static int downloadedSize = 0;
    public static int bufferLength = 0;
    /**
     * Full download URL, iconKeyLink followed by the selected video link, built by each listener
     * just before a download starts.
     */
    String videoUrl;
    /**
     * Store page for this app's package, appended after the share text in every share intent that
     * carries text.
     */
    String playStoreLink;

    /**
     * super.onBackPressed finishes the activity first; showAds then shows an interstitial only if
     * one has loaded, and requests another.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showAds();
    }

    /**
     * setContentView must run before assignKeyGen, which binds views and starts playback; loadAds
     * must run before showAds, which uses the interstitial it creates; initRecyclerViewItems comes
     * last because it needs the list read from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullview);
        assignKeyGen();

        // On API 21 and above the status bar is made transparent and the layout drawn behind it;
        // on API 19 and 20 the translucent-status flag is used instead; below 19 the window is
        // left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = getWindow();
                w.setStatusBarColor(Color.TRANSPARENT);

                w.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        loadAds();
        showAds();
        initRecyclerViewItems();

    }

    /**
     * Does the whole setup beyond keys: shared context and preferences, the download bottom sheet,
     * the first-run tutorial, view binding, reading the intent, playback, recording the item in
     * the database, the server counters, the info row and the click listeners.
     */
    private void assignKeyGen() {
        mContext = this;
        isConnected = AppController.isConnectedToInternet(mContext);
        AppController.checkAllKey();
        // The same preferences file and token fallback are read again in onResume, so a token
        // saved while the activity was paused is picked up.
        pref = this.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        auth_token = pref.getString("auth_token", null);
        if (auth_token == null) {
            auth_token = AppController.auth_token;
        }
        dbHandler = new DataBaseHandler(mContext);

        key = AppController.appsApiKey(mContext);
        // The bottom sheet and its two text views must exist before any download starts, because
        // onPreExecute shows it and the copy loop writes into sizeText and downloadText.
        init_download_bottomsheet();

        dbHandler = new DataBaseHandler(mContext);
        // The first row of getCheckTutorialAll must exist; a value of 0 starts the tutorial, and
        // both ways of ending the tutorial store 1, so it runs until the user finishes or cancels
        // it once. The local key declared here shadows the static API key set just above, which
        // keeps its value.
        List<TutorialData> tutorialData = dbHandler.getCheckTutorialAll();
        int key = tutorialData.get(0).getTutorial_value();
        if (key == 0) {
            // showTargetViewer looks its targets up with findViewById itself, so it works here
            // even though the fields below are not bound yet; setContentView has already run.
            showTargetViewer();
        }

        iconKeyLink = AppController.ApiFolderMoreKey();
        playStoreLink = "https://play.google.com/store/apps/details?id=" + mContext.getPackageName().toString();


        videoView1 = (FullscreenVideoLayout) findViewById(R.id.videoView1);
        video_list = (RecyclerView) findViewById(R.id.recyclerRecentRecycler);
        likeAnimImage = (ImageView) findViewById(R.id.imgLikeImage);
        txtVdsLike = (TextView) findViewById(R.id.txtVdsLike);
        imgLike = (ImageView) findViewById(R.id.imglike);
        fileSizeText = (TextView) findViewById(R.id.txtVdsSize);
        txtVdsView = (TextView) findViewById(R.id.txtVdsView);
        lengthText = (TextView) findViewById(R.id.txtVdsLength);
        viewsLabel = (TextView) findViewById(R.id.dim1);
        lengthLabel = (TextView) findViewById(R.id.dim2);
        viewsImage = (ImageView) findViewById(R.id.imgViewer);
        videoNameText = (TextView) findViewById(R.id.txtVideoName);

        instagramShareImage = (ImageView) findViewById(R.id.imgInstagramShare);
        facebookShareImage = (ImageView) findViewById(R.id.imgFacebookShare);
        shareImage = (ImageView) findViewById(R.id.imgShare);
        downloadImage = (ImageView) findViewById(R.id.imgDownload);
        imgWhatsAppShare = (ImageView) findViewById(R.id.imgWhatsAppShare);

        // On API 23 and above only the general share and download buttons stay visible; the three
        // app-specific share buttons are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            instagramShareImage.setVisibility(View.GONE);
            facebookShareImage.setVisibility(View.GONE);
            imgWhatsAppShare.setVisibility(View.GONE);
        } else {
            instagramShareImage.setVisibility(View.VISIBLE);
            facebookShareImage.setVisibility(View.VISIBLE);
            imgWhatsAppShare.setVisibility(View.VISIBLE);
        }

        video_cat_id = getIntent().getStringExtra("video_cat_id");
        video_cat_name = getIntent().getStringExtra("video_cat_name");
        video_pos = getIntent().getIntExtra("position", 1);
        // The list extra must be present and hold an item at video_pos, since the lines below read
        // that index without checks.
        videoStatus_lists = (List<VideoStatusList_Data>) getIntent().getSerializableExtra("videoList");

        videoNameText.setText(videoStatus_lists.get(video_pos).getVideo_name());

        // Needs downloadImage bound and video_pos read, both done above; it sets the icon to done
        // when the file is already in the download folder.
        checkDownloadStatus();
        videoName = videoStatus_lists.get(video_pos).getVideo_link();
        showMedia(iconKeyLink + videoName);

        // InsertUser runs only when getCheckUser returns 0 for this video id and category, storing
        // the item's id, category, name, image, link and language, so an item already recorded is
        // not inserted again.
        int videoK = dbHandler.getCheckUser(videoStatus_lists.get(video_pos).getVideo_id(), video_cat_id);
        if (videoK == 0) {
            dbHandler.InsertUser(videoStatus_lists.get(video_pos).getVideo_id(), video_cat_id,
                    videoStatus_lists.get(video_pos).getVideo_name(), videoStatus_lists.get(video_pos).getVideo_image(),
                    videoStatus_lists.get(video_pos).getVideo_link(), videoStatus_lists.get(video_pos).getVideo_language());
        }
        // Opening the screen sends type "blank", while list taps send "view" and a like sends
        // "like"; the reply overwrites the like and view texts.
        showVdsCounter(videoStatus_lists.get(video_pos).getVideo_id(), "blank");

        // A size of "false", in any case, hides the size text; any other value must parse as a
        // long for Long.valueOf, and AppController.getFileSize formats it for display.
        if (videoStatus_lists.get(video_pos).getImage_size().equalsIgnoreCase("false")) {
            fileSizeText.setVisibility(View.GONE);
        } else {
            String fileSize = AppController.getFileSize(Long.valueOf(videoStatus_lists.get(video_pos).getImage_size()));
            fileSizeText.setText(fileSize);
        }

        // A view count of "0" hides the count, its label and its icon; otherwise the count is
        // shown until showVdsCounter's reply replaces the text.
        if (videoStatus_lists.get(video_pos).getVideo_view().equalsIgnoreCase("0") ||
                videoStatus_lists.get(video_pos).getVideo_view().matches("0") ||
                videoStatus_lists.get(video_pos).getVideo_view() == "0") {
            txtVdsView.setVisibility(View.GONE);
            viewsLabel.setVisibility(View.GONE);
            viewsImage.setVisibility(View.GONE);
        } else {
            txtVdsView.setVisibility(View.VISIBLE);
            viewsLabel.setVisibility(View.VISIBLE);
            viewsImage.setVisibility(View.VISIBLE);
            txtVdsView.setText(videoStatus_lists.get(video_pos).getVideo_view());
        }

        // A length of "0" hides the length and its label; otherwise the string is shown as it is.
        if (videoStatus_lists.get(video_pos).getImage_time_length().equalsIgnoreCase("0")
                || videoStatus_lists.get(video_pos).getImage_time_length().matches("0")
                || videoStatus_lists.get(video_pos).getImage_time_length() == "0") {
            lengthLabel.setVisibility(View.GONE);
            lengthText.setVisibility(View.GONE);
        } else {
            lengthLabel.setVisibility(View.VISIBLE);
            lengthText.setVisibility(View.VISIBLE);
            lengthText.setText(videoStatus_lists.get(video_pos).getImage_time_length());
        }

        imgLike.setOnClickListener(likeClickListener);
        instagramShareImage.setOnClickListener(instagramClickListener);
        facebookShareImage.setOnClickListener(facebookClickListener);
        shareImage.setOnClickListener(shareAllClickListener);
        downloadImage.setOnClickListener(downloadClickListener);
        imgWhatsAppShare.setOnClickListener(whatsAppClickListener);
    }


    /**
     * The folder path is the external storage root with the dwnFolder string appended directly, so
     * that string must begin with a separator; the file name is the video link. For example
     * "/storage/emulated/0" plus "/Videos" and "clip.mp4" gives
     * /storage/emulated/0/Videos/clip.mp4.
     */
    private void checkDownloadStatus() {
        File externaldirectory = Environment.getExternalStorageDirectory();
        File dwnDir = new File(externaldirectory.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
        File file2save = new File(dwnDir, videoStatus_lists.get(video_pos).getVideo_link());
        if (file2save.exists()) {
            downloadImage.setImageResource(R.drawable.ic_dwnload_done);
        } else {
            downloadImage.setImageResource(R.drawable.ic_download);
        }
    }

    /**
     * Shows the same list as a horizontal strip; taps come through RecyclerviewTouchListener
     * rather than the adapter, and each tap reloads this screen for the tapped index.
     */
    private void initRecyclerViewItems() {
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        video_list.setLayoutManager(layoutManager);
        video_list.setHasFixedSize(true);
        video_list.setFocusable(false);
        videoadapter = new VideoFulladapter(mContext, videoStatus_lists);
        video_list.setAdapter(videoadapter);
        videoadapter.notifyDataSetChanged();

        video_list.addOnItemTouchListener(new RecyclerviewTouchListener(getApplicationContext(), video_list, new RecyclerviewClickListner() {
            @Override
            public void onClick(View view, int position) {
                // Uses the connectivity captured in assignKeyGen; when it was false every tap only
                // shows the internet toast.
                if (isConnected) {
                    video_pos = position;
                    videoNameText.setText(videoStatus_lists.get(video_pos).getVideo_name());
                    // isLiked is set to true and then cleared by the block below, so every tap
                    // leaves the like off, the icon disabled and the animation image hidden, ready
                    // for the new item.
                    isLiked = true;
                    checkDownloadStatus();
                    // Reports a view of the newly chosen item and refreshes its like and view
                    // counts from the reply.
                    showVdsCounter(videoStatus_lists.get(video_pos).getVideo_id(), "view");

                    if (isLiked) {
                        isLiked = false;
                        imgLike.setImageResource(R.drawable.ic_like_disable);
                        likeAnimImage.setVisibility(View.GONE);
                    }


                    // Same record-once rule as in assignKeyGen: the item is inserted only when
                    // getCheckUser returns 0.
                    int videoK = dbHandler.getCheckUser(videoStatus_lists.get(video_pos).getVideo_id(), video_cat_id);
                    if (videoK == 0) {
                        dbHandler.InsertUser(videoStatus_lists.get(video_pos).getVideo_id(), video_cat_id,
                                videoStatus_lists.get(video_pos).getVideo_name(), videoStatus_lists.get(video_pos).getVideo_image(),
                                videoStatus_lists.get(video_pos).getVideo_link(), videoStatus_lists.get(video_pos).getVideo_language());
                    }

                    if (videoStatus_lists.get(video_pos).getImage_size().equalsIgnoreCase("false")) {
                        fileSizeText.setVisibility(View.GONE);
                    } else {
                        String fileSize = AppController.getFileSize(Long.valueOf(videoStatus_lists.get(video_pos).getImage_size()));
                        fileSizeText.setText(fileSize);
                    }

                    if (videoStatus_lists.get(video_pos).getVideo_view().equalsIgnoreCase("0") ||
                            videoStatus_lists.get(video_pos).getVideo_view().matches("0") ||
                            videoStatus_lists.get(video_pos).getVideo_view() == "0") {
                        txtVdsView.setVisibility(View.GONE);
                        viewsLabel.setVisibility(View.GONE);
                        viewsImage.setVisibility(View.GONE);
                    } else {
                        txtVdsView.setVisibility(View.VISIBLE);
                        viewsLabel.setVisibility(View.VISIBLE);
                        viewsImage.setVisibility(View.VISIBLE);
                        txtVdsView.setText(videoStatus_lists.get(video_pos).getVideo_view());
                    }

                    if (videoStatus_lists.get(video_pos).getImage_time_length().equalsIgnoreCase("0")
                            || videoStatus_lists.get(video_pos).getImage_time_length().matches("0")
                            || videoStatus_lists.get(video_pos).getImage_time_length() == "0") {
                        lengthLabel.setVisibility(View.GONE);
                        lengthText.setVisibility(View.GONE);
                    } else {
                        lengthLabel.setVisibility(View.VISIBLE);
                        lengthText.setVisibility(View.VISIBLE);
                        lengthText.setText(videoStatus_lists.get(video_pos).getImage_time_length());
                    }

                    // position here is the tapped index, the same value just stored in video_pos,
                    // so the player switches to the chosen item's URL.
                    showMedia(iconKeyLink + videoStatus_lists.get(position).getVideo_link());
                } else {
                    AppController.showToast(mContext, getResources().getString(R.string.check_internet));
                }
            }

            // A long press behaves exactly like a tap.
            @Override
            public void onLongClick(View view, int position) {
                onClick(view, position);
            }
        }));
    }

    /**
     * Builds the transparent bottom sheet from vds_download once per activity; tapping outside or
     * back closes it. sizeText shows the total size and downloadText the percentage during a
     * download.
     */
    private void init_download_bottomsheet() {
        View view = getLayoutInflater().inflate(R.layout.vds_download, null);
        downloadDialog = new BottomSheetDialog(this, R.style.Transparent);
        downloadDialog.setContentView(view);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setCanceledOnTouchOutside(true);
        downloadDialog.setCancelable(true);

        sizeText = (TextView) view.findViewById(R.id.txtMB);
        downloadText = (TextView) view.findViewById(R.id.txtDwnload);
    }

    /**
     * Creates the interstitial and starts its first load; showAds later shows it only after a load
     * has completed.
     */
    private void loadAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("190454E1D2488386E526E1AE68064059").build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only when a load has completed, then always starts a new load so the next call
     * has an ad ready.
     */
    private void showAds() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("190454E1D2488386E526E1AE68064059").build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Static so list taps and setup share one player: stop and reset clear the previous video
     * before the new URI is set. An exception from setVideoURI is swallowed, leaving the player
     * without a source.
     */
    private static void showMedia(String url) {
        videoView1.stop();
        videoView1.reset();
        try {
            videoView1.setVideoURI(Uri.parse(url));
        } catch (Exception e) {
        }
        videoView1.requestFocus();
        // Playback waits for the prepared callback, which seeks to position and starts; the
        // size-change listener does nothing.
        videoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView1.seekTo(position);
                if (position == 0) {
                    videoView1.start();
                }
                videoView1.start();
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    }
                });
            }
        });
    }


    /**
     * Toggles the like state; only turning it on sends the "like" counter to the server, turning
     * it off changes just the icon.
     */
    View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The animation image is shown before the branch; the unlike branch hides it again at
            // once.
            likeAnimImage.setVisibility(View.VISIBLE);
            if (isLiked) {
                isLiked = false;
                imgLike.setImageResource(R.drawable.ic_like_disable);
                likeAnimImage.setVisibility(View.GONE);
            } else {
                isLiked = true;
                showVdsCounter(videoStatus_lists.get(video_pos).getVideo_id(), "like");
                imgLike.setImageResource(R.drawable.ic_likes);
                //Do zoom-in animation on the image
                final Animation animScale = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                likeAnimImage.startAnimation(animScale);

                // Hides the animation image 1000 ms after the zoom starts, on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        likeAnimImage.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        }
    };

    /**
     * A file already present in the download folder only gives a toast; otherwise DownType is set
     * to "download" before the task is created, so the task captures it.
     */
    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.isConnectedToInternet(mContext)) {
                File externaldirectory = Environment.getExternalStorageDirectory();
                File dwnDir = new File(externaldirectory.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                File file2save = new File(dwnDir, videoStatus_lists.get(video_pos).getVideo_link());

                if (file2save.exists()) {
                    AppController.showToast(mContext, getResources().getString(R.string.video_already_dwnload));
                } else {
                    DownType = "download";
                    videoName = videoStatus_lists.get(video_pos).getVideo_link();
                    videoUrl = iconKeyLink + videoName;
                    // The task takes its arguments as a string array of the download URL and the
                    // video's display name.
                    new DownloadFileFromURL().execute(new String[]{videoUrl, videoStatus_lists.get(video_pos).getVideo_name()});
                }
            } else {
                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Installation is checked against the whatsapp_package string, while the intent targets the
     * literal package; DownType is set first, so the download branch below starts a task that
     * captures "whatsappShare".
     */
    View.OnClickListener whatsAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.isConnectedToInternet(mContext)) {
                if (AppController.appInstalledOrNot(mContext, getResources().getString(R.string.whatsapp_package))) {
                    DownType = "whatsappShare";
                    videoName = videoStatus_lists.get(video_pos).getVideo_link();
                    videoUrl = iconKeyLink + videoName;

                    File externaldirectory = Environment.getExternalStorageDirectory();
                    File dwnDir = new File(externaldirectory.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File file2save = new File(dwnDir, videoStatus_lists.get(video_pos).getVideo_link());
                    // With the file already downloaded it is shared at once; otherwise the
                    // download runs and onDownloadFinished shares it afterwards.
                    if (file2save.exists()) {
                        Uri uri = Uri.fromFile(new File(file2save.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.setType("video/*");
                        share.setPackage("com.whatsapp");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file2save.getAbsolutePath()));
                            share.setDataAndType(photoURI, "");
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                        // If the package has no activity for ACTION_SEND, the not-installed toast
                        // is shown instead of a crash.
                        try {
                            mContext.startActivity(share);
                        } catch (ActivityNotFoundException e) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
                        }
                    } else {
                        new DownloadFileFromURL().execute(new String[]{videoUrl, videoStatus_lists.get(video_pos).getVideo_name()});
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
     * Same flow as the whatsAppClickListener for its own package, except the intent carries no
     * text, only the video stream; DownType "InstaShare" is set only when a download is needed.
     */
    View.OnClickListener instagramClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.isConnectedToInternet(mContext)) {
                if (AppController.appInstalledOrNot(mContext, "com.instagram.android")) {
                    File externaldirectory = Environment.getExternalStorageDirectory();
                    File dwnDir = new File(externaldirectory.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File file2save = new File(dwnDir, videoStatus_lists.get(video_pos).getVideo_link());
                    if (file2save.exists()) {
                        Uri uri = Uri.fromFile(new File(file2save.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.setType("video/*");
                        share.setPackage("com.instagram.android");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file2save.getAbsolutePath()));
                            share.setDataAndType(photoURI, "");
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        try {
                            mContext.startActivity(share);
                        } catch (ActivityNotFoundException e) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                        }
                    } else {
                        DownType = "InstaShare";
                        videoName = videoStatus_lists.get(video_pos).getVideo_link();
                        videoUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(new String[]{videoUrl, videoStatus_lists.get(video_pos).getVideo_name()});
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
     * Tries the first messenger package and, if it is not installed, the second; each path shares
     * the existing file or downloads it with its own DownType, "FbShare" or "FbLiteShare", and
     * neither installed gives one toast.
     */
    View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.isConnectedToInternet(mContext)) {
                if (AppController.appInstalledOrNot(mContext, "com.facebook.orca")) {
                    File externaldirectory = Environment.getExternalStorageDirectory();
                    File dwnDir = new File(externaldirectory.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File file2save = new File(dwnDir, videoStatus_lists.get(video_pos).getVideo_link());
                    if (file2save.exists()) {
                        Uri uri = Uri.fromFile(new File(file2save.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.setType("video/*");
                        share.setPackage("com.facebook.orca");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file2save.getAbsolutePath()));
                            share.setDataAndType(photoURI, "");
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                        try {
                            mContext.startActivity(share);
                        } catch (ActivityNotFoundException e) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                        }
                    } else {
                        DownType = "FbShare";
                        videoName = videoStatus_lists.get(video_pos).getVideo_link();
                        videoUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(new String[]{videoUrl, videoStatus_lists.get(video_pos).getVideo_name()});
                    }
                } else if (AppController.appInstalledOrNot(mContext, "com.facebook.mlite")) {
                    File externaldirectory = Environment.getExternalStorageDirectory();
                    File dwnDir = new File(externaldirectory.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File file2save = new File(dwnDir, videoStatus_lists.get(video_pos).getVideo_link());
                    if (file2save.exists()) {
                        Uri uri = Uri.fromFile(new File(file2save.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.setType("video/*");
                        share.setPackage("com.facebook.mlite");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file2save.getAbsolutePath()));
                            share.setDataAndType(photoURI, "");
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                        try {
                            mContext.startActivity(share);
                        } catch (ActivityNotFoundException e) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                        }
                    } else {
                        DownType = "FbLiteShare";
                        videoName = videoStatus_lists.get(video_pos).getVideo_link();
                        videoUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(new String[]{videoUrl, videoStatus_lists.get(video_pos).getVideo_name()});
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
     * Same check, share or download pattern for its own package, with DownType "HikeShare" for the
     * download.
     */
    View.OnClickListener hikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.isConnectedToInternet(mContext)) {
                if (AppController.appInstalledOrNot(mContext, "com.bsb.hike")) {
                    File externaldirectory = Environment.getExternalStorageDirectory();
                    File dwnDir = new File(externaldirectory.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File file2save = new File(dwnDir, videoStatus_lists.get(video_pos).getVideo_link());
                    if (file2save.exists()) {
                        Uri uri = Uri.fromFile(new File(file2save.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.setType("video/*");
                        share.setPackage("com.bsb.hike");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file2save.getAbsolutePath()));
                            share.setDataAndType(photoURI, "");
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                        try {
                            mContext.startActivity(share);
                        } catch (ActivityNotFoundException e) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                        }
                    } else {
                        DownType = "HikeShare";
                        videoName = videoStatus_lists.get(video_pos).getVideo_link();
                        videoUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(new String[]{videoUrl, videoStatus_lists.get(video_pos).getVideo_name()});
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                }
            } else {
                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    View.OnClickListener shareAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.isConnectedToInternet(mContext)) {
                File externaldirectory = Environment.getExternalStorageDirectory();
                File dwnDir = new File(externaldirectory.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                File file2save = new File(dwnDir, videoStatus_lists.get(video_pos).getVideo_link());
                if (file2save.exists()) {
                    Uri uri = Uri.fromFile(new File(file2save.getAbsolutePath()));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file2save.getAbsolutePath()));
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                    mContext.startActivity(Intent.createChooser(share, "Share msg via.."));
                } else {
                    // DownType "AllShare" makes onDownloadFinished open the same chooser once the
                    // file is saved.
                    DownType = "AllShare";
                    videoName = videoStatus_lists.get(video_pos).getVideo_link();
                    videoUrl = iconKeyLink + videoName;
                    new DownloadFileFromURL().execute(new String[]{videoUrl, videoStatus_lists.get(video_pos).getVideo_name()});
                }
            } else {
                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };


    /**
     * Raw AsyncTask: doInBackground runs downloadFile on a worker thread, and onPostExecute hands
     * its path, or null, to onDownloadFinished on the main thread. Each tap creates a new
     * instance, so each download holds its own file and downType.
     */
    @SuppressWarnings("deprecation")
    class DownloadFileFromURL extends AsyncTask {
        /**
         * The target file in the download folder; set by downloadFile and read by
         * onDownloadFinished to build the share URI.
         */
        File file;
        URL url;
        /**
         * Display name from the second argument; inside this class it shadows the activity's
         * static videoName.
         */
        String videoName;
        // What to do with the file, as the tapped button set it. A later tap sets DownType for its
        // own download.
        String downType = DownType;

        /**
         * Connects, creates the download folder, streams the body into a file named after the last
         * URL segment in 1024-byte chunks while posting progress to the bottom sheet, then closes
         * and media-scans the file and returns its absolute path.
         */
        protected String downloadFile(String... strArr) {
            FileOutputStream fileOutput = null;
            InputStream inputStream = null;
            try {
                url = new URL(strArr[0]);
                videoName = strArr[1];

                URLConnection conexion = url.openConnection();
                // A failed connect is only printed; getContentLength and getInputStream below
                // connect again themselves, and a failure there reaches the outer catch.
                try {
                    conexion.connect();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Reset for every download because the progress counters are shared static fields.
                totalSize = conexion.getContentLength();
                downloadedSize = 0;

                // For example, the path /videos/clip.mp4 gives clip.mp4; when the video link holds
                // no '/', this is the same name checkDownloadStatus and the share listeners look
                // for.
                String filename = url.getPath();
                filename = filename.substring(filename.lastIndexOf('/') + 1);

                File externaldirectory = Environment.getExternalStorageDirectory();
                File dwnDir = new File(externaldirectory.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                // Creates the folder and any missing parents; an existing folder is left as it is.
                dwnDir.mkdirs();

                file = new File(dwnDir, filename);

                // Opening the stream creates the file or truncates an existing one.
                fileOutput = new FileOutputStream(file);
                inputStream = conexion.getInputStream();


                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });

                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, so the loop stops there; each chunk is written
                // before it is counted.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                    // The runnable reads the shared counters when it runs, so it may show a later
                    // total than the chunk that posted it. For example 512000 of 2048000 bytes
                    // gives (512000 * 100) / 2048000 = 25 in integer division, shown as "25/100 %
                    // ) ".
                    runOnUiThread(new Runnable() {
                        public void run() {
                            publishProgress(new String[]{"" + (downloadedSize * 100) / totalSize});

                            AppController.getFileSize(downloadedSize);
                            String total = AppController.getFileSize(totalSize);
                            sizeText.setText(total);
                            downloadText.setText((downloadedSize * 100) / totalSize + "/100 % ) ");
                        }
                    });
                }
                // Closed before the media scan so the scanner sees the complete file; the second
                // close in finally has no further effect.
                fileOutput.close();

                // Registers the new file with the media store as video so other apps can list it.
                MediaScannerConnection.scanFile(
                        VideoFullActivity.mContext,
                        new String[]{
                                file.getAbsolutePath()
                        },
                        new String[]{
                                "video/*"
                        },
                        null);
                // This path is the task's result and reaches onDownloadFinished through
                // onPostExecute.
                return file.getAbsolutePath();
            } catch (Exception e) {
                // A failed download keeps no partial file, so it is neither shared nor counted as
                // downloaded.
                if (file != null) {
                    file.delete();
                }
            } finally {
                try {
                    if (fileOutput != null) {
                        fileOutput.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
            }
            return null;
        }

        protected void onDownloadFinished(String downloadURI) {
            // downloadURI is the saved file's path, or null when the download failed.
            if (downloadURI == null) {
                downloadDialog.dismiss();
                AppController.showToast(mContext, getResources().getString(R.string.server_side_problem));
                return;
            }
            // The file is scanned a second time, now from the main thread, with the same path and
            // type.
            MediaScannerConnection.scanFile(
                    VideoFullActivity.mContext,
                    new String[]{
                            file.getAbsolutePath()
                    },
                    new String[]{
                            "video/*"
                    },
                    null);

            // Closes the bottom sheet that onPreExecute opened.
            downloadDialog.dismiss();


            // downType is the DownType the button that started this download set. Each value names
            // what to do with the finished file. A value matching no branch leaves only the scan and the dismissal.
            if (downType.equalsIgnoreCase("download")) {
                // Confirms the download and refreshes the download icon for the item now at
                // video_pos.
                AppController.showToast(mContext, getResources().getString(R.string.video_download));
                checkDownloadStatus();
            } else if (downType.equalsIgnoreCase("whatsappShare")) {
                checkDownloadStatus();
                if (AppController.appInstalledOrNot(mContext, "com.whatsapp")) {
                    Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.setType("video/*");
                    share.setPackage("com.whatsapp");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file.getAbsolutePath()));
                        share.setDataAndType(photoURI, "");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                    }

                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                    try {
                        mContext.startActivity(share);
                    } catch (ActivityNotFoundException e) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
                }

            } else if (downType.equalsIgnoreCase("InstaShare")) {
                checkDownloadStatus();
                if (AppController.appInstalledOrNot(mContext, "com.instagram.android")) {
                    Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.setType("video/*");
                    share.setPackage("com.instagram.android");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file.getAbsolutePath()));
                        share.setDataAndType(photoURI, "");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        mContext.startActivity(share);
                    } catch (ActivityNotFoundException e) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                }
            } else if (downType.equalsIgnoreCase("FbShare")) {
                checkDownloadStatus();
                if (AppController.appInstalledOrNot(mContext, "com.facebook.orca")) {
                    Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.setType("video/*");
                    share.setPackage("com.facebook.orca");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file.getAbsolutePath()));
                        share.setDataAndType(photoURI, "");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                    }

                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                    try {
                        mContext.startActivity(share);
                    } catch (ActivityNotFoundException e) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                    }

                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                }
            } else if (downType.equalsIgnoreCase("FbLiteShare")) {
                checkDownloadStatus();
                if (AppController.appInstalledOrNot(mContext, "com.facebook.mlite")) {
                    File externaldirectory = Environment.getExternalStorageDirectory();
                    File dwnDir = new File(externaldirectory.getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File file2save = new File(dwnDir, videoStatus_lists.get(video_pos).getVideo_link());

                    Uri uri = Uri.fromFile(new File(file2save.getAbsolutePath()));

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.setType("video/*");
                    share.setPackage("com.facebook.mlite");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file2save.getAbsolutePath()));
                        share.setDataAndType(photoURI, "");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                    }

                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                    try {
                        mContext.startActivity(share);
                    } catch (ActivityNotFoundException e) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                    }

                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                }
            } else if (downType.equalsIgnoreCase("HikeShare")) {
                checkDownloadStatus();
                if (AppController.appInstalledOrNot(mContext, "com.bsb.hike")) {
                    Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.setType("video/*");
                    share.setPackage("com.bsb.hike");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file.getAbsolutePath()));
                        share.setDataAndType(photoURI, "");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                    }

                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                    try {
                        mContext.startActivity(share);
                    } catch (ActivityNotFoundException e) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                    }

                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                }
            } else if (downType.equalsIgnoreCase("AllShare")) {
                checkDownloadStatus();
                Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file.getAbsolutePath()));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + playStoreLink);
                mContext.startActivity(Intent.createChooser(share, "Share msg via.."));
            }
        }

        /**
         * Before starting background thread show the download dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloadDialog.show();
        }

        /**
         * execute receives the String[] itself as its varargs array, so objects has runtime type
         * String[] and the cast holds; passing separate arguments would build an Object[] and fail
         * the cast.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadFile((String[]) objects);
        }

        /**
         * Runs on the main thread, so onDownloadFinished may touch views and start activities.
         */
        @Override
        protected void onPostExecute(Object o) {
            onDownloadFinished((String) o);
        }
    }

    /**
     * For the id progress_bar_type this builds a cancelable horizontal progress dialog ranging
     * from 0 to 100, shows it, keeps it in pDialog and returns it; any other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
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
     * Runs the first-run tutorial as a sequence over the like, download and app-specific share
     * buttons, in that order with ids 1 to 3. Both finishing and cancelling store 1 under
     * Reset_Tutorial_Key, which the check in assignKeyGen reads on the next launch.
     */
    private void showTargetViewer() {
        TapTarget like_target, download_target, share_target;

        like_target = TapTarget.forView(findViewById(R.id.imglike), getResources().getString(R.string.like_vds), getResources().getString(R.string.like_vds_desc))
                .dimColor(android.R.color.transparent)
                .outerCircleColor(R.color.yellow)
                .targetCircleColor(R.color.gradiant)
                .textColor(R.color.colorBlack)
                .id(1);


        download_target = TapTarget.forView(findViewById(R.id.imgDownload), getResources().getString(R.string.dwn_vds), getResources().getString(R.string.dwn_vds_desc))
                .dimColor(android.R.color.transparent)
                .outerCircleColor(R.color.gradiant)
                .targetCircleColor(R.color.yellow)
                .textColor(R.color.colorWhite)
                .transparentTarget(true)
                .id(2);

        share_target = TapTarget.forView(findViewById(R.id.imgWhatsAppShare), getResources().getString(R.string.share_vds), getResources().getString(R.string.share_vds_desc))
                .dimColor(android.R.color.transparent)
                .outerCircleColor(R.color.yellow)
                .targetCircleColor(R.color.gradiant)
                .textColor(R.color.colorBlack)
                .id(3);

        new TapTargetSequence(this)
                .targets(like_target, download_target, share_target)
                .listener(new TapTargetSequence.Listener() {

                    @Override
                    public void onSequenceFinish() {
                        dbHandler.UpdateTutorial(AppController.Reset_Tutorial_Key, 1);
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                    }

                    // Cancelling shows an alert whose positive button is itself highlighted with a
                    // non-cancelable target; tapping that target dismisses the alert.
                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                        final AlertDialog dialog = new AlertDialog.Builder(VideoFullActivity.this)
                                .setTitle(getResources().getString(R.string.cancel_vds))
                                .setMessage(getResources().getString(R.string.cancel_vds_desc))
                                .setPositiveButton(getResources().getString(R.string.cancel_oops), null)
                                .show();

                        TapTargetView.showFor(dialog,
                                TapTarget.forView(dialog.getButton(DialogInterface.BUTTON_POSITIVE), getResources().getString(R.string.cancel_vds), getResources().getString(R.string.cancel_tuto))
                                        .cancelable(false)
                                        .tintTarget(false), new TapTargetView.Listener() {
                                    @Override
                                    public void onTargetClick(TapTargetView view) {
                                        super.onTargetClick(view);

                                        dialog.dismiss();
                                    }
                                });
                        // Stored right after the alert is shown, so a cancelled tutorial is not
                        // offered again either.
                        dbHandler.UpdateTutorial(AppController.Reset_Tutorial_Key, 1);
                    }
                }).start();
    }

    /**
     * Sends a counter event of the given type, "blank", "view" or "like" in this activity, for
     * countId in the current category, using the static key and auth_token; a new Retrofit service
     * is created on every call. The request is asynchronous and a failure leaves the texts
     * unchanged.
     */
    public static void showVdsCounter(String countId, final String type) {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<PopularCounter> call = apiInterface.getVideoCounter(key, auth_token,
                video_cat_id, countId, type);
        call.enqueue(new retrofit2.Callback<PopularCounter>() {
            @Override
            public void onResponse(Call<PopularCounter> call, Response<PopularCounter> response) {

                // Retrofit delivers this callback on the main thread, so the texts can be set
                // directly; the like and view counts come from the first entry of the first
                // counter list in the body.
                if (response != null && response.body() != null) {
                    txtVdsLike.setText(response.body().getPopularMainJsons().get(0).getDataCounterList().get(0).getVideo_like());
                    txtVdsView.setText(response.body().getPopularMainJsons().get(0).getDataCounterList().get(0).getVideo_view());
                }

            }

            @Override
            public void onFailure(Call<PopularCounter> call, Throwable t) {

            }
        });
    }

    /**
     * Reloads preferences and the token on every resume, so a token saved elsewhere while this
     * screen was paused is used by later counter calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppController.checkAllKey();
        pref = this.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        auth_token = pref.getString("auth_token", null);
        if (auth_token == null) {
            auth_token = AppController.auth_token;
        }

        // onResume runs after onCreate, so the list has been read from the intent; when it is
        // empty, the list held by VideoListActivity is used instead.
        if (videoStatus_lists.isEmpty()) {
            videoStatus_lists = VideoListActivity.videoList_innerJsons;
        }
    }
}
