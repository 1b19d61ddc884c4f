/*
 * Plays one video chosen from a list handed over in the launching intent, shows its size, length,
 * view and like counts, and lets the user like, download or share it. onCreate calls assignKeyGen,
 * which reads the stored token and keys, binds the views, reads the list, selects video_pos,
 * streams that entry through showMedia, records it in the local database and asks the server for
 * its counters. A horizontal strip then lets a tap change video_pos and refresh the same fields.
 * The share and download listeners look for the video in the download folder; when it is missing
 * they set DownType and start DownloadFileFromURL, whose onDownloadComplete finishes the chosen
 * action. Subclasses swap the data source through readVideoList, createStripAdapter and
 * fallbackVideoList.
 */
package com.lorrodex.video.status.activities.main.fullview;

import android.app.NotificationManager;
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
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.lorrodex.video.status.adapter.LatestFulladapter;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.customview.fullscreen_videoview.FullscreenVideoLayout;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.fragment.LatestFragment;
import com.lorrodex.video.status.interfaces.RecyclerviewClickListner;
import com.lorrodex.video.status.listner.RecyclerviewTouchListener;
import com.lorrodex.video.status.model.TutorialData;
import com.lorrodex.video.status.model.counter.PopularCounter;
import com.lorrodex.video.status.model.latest.Latest_dataJson;
import com.lorrodex.video.status.utils.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state here is static, so it outlives each instance and is shared by every instance of this
 * class and its subclasses; the static showMedia and showVdsCounter reach the screen only through
 * these fields.
 */
public class LatestFullActivity extends AppCompatActivity {
    public static final int progress_bar_type = 0;
    public static String TAG = LatestFullActivity.class.getSimpleName();
    public static FullscreenVideoLayout videoView1;
    /**
     * Offset handed to seekTo when a video is prepared in showMedia; with 0 the prepared listener
     * starts playback straight away.
     */
    public static int position = 0;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    /**
     * iconKeyLink is the prefix that each video_link is appended to, both for streaming and for
     * downloading. DownType is written by a share or download listener just before it starts a
     * task, and each task copies it when it is constructed.
     */
    public static String auth_token, iconKeyLink, DownType;
    public static RecyclerView video_list;
    public static TextView txtVdsLike, txtVdsView;
    public static List<Latest_dataJson> latest_mainJsonList;
    public static Context mContext;
    public static String key;
    public static ApiInterface apiInterface;
    public static String videoName;
    public static ImageView imgLike;
    /**
     * Category id of the shown video, refreshed by the like listener before it sends a counter
     * request.
     */
    public static String video_cat_id = "";
    public static LatestFulladapter videoadapter;
    public static String FbType = "fbmsg";
    /**
     * One fixed id, so each download's notification replaces the one from the previous download.
     */
    int notificationId = 1;
    ImageView shareButton, downloadButton, whatsAppShareButton;
    LinearLayoutManager layoutManager;
    TextView sizeText, lengthText, viewCountLabel, lengthLabel;
    ImageView viewIcon;
    ImageView instagramShareButton, likeAnimationImage, facebookShareButton;
    TextView videoNameText;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder build;
    /**
     * Local toggle for the like button only; it starts false and is reset on every strip tap.
     */
    boolean liked = false;
    String videoUrl;
    BottomSheetDialog downloadDialog;
    String shareText;

    TextView megabytesText, downloadPercentText;
    /**
     * Index into latest_mainJsonList of the video on screen. It comes from the intent at start and
     * from strip taps later, and every listener reads the current entry through it.
     */
    public static int video_pos;
    /**
     * Connectivity snapshot taken once in assignKeyGen; strip taps test this value and do not
     * check the network again.
     */
    boolean connected;
    DataBaseHandler database;

    /**
     * Toggles the like state. Turning it on sends a "like" counter request, swaps in the filled
     * icon, plays the zoom animation and hides the overlay after one second. Turning it off only
     * restores the empty icon and hides the overlay, and sends no request.
     */
    View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Category is read from the current entry so the counter request carries the category
            // of the video on screen.
            video_cat_id = latest_mainJsonList.get(video_pos).getVideo_cat_id();
            likeAnimationImage.setVisibility(View.VISIBLE);
            if (liked) {
                liked = false;
                imgLike.setImageResource(R.drawable.ic_like_disable);
                likeAnimationImage.setVisibility(View.GONE);
                video_cat_id = latest_mainJsonList.get(video_pos).getVideo_cat_id();
            } else {
                liked = true;
                showVdsCounter(latest_mainJsonList.get(video_pos).getVideo_id(), video_cat_id, "like");
                imgLike.setImageResource(R.drawable.ic_likes);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                likeAnimationImage.startAnimation(animation);
                // The Handler is created on the main thread inside onClick, so the delayed hide
                // also runs there, 1000 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        likeAnimationImage.setVisibility(View.GONE);
                    }
                }, 1000);

            }
        }
    };
    /**
     * Downloads the current video unless a file named by its video_link already sits in the
     * download folder, in which case only a toast is shown. A network check comes first in both
     * cases.
     */
    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.isConnectedToInternet(mContext)) {

                // Folder is the external storage root plus the dwnFolder string resource. The same
                // path is built in every listener, in checkDownloadStatus and in downloadFile, so
                // they all agree on where a video lives.
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                if (new File(folder, latest_mainJsonList.get(video_pos).getVideo_link()).exists()) {
                    AppController.showToast(mContext, getResources().getString(R.string.video_already_dwnload));
                } else {
                    DownType = "download";
                    videoName = latest_mainJsonList.get(video_pos).getVideo_link();
                    // Example: a prefix ending in a slash followed by clip.mp4 gives a URL ending
                    // in /clip.mp4. downloadFile later keeps only the last path segment, clip.mp4,
                    // as the file name, which is the same name the existence check above looks
                    // for.
                    videoUrl = iconKeyLink + videoName;
                    Log.e(TAG, "onClick: App Url : " + videoUrl);
                    // The task is passed the URL as a one-element String array; doInBackground
                    // reads it back as that array.
                    new DownloadFileFromURL().execute(new String[]{videoUrl});
                }

            } else {
                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };
    /**
     * Shares the current video with one fixed messaging package. It needs a connection and the
     * package installed even when the file is already local. DownType and videoUrl are set before
     * the file check, so a missing file goes straight into a download that ends in the same share.
     */
    View.OnClickListener whatsAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.isConnectedToInternet(mContext)) {
                if (AppController.appInstalledOrNot(mContext, getResources().getString(R.string.whatsapp_package))) {
                    DownType = "whatsappShare";
                    videoName = latest_mainJsonList.get(video_pos).getVideo_link();
                    videoUrl = iconKeyLink + videoName;
                    File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File file = new File(folder, latest_mainJsonList.get(video_pos).getVideo_link());
                    if (file.exists()) {
                        // File URI kept for EXTRA_STREAM. On API 24 (N) and later the data is also
                        // set to a FileProvider content URI whose authority is this app's package
                        // name plus ".provider", with read permission granted to the receiver.
                        Uri free = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setType("video/*");
                        whatsappIntent.setPackage("com.whatsapp");
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            whatsappIntent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file.getAbsolutePath())), "");
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                        }
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                        // Message text is the sharess string, a blank line, then shareText, the
                        // store link built from the package name.
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareText);
                        // The package check above can pass while no activity in that package
                        // accepts the intent; that case ends in the not-installed toast and does
                        // not crash.
                        try {
                            mContext.startActivity(whatsappIntent);
                        } catch (ActivityNotFoundException ex) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
                        }
                    } else {
                        // Nothing is shared now; onDownloadComplete performs the share once the
                        // file is saved, using the DownType set above.
                        new DownloadFileFromURL().execute(new String[]{videoUrl});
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
     * Same flow as the listener above for a different fixed package, except that no EXTRA_TEXT is
     * attached and DownType is set only when a download is needed.
     */
    View.OnClickListener instagramClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.isConnectedToInternet(mContext)) {
                String packageName = "com.instagram.android";
                if (AppController.appInstalledOrNot(mContext, packageName)) {
                    File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File file = new File(folder, latest_mainJsonList.get(video_pos).getVideo_link());
                    if (file.exists()) {
                        Uri free = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setType("video/*");
                        whatsappIntent.setPackage(packageName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            whatsappIntent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file.getAbsolutePath())), "");
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                        }
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                        try {
                            mContext.startActivity(whatsappIntent);
                        } catch (ActivityNotFoundException ex) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                        }
                    } else {
                        DownType = "InstaShare";
                        videoName = latest_mainJsonList.get(video_pos).getVideo_link();
                        videoUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(new String[]{videoUrl});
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
     * Tries the first of two messenger packages, then the second. The DownType value, FbShare or
     * FbLiteShare, records which one was installed so onDownloadComplete sends the file to that
     * same package.
     */
    View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.isConnectedToInternet(mContext)) {
                // With neither package installed, only the not-installed toast is shown.
                if (AppController.appInstalledOrNot(mContext, "com.facebook.orca")) {
                    String packageName = "com.facebook.orca";
                    File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File file = new File(folder, latest_mainJsonList.get(video_pos).getVideo_link());
                    if (file.exists()) {
                        Uri free = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setType("video/*");
                        whatsappIntent.setPackage(packageName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            whatsappIntent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file.getAbsolutePath())), "");
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                        }
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareText);
                        try {
                            mContext.startActivity(whatsappIntent);
                        } catch (ActivityNotFoundException ex) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                        }
                    } else {
                        DownType = "FbShare";
                        videoName = latest_mainJsonList.get(video_pos).getVideo_link();
                        videoUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(new String[]{videoUrl});
                    }
                } else if (AppController.appInstalledOrNot(mContext, "com.facebook.mlite")) {
                    String packageName = "com.facebook.mlite";
                    File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File file = new File(folder, latest_mainJsonList.get(video_pos).getVideo_link());
                    if (file.exists()) {
                        Uri free = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setType("video/*");
                        whatsappIntent.setPackage(packageName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            whatsappIntent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file.getAbsolutePath())), "");
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                        }
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareText);
                        try {
                            mContext.startActivity(whatsappIntent);
                        } catch (ActivityNotFoundException ex) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                        }
                    } else {
                        DownType = "FbLiteShare";
                        videoName = latest_mainJsonList.get(video_pos).getVideo_link();
                        videoUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(new String[]{videoUrl});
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
     * Same pattern for another fixed package; a missing file triggers a download with DownType
     * HikeShare.
     */
    View.OnClickListener hikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.isConnectedToInternet(mContext)) {
                String packageName = "com.bsb.hike";
                if (AppController.appInstalledOrNot(mContext, packageName)) {
                    File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                    File file = new File(folder, latest_mainJsonList.get(video_pos).getVideo_link());
                    if (file.exists()) {
                        Uri free = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.setType("video/*");
                        intent.setPackage(packageName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file.getAbsolutePath())), "");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            intent.putExtra(Intent.EXTRA_STREAM, free);
                        }
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, free);
                        intent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareText);
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                        }
                    } else {
                        DownType = "HikeShare";
                        videoName = latest_mainJsonList.get(video_pos).getVideo_link();
                        videoUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(new String[]{videoUrl});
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
     * Offers the video to any app through the system chooser rather than a fixed package. If the
     * file is missing it is downloaded first with DownType AllShare.
     */
    View.OnClickListener allShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.isConnectedToInternet(mContext)) {
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                File file = new File(folder, latest_mainJsonList.get(video_pos).getVideo_link());
                if (file.exists()) {
                    Uri free = Uri.fromFile(new File(file.getAbsolutePath()));
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On N and later the stream URI itself is replaced by the FileProvider
                        // content URI, so EXTRA_STREAM carries the content URI and not the file
                        // URI.
                        free = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(file.getAbsolutePath()));
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, free);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareText);
                    mContext.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                } else {
                    DownType = "AllShare";
                    videoName = latest_mainJsonList.get(video_pos).getVideo_link();
                    videoUrl = iconKeyLink + videoName;
                    new DownloadFileFromURL().execute(new String[]{videoUrl});
                }
            } else {
                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Called from onCreate after setContentView. The order matters: mContext must be set before
     * any call that uses it, the bottom sheet must exist before any download can show it, and the
     * views must be bound before the list entry fills them. Listeners are attached last, once all
     * the fields they read are set.
     */
    private void assignKeyGen() {

        mContext = this;
        connected = AppController.isConnectedToInternet(mContext);

        // Must run before auth_token is read, because the fallback below uses
        // AppController.auth_token.
        AppController.checkAllKey();
        // When no token is stored, the AppController value is used.
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Token saved under "auth_token" in the "MyPref" preferences; it is sent with every
        // counter request.
        auth_token = pref.getString("auth_token", null);
        if (auth_token == null) {
            auth_token = AppController.auth_token;
        }

        // One notification manager and one builder, shared by every download this activity starts.
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        build = new NotificationCompat.Builder(this);

        // API key sent with every counter request from showVdsCounter.
        key = AppController.appsApiKey(mContext);

        init_download_bottomsheet();

        database = new DataBaseHandler(mContext);

        // Only the first row is read, and a value of 0 there means the tutorial has not been shown
        // yet. The list needs at least one row, since get(0) throws on an empty list.
        // showTargetViewer writes 1 when the user finishes or cancels it.
        List<TutorialData> data = database.getCheckTutorialAll();
        if (((data.get(0).getTutorial_value()) == 0)) {
            // Runs before the view fields are bound; that is fine because showTargetViewer looks
            // its targets up with findViewById on the content view set in onCreate.
            showTargetViewer();
        }


        // Base prefix for every video URL built in this class.
        iconKeyLink = AppController.ApiFolderMoreKey();
        database = new DataBaseHandler(mContext);
        // Store link built from this app's package name and appended to the message text of each
        // share.
        shareText = "https://play.google.com/store/apps/details?id=" + mContext.getPackageName().toString();
        videoView1 = findViewById(R.id.videoView1);
        video_list = findViewById(R.id.recyclerRecentRecycler);
        txtVdsLike = findViewById(R.id.txtVdsLike);
        likeAnimationImage = findViewById(R.id.imgLikeImage);
        imgLike = findViewById(R.id.imglike);
        sizeText = findViewById(R.id.txtVdsSize);
        txtVdsView = findViewById(R.id.txtVdsView);
        lengthText = findViewById(R.id.txtVdsLength);
        viewCountLabel = findViewById(R.id.dim1);
        lengthLabel = findViewById(R.id.dim2);
        viewIcon = findViewById(R.id.imgViewer);
        instagramShareButton = findViewById(R.id.imgInstagramShare);
        facebookShareButton = findViewById(R.id.imgFacebookShare);
        videoNameText = findViewById(R.id.txtVideoName);
        shareButton = findViewById(R.id.imgShare);
        downloadButton = findViewById(R.id.imgDownload);
        whatsAppShareButton = findViewById(R.id.imgWhatsAppShare);
        // From API 23 (M) onward, the three fixed-package share buttons are hidden, so only the
        // chooser share and the download buttons remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            instagramShareButton.setVisibility(View.GONE);
            facebookShareButton.setVisibility(View.GONE);
            whatsAppShareButton.setVisibility(View.GONE);
        } else {
            instagramShareButton.setVisibility(View.VISIBLE);
            facebookShareButton.setVisibility(View.VISIBLE);
            whatsAppShareButton.setVisibility(View.VISIBLE);
        }


        // Index of the entry to open; it defaults to 1 when the extra is absent. It must be a
        // valid index into the list read next, or the lookups below throw.
        video_pos = getIntent().getIntExtra("position", 1);
        // Every later lookup indexes into this list with video_pos.
        latest_mainJsonList = readVideoList();

        videoNameText.setText(latest_mainJsonList.get(video_pos).getVideo_name());
        checkDownloadStatus();
        videoName = latest_mainJsonList.get(video_pos).getVideo_link();
        // The video always streams from the server URL here, even when a downloaded copy exists.
        showMedia(iconKeyLink + videoName);

        // getCheckUser returning 0 means this id and category pair is not stored yet, so each
        // video is inserted only once, with its name, image, link and language.
        if (database.getCheckUser(latest_mainJsonList.get(video_pos).getVideo_id(), latest_mainJsonList.get(video_pos).getVideo_cat_id()) == 0) {
            database.InsertUser(latest_mainJsonList.get(video_pos).getVideo_id(), latest_mainJsonList.get(video_pos).getVideo_cat_id(),
                    latest_mainJsonList.get(video_pos).getVideo_name(), latest_mainJsonList.get(video_pos).getVideo_image(),
                    latest_mainJsonList.get(video_pos).getVideo_link(), latest_mainJsonList.get(video_pos).getVideo_language());
        }
        // The type "blank" is sent when the screen opens, "view" on strip taps and "like" on
        // likes; the response fills the like and view counts.
        showVdsCounter(latest_mainJsonList.get(video_pos).getVideo_id(), latest_mainJsonList.get(video_pos).getVideo_cat_id(), "blank");

        // The string "false" marks an unknown size and hides the size text. Any other value is
        // parsed as a long, which throws NumberFormatException if it is not numeric, and is
        // formatted by AppController.getFileSize.
        if (latest_mainJsonList.get(video_pos).getImage_size().equalsIgnoreCase("false")) {
            sizeText.setVisibility(View.GONE);
        } else {

            String FileSize = AppController.getFileSize(Long.valueOf(latest_mainJsonList.get(video_pos).getImage_size()));

            sizeText.setText(FileSize);
        }

        // The row is hidden only when the value is exactly "0"; all three tests look for that one
        // string. For example, "12" shows the row with text 12, while "0" hides the text, the
        // label and the icon.
        if (!(latest_mainJsonList.get(video_pos).getVideo_view().equalsIgnoreCase("0")) && !(latest_mainJsonList.get(video_pos).getVideo_view().matches("0")) && latest_mainJsonList.get(video_pos).getVideo_view() != "0") {
            txtVdsView.setVisibility(View.VISIBLE);
            viewCountLabel.setVisibility(View.VISIBLE);
            viewIcon.setVisibility(View.VISIBLE);
            txtVdsView.setText(latest_mainJsonList.get(video_pos).getVideo_view());
        } else {
            txtVdsView.setVisibility(View.GONE);
            viewCountLabel.setVisibility(View.GONE);
            viewIcon.setVisibility(View.GONE);
        }


        // Same rule for the length: the exact string "0" hides both the label and the value, and
        // any other string is shown as given.
        if (!(latest_mainJsonList.get(video_pos).getImage_time_length().equalsIgnoreCase("0")) && !(latest_mainJsonList.get(video_pos).getImage_time_length().matches("0")) && latest_mainJsonList.get(video_pos).getImage_time_length() != "0") {
            lengthLabel.setVisibility(View.VISIBLE);
            lengthText.setVisibility(View.VISIBLE);
            lengthText.setText(latest_mainJsonList.get(video_pos).getImage_time_length());
        } else {
            lengthLabel.setVisibility(View.GONE);
            lengthText.setVisibility(View.GONE);
        }

        // The hike listener is not attached to any view here.
        imgLike.setOnClickListener(likeClickListener);
        instagramShareButton.setOnClickListener(instagramClickListener);
        facebookShareButton.setOnClickListener(facebookClickListener);
        shareButton.setOnClickListener(allShareClickListener);
        downloadButton.setOnClickListener(downloadClickListener);
        whatsAppShareButton.setOnClickListener(whatsAppClickListener);

    }

    /**
     * The caller must put a Serializable List of Latest_dataJson under "videoList". A subclass
     * opened with another list type hands it over here as Latest_dataJson items.
     */
    protected List<Latest_dataJson> readVideoList() {
        // Unchecked cast: the extra must be a List whose elements are Latest_dataJson, or a
        // ClassCastException appears later when an element is read.
        return (List<Latest_dataJson>) getIntent().getSerializableExtra("videoList");
    }

    /**
     * Shows the done icon when the current entry's file exists in the download folder. It runs
     * when the screen opens, on every strip tap and after every download, and always checks the
     * entry at the current video_pos.
     */
    private void checkDownloadStatus() {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.dwnFolder));
        if (new File(folder, latest_mainJsonList.get(video_pos).getVideo_link()).exists()) {
            downloadButton.setImageResource(R.drawable.ic_dwnload_done);
        } else {
            downloadButton.setImageResource(R.drawable.ic_download);
        }
    }


    /**
     * Builds the horizontal strip of videos from createStripAdapter. A tap switches the whole
     * screen to the tapped entry, and a long press does the same.
     */
    private void initRecyclerViewItems() {
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        video_list.setLayoutManager(layoutManager);
        // Fixed size lets the RecyclerView skip a full layout pass when item contents change.
        video_list.setHasFixedSize(true);
        // Not focusable, so the strip does not take focus from the video view, which requests
        // focus in showMedia.
        video_list.setFocusable(false);
        RecyclerView.Adapter stripAdapter = createStripAdapter();
        video_list.setAdapter(stripAdapter);
        stripAdapter.notifyDataSetChanged();
        //Set Long or Short Click Listeners For Recyclerview Items
        video_list.addOnItemTouchListener(new RecyclerviewTouchListener(getApplicationContext(), video_list, new RecyclerviewClickListner() {
            @Override
            public void onClick(View view, int position) {

                // Uses the snapshot taken at creation; if the network dropped later, taps still go
                // through and only the stream or the request fails.
                if (connected) {
                    video_pos = position;
                    videoNameText.setText(latest_mainJsonList.get(video_pos).getVideo_name());
                    checkDownloadStatus();
                    // liked is set to true and then cleared at once by the check below. The net
                    // effect is that each tap resets the like state and shows the empty like icon
                    // for the new video.
                    liked = true;
                    // Reports a "view" for the tapped video and refreshes its like and view counts
                    // when the reply arrives.
                    showVdsCounter(latest_mainJsonList.get(video_pos).getVideo_id(), latest_mainJsonList.get(video_pos).getVideo_cat_id(), "view");
                    if (liked) {
                        liked = false;
                        imgLike.setImageResource(R.drawable.ic_like_disable);
                        likeAnimationImage.setVisibility(View.GONE);
                    }
                    // Same insert-once rule as at startup, applied to the tapped entry.
                    if (database.getCheckUser(latest_mainJsonList.get(video_pos).getVideo_id(), latest_mainJsonList.get(video_pos).getVideo_cat_id()) == 0) {
                        database.InsertUser(latest_mainJsonList.get(video_pos).getVideo_id(), latest_mainJsonList.get(video_pos).getVideo_cat_id(),
                                latest_mainJsonList.get(video_pos).getVideo_name(), latest_mainJsonList.get(video_pos).getVideo_image(),
                                latest_mainJsonList.get(video_pos).getVideo_link(), latest_mainJsonList.get(video_pos).getVideo_language());
                    }

                    // Same size, view and length display rules as in assignKeyGen, applied to the
                    // tapped entry.
                    if (latest_mainJsonList.get(video_pos).getImage_size().equalsIgnoreCase("false")) {
                        sizeText.setVisibility(View.GONE);
                    } else {

                        String FileSize = AppController.getFileSize(Long.valueOf(latest_mainJsonList.get(video_pos).getImage_size()));

                        sizeText.setText(FileSize);
                    }

                    if (!(latest_mainJsonList.get(video_pos).getVideo_view().equalsIgnoreCase("0")) && !(latest_mainJsonList.get(video_pos).getVideo_view().matches("0")) && latest_mainJsonList.get(video_pos).getVideo_view() != "0") {
                        txtVdsView.setVisibility(View.VISIBLE);
                        viewCountLabel.setVisibility(View.VISIBLE);
                        viewIcon.setVisibility(View.VISIBLE);
                        txtVdsView.setText(latest_mainJsonList.get(video_pos).getVideo_view());
                    } else {
                        txtVdsView.setVisibility(View.GONE);
                        viewCountLabel.setVisibility(View.GONE);
                        viewIcon.setVisibility(View.GONE);
                    }


                    if (!(latest_mainJsonList.get(video_pos).getImage_time_length().equalsIgnoreCase("0")) && !(latest_mainJsonList.get(video_pos).getImage_time_length().matches("0")) && latest_mainJsonList.get(video_pos).getImage_time_length() != "0") {
                        lengthLabel.setVisibility(View.VISIBLE);
                        lengthText.setVisibility(View.VISIBLE);
                        lengthText.setText(latest_mainJsonList.get(video_pos).getImage_time_length());
                    } else {
                        lengthLabel.setVisibility(View.GONE);
                        lengthText.setVisibility(View.GONE);
                    }

                    // position equals video_pos at this point, so the stream matches the fields
                    // just filled.
                    showMedia(iconKeyLink + latest_mainJsonList.get(position).getVideo_link());
                } else {
                    AppController.showToast(mContext, getResources().getString(R.string.check_internet));
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press is handled exactly like a tap.
                onClick(view, position);

            }
        }));

    }

    /**
     * The strip's adapter over the list the activity was opened with. A subclass supplies its own.
     */
    protected RecyclerView.Adapter createStripAdapter() {
        // The adapter is also kept in the static videoadapter field.
        videoadapter = new LatestFulladapter(mContext, latest_mainJsonList);
        return videoadapter;
    }

    /**
     * Builds the download progress sheet once and reuses it for every download. onPreExecute shows
     * it, onDownloadComplete dismisses it, and the progress runnable writes into megabytesText and
     * downloadPercentText.
     */
    private void init_download_bottomsheet() {
        View sheetView = getLayoutInflater().inflate(R.layout.vds_download, null);
        downloadDialog = new BottomSheetDialog(this, R.style.Transparent);
        downloadDialog.setContentView(sheetView);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setCanceledOnTouchOutside(true);
        downloadDialog.setCancelable(true);
        megabytesText = (TextView) sheetView.findViewById(R.id.txtMB);
        downloadPercentText = (TextView) sheetView.findViewById(R.id.txtDwnload);
    }

    private InterstitialAd interstitialAd;

    /**
     * Creates the interstitial with the unit id from resources and starts loading it; showAds
     * needs this to have run first, because it dereferences interstitialAd.
     */
    private void loadAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest;
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only if loading has already finished, then starts another load either way so a
     * later call can find one ready.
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
    public void onBackPressed() {
        // The activity finishes first, then showAds runs.
        super.onBackPressed();
        showAds();
    }

    /**
     * Stops and resets the player before switching source, so each call replaces any video that is
     * playing. Exceptions from setVideoURI are swallowed, and the prepared listener only fires if
     * the source is accepted.
     */
    private static void showMedia(String file_urls) {

        videoView1.stop();
        videoView1.reset();
        try {
            videoView1.setVideoURI(Uri.parse(file_urls));
        } catch (Exception ex) {

        }

        videoView1.requestFocus();
        videoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Example: with position 0 the sequence is seek to 0, start, pause, start, so
                // playback runs from the beginning. With a nonzero position it seeks there, then
                // pause and start resume from that point.
                videoView1.seekTo(position);
                if (position == 0) {
                    videoView1.start();
                }

                videoView1.pause();
                videoView1.start();


                // Empty listener; size changes need no handling here.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    }
                });
            }
        });
    }

    /**
     * Shows a three-step tour over the like, download and fixed share buttons. Finishing or
     * cancelling it writes 1 to the tutorial row, so assignKeyGen does not show it again.
     */
    private void showTargetViewer() {
        new TapTargetSequence(this)
                .targets(
                        TapTarget.forView(findViewById(R.id.imglike), getResources().getString(R.string.like_vds), getResources().getString(R.string.like_vds_desc))
                                .dimColor(android.R.color.transparent).outerCircleColor(R.color.yellow).targetCircleColor(R.color.gradiant).textColor(R.color.colorBlack).id(1),
                        TapTarget.forView(findViewById(R.id.imgDownload), getResources().getString(R.string.dwn_vds), getResources().getString(R.string.dwn_vds_desc))
                                .dimColor(android.R.color.transparent).outerCircleColor(R.color.gradiant).targetCircleColor(R.color.yellow).textColor(R.color.colorWhite).transparentTarget(true).id(2),

                        TapTarget.forView(findViewById(R.id.imgWhatsAppShare), getResources().getString(R.string.share_vds), getResources().getString(R.string.share_vds_desc))
                                .dimColor(android.R.color.transparent).outerCircleColor(R.color.yellow).targetCircleColor(R.color.gradiant).textColor(R.color.colorBlack).id(3)).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {
                // Marks the tutorial as seen after the last step.
                database.UpdateTutorial(AppController.Reset_Tutorial_Key, 1);
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
            }

            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {

                // On cancel, a dialog explains how to see the tour again. Its OK button gets a tap
                // target that cannot be dismissed by tapping outside, so the user must tap that
                // button, which closes the dialog.
                final AlertDialog dialog = new AlertDialog.Builder(LatestFullActivity.this)
                        .setTitle(getResources().getString(R.string.cancel_vds))
                        .setMessage(getResources().getString(R.string.cancel_vds_desc))
                        .setPositiveButton(getResources().getString(R.string.cancel_oops), null)
                        .show();
                TapTargetView.showFor(dialog,

                        TapTarget.forView(dialog.getButton(DialogInterface.BUTTON_POSITIVE), getResources().getString(R.string.cancel_vds), getResources().getString(R.string.cancel_tuto)).cancelable(false).tintTarget(false), new TapTargetView.Listener() {
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);
                                dialog.dismiss();
                            }
                        });
                // Also marks the tutorial as seen, so cancelling does not bring it back on the
                // next open.
                database.UpdateTutorial(AppController.Reset_Tutorial_Key, 1);
            }
        }).start();
    }

    /**
     * setContentView must come before assignKeyGen because every view lookup there depends on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullview);
        assignKeyGen();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Lollipop and later get a transparent status bar with the layout drawn under it.
            // KitKat uses the translucent status flag instead, and older versions keep the
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = getWindow();
                w.setStatusBarColor(Color.TRANSPARENT);
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            }
        }


        // loadAds has to come before showAds, which reads interstitialAd. The strip is built last,
        // after the list has been read in assignKeyGen.
        loadAds();
        showAds();
        initRecyclerViewItems();
    }

    /**
     * These are written by the worker thread and read inside the runOnUiThread runnables during a
     * download. Each download sets them as it starts, so a later tap leaves a running one's alone.
     */
    public static int totalSize = 0, downloadedSize = 0, bufferLength = 0;

    /**
     * Downloads one video into the download folder and then runs the follow-up action named by
     * downType. onPreExecute shows the sheet and notification, doInBackground calls downloadFile
     * on a worker thread, progress reaches the notification through onProgressUpdate, and
     * onPostExecute hands the path or null to onDownloadComplete. An AsyncTask runs only once, so
     * each tap creates a new instance.
     */
    class DownloadFileFromURL extends AsyncTask {
        URL url;
        File outputFile;
        // What to do with the file, as the tapped button set it. A later tap sets DownType for its
        // own download.
        String downType = DownType;

        /**
         * Streams the URL in f_url[0] into the download folder under the URL's last path segment.
         * It returns the absolute path on success and null on any exception.
         */
        protected String downloadFile(String... f_url) {
            FileOutputStream output = null;
            InputStream input = null;
            try {
                url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();

                try {
                    // A failed connect is only logged; getInputStream below connects again if
                    // needed and throws if it cannot, which leads to the null return.
                    connection.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Content length reported by the server, or -1 when it sends none; the percentage
                // shown during the download is computed from it.
                totalSize = connection.getContentLength();
                downloadedSize = 0;

                String FileName = url.getPath();
                // Example: a path of /videos/clip.mp4 gives clip.mp4, the same name the listeners
                // check for in the download folder.
                String ExactFileName = FileName.substring(FileName.lastIndexOf('/') + 1);


                File mFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.dwnFolder));
                // Creates the folder and any missing parents; it does nothing if they already
                // exist.
                mFolder.mkdirs();

                outputFile = new File(mFolder, ExactFileName);


                // Creates the file, or truncates one left by an earlier attempt.
                output = new FileOutputStream(outputFile);
                input = connection.getInputStream();

                // Empty runnable; it has no effect on the download.
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });

                // Reads in 1024-byte chunks until read returns -1 at end of stream.
                byte data[] = new byte[1024];

                while ((bufferLength = input.read(data)) > 0) {
                    output.write(data, 0, bufferLength);

                    // downloadedSize and totalSize are static and shared by every
                    // DownloadFileFromURL instance. Each download resets them as it starts (the
                    // tasks run one after another), so the running total starts fresh.
                    downloadedSize += bufferLength;
                    // Progress is shown on the main thread. Example: totalSize 2048000 and
                    // downloadedSize 512000 give 512000*100/2048000 = 25, so the sheet shows "25
                    // %", the total size and the notification bar at 25.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The percent travels as a one-element String array into
                            // onProgressUpdate, which updates the notification.
                            publishProgress(new String[]{"" + (downloadedSize * 100) / totalSize});
                            AppController.getFileSize(downloadedSize);
                            String totalSizeText = AppController.getFileSize(totalSize);
                            megabytesText.setText(totalSizeText);
                            downloadPercentText.setText((downloadedSize * 100) / totalSize + " %");
                        }
                    });
                }
                // Closed before scanning so the media scanner reads the complete file.
                output.close();

                // Makes the saved video visible to gallery apps.
                MediaScannerConnection.scanFile(mContext, new String[]{outputFile.getAbsolutePath()}, new String[]{"video/*"}, null);
                return outputFile.getAbsolutePath();

            } catch (Exception e) {
                // A failed download keeps no partial file, so it is neither shared nor counted as
                // downloaded.
                if (outputFile != null) {
                    outputFile.delete();
                }
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                }
            }

            // Reached only after an exception; onDownloadComplete treats null as failure.
            return null;
        }

        /**
         * Sets the notification's bar to the given percent out of 100. progress[0] must be an
         * integer string such as "25", or parseInt throws.
         */
        protected void publishDownloadProgress(String... progress) {
            build.setProgress(100, Integer.parseInt(progress[0]), false);
            mNotifyManager.notify(notificationId, build.build());
            super.onProgressUpdate(progress);
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // The listeners pass one String array as the whole argument list, so params is that
            // String[] and the cast holds.
            return downloadFile((String[]) params);
        }

        @Override
        protected void onProgressUpdate(Object[] progress) {
            // progress is the String array built in the progress runnable, so the cast holds here
            // too.
            publishDownloadProgress((String[]) progress);
        }

        /**
         * result is the saved file's path, or null when the download failed.
         */
        @Override
        protected void onPostExecute(Object result) {
            onDownloadComplete((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the worker starts: it shows the sheet and posts a
            // notification at 0 percent.
            downloadDialog.show();
            // videoName is the static field the listener set just before execute, so the title
            // names the video being downloaded.
            build.setContentTitle(videoName).setContentText(getResources().getString(R.string.download_wait)).setSmallIcon(R.drawable.icons);
            build.setProgress(100, 0, false);
            mNotifyManager.notify(notificationId, build.build());
        }

        /**
         * On null it cancels the notification, closes the sheet and shows a server-problem toast,
         * and nothing is shared. On success it marks the notification complete, scans the file,
         * closes the sheet and then runs the follow-up branch for downType.
         */
        protected void onDownloadComplete(String downloadedBitmapUri) {
            if (downloadedBitmapUri == null) {
                mNotifyManager.cancel(notificationId);
                downloadDialog.dismiss();
                AppController.showToast(mContext, getResources().getString(R.string.server_side_problem));
                return;
            }

            build.setContentText("Download complete");
            // A max of 0 removes the progress bar from the notification and leaves only the text.
            build.setProgress(0, 0, false);
            mNotifyManager.notify(notificationId, build.build());
            MediaScannerConnection.scanFile(mContext, new String[]{outputFile.getAbsolutePath()}, new String[]{"video/*"}, null);
            downloadDialog.dismiss();

            // Empty runnable; it has no effect.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

            // downType is the DownType set by the click listener that started this download. It
            // picks the follow-up action here. Values are "download", "whatsappShare",
            // "InstaShare", "FbShare", "FbLiteShare", "HikeShare" and "AllShare".
            if (downType.equalsIgnoreCase("download")) {
                AppController.showToast(mContext, getResources().getString(R.string.video_download));
                // Refreshes the icon for the entry at the current video_pos; if the user tapped
                // another strip item during the download, that entry is the one checked.
                checkDownloadStatus();
            } else if (downType.equalsIgnoreCase("whatsappShare")) {
                checkDownloadStatus();

                // Share branches use outputFile, the file this task just wrote, and not a path
                // rebuilt from the current entry.
                String AbsolutePath = outputFile.getAbsolutePath();

                // The package is checked again, since the app could have been removed during the
                // download.
                if (AppController.appInstalledOrNot(mContext, "com.whatsapp")) {
                    Uri free = Uri.fromFile(new File(outputFile.getAbsolutePath()));
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setType("video/*");
                    whatsappIntent.setPackage("com.whatsapp");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        whatsappIntent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(AbsolutePath)), "");
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                    }
                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareText);
                    try {
                        mContext.startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
                }
            } else if (downType.equalsIgnoreCase("InstaShare")) {
                // Same share as the matching click listener, sent to its fixed package with no
                // message text.
                checkDownloadStatus();

                if (AppController.appInstalledOrNot(mContext, "com.instagram.android")) {
                    Uri free = Uri.fromFile(new File(outputFile.getAbsolutePath()));
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setType("video/*");
                    whatsappIntent.setPackage("com.instagram.android");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        whatsappIntent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(outputFile.getAbsolutePath())), "");
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                    }
                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                    try {
                        mContext.startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                }
            } else if (downType.equalsIgnoreCase("FbShare") || downType.equalsIgnoreCase("FbLiteShare")) {
                checkDownloadStatus();
                // FbShare maps to the first messenger package and FbLiteShare to the second,
                // matching the branch that set it in facebookClickListener.
                String fbPackage = downType.equalsIgnoreCase("FbShare") ? "com.facebook.orca" : "com.facebook.mlite";

                if (AppController.appInstalledOrNot(mContext, fbPackage)) {
                    Uri free = Uri.fromFile(new File(outputFile.getAbsolutePath()));
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setType("video/*");
                    whatsappIntent.setPackage(fbPackage);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        whatsappIntent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(outputFile.getAbsolutePath())), "");
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                    }
                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareText);

                    try {
                        mContext.startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                }
            } else if (downType.equalsIgnoreCase("HikeShare")) {
                // Same share steps as the matching click listener, using the file just downloaded.
                checkDownloadStatus();

                if (AppController.appInstalledOrNot(mContext, "com.bsb.hike")) {
                    Uri free = Uri.fromFile(new File(outputFile.getAbsolutePath()));
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setType("video/*");
                    whatsappIntent.setPackage("com.bsb.hike");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        whatsappIntent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(outputFile.getAbsolutePath())), "");
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                    }
                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, free);
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareText);

                    try {
                        mContext.startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                }
            } else if (downType.equalsIgnoreCase("AllShare")) {
                // No package check here: the system chooser lists whichever apps accept the video.
                checkDownloadStatus();

                Uri free = Uri.fromFile(new File(outputFile.getAbsolutePath()));
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    free = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(outputFile.getAbsolutePath()));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, free);
                shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareText);
                mContext.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
            }
        }
    }

    /**
     * Sends a counter request of the given type ("blank", "view" or "like") with the static key
     * and token, and fills the like and view texts from the reply. The call is asynchronous;
     * Retrofit on Android delivers the callback on the main thread, so the views can be set there
     * directly. A failure is ignored and leaves the texts as they were.
     */
    public static void showVdsCounter(String videoId, String videoCatId, String type) {

        // A new interface instance is created for each request.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getVideoCounter(key, auth_token, videoCatId, videoId, type).enqueue(new Callback<PopularCounter>() {
            @Override
            public void onFailure(Call<PopularCounter> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<PopularCounter> call, Response<PopularCounter> response) {
                if (response != null && response.body() != null) {
                    // Reads the first counter entry of the first result, so a body with either
                    // list empty throws here.
                    txtVdsLike.setText(response.body().getPopularMainJsons().get(0).getDataCounterList().get(0).getVideo_like());
                    txtVdsView.setText(response.body().getPopularMainJsons().get(0).getDataCounterList().get(0).getVideo_view());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the token on every resume, so a token saved by another screen is used by later
        // counter requests.
        AppController.checkAllKey();
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        auth_token = pref.getString("auth_token", null);
        if (auth_token == null) {
            auth_token = AppController.auth_token;
        }

        // When the list is empty on resume, the one held by the list screen is used instead, so
        // later lookups by video_pos have data.
        if (latest_mainJsonList.isEmpty()) {
            // The index in video_pos is kept, so it must also be valid in this replacement list.
            latest_mainJsonList = fallbackVideoList();

        }
    }

    /**
     * The list held by the screen this activity was opened from (LatestFragment here).
     */
    protected List<Latest_dataJson> fallbackVideoList() {
        // Shared static list from the fragment; a subclass opened from another screen returns its
        // own.
        return LatestFragment.latest_mainJsonList;
    }

}
