/*
 * Plays video files stored on the device, one at a time, with a horizontal strip of the same list
 * for switching clips. Share buttons send the current clip as a file stream to a chosen app, and a
 * delete button removes the file and its media-store row, then returns to the caller. onCreate
 * must set the layout before assignKeyGen looks up views and reads the intent, and
 * initRecyclerViewItems relies on the context, list and strip that assignKeyGen stores. The path
 * of the clip on screen lives in mediaPath: strip taps update it, and the share and delete actions
 * read it.
 */
package com.lorrodex.video.status.activities.main.fullview;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.adapter.DwnlandFulladapter;
import com.lorrodex.video.status.customview.fullscreen_videoview.FullscreenVideoLayout;
import com.lorrodex.video.status.interfaces.RecyclerviewClickListner;
import com.lorrodex.video.status.listner.RecyclerviewTouchListener;
import com.lorrodex.video.status.utils.AppController;
import com.lorrodex.video.status.utils.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DwnlandFullActivity extends AppCompatActivity {

    public static String TAG = DwnlandFullActivity.class.getSimpleName();
    /**
     * Index read from the launch intent. It is static, so every instance shares it, and it is also
     * the value showMedia seeks to and the one the delete result reports. Strip taps do not change
     * it, because the tap callback's parameter of the same name shadows it.
     */
    public static int position = 0;
    /**
     * Set to this activity in assignKeyGen; the share listeners and toast calls read resources
     * through it.
     */
    public static Context mContext;
    public static FullscreenVideoLayout videoView1;
    LinearLayoutManager layoutManager;
    public static RecyclerView video_list;
    public static DwnlandFulladapter offlineVdsadapter;
    public static String auth_token, iconKeyLink;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    String appLink;
    View.OnClickListener genericShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mediaPath)));
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appLink);
            startActivity(Intent.createChooser(share, "Send video via:"));
        }
    };
    /**
     * The targeted listeners build the same send as the generic one but set a package, so only
     * that app can take it. When appInstalledOrNot reports the package missing, a toast is shown
     * and nothing is started.
     */
    View.OnClickListener messengerShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.appInstalledOrNot(mContext, "com.facebook.orca")) {
                Intent facebookIntent = new Intent();
                facebookIntent.setAction(Intent.ACTION_SEND);
                facebookIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mediaPath)));
                facebookIntent.setType("video/*");
                facebookIntent.setPackage("com.facebook.orca");
                facebookIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appLink);
                startActivity(Intent.createChooser(facebookIntent, "Send video via:"));
            } else {
                AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
            }

        }
    };
    View.OnClickListener instagramShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.appInstalledOrNot(mContext, "com.instagram.android")) {
                Intent instagramIntent = new Intent();
                instagramIntent.setAction(Intent.ACTION_SEND);
                instagramIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mediaPath)));
                instagramIntent.setType("video/*");
                instagramIntent.setPackage("com.instagram.android");
                instagramIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appLink);
                startActivity(Intent.createChooser(instagramIntent, "Send video via:"));
            } else {
                AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
            }
        }
    };
    View.OnClickListener hikeShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (AppController.appInstalledOrNot(mContext, "com.bsb.hike")) {
                Intent hikeIntent = new Intent();
                hikeIntent.setAction(Intent.ACTION_SEND);
                hikeIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mediaPath)));
                hikeIntent.setType("video/*");
                hikeIntent.setPackage("com.bsb.hike");
                hikeIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appLink);
                startActivity(Intent.createChooser(hikeIntent, "Send video via:"));
            } else {
                AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
            }
        }
    };
    View.OnClickListener whatsAppShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (AppController.appInstalledOrNot(mContext, "com.whatsapp")) {
                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mediaPath)));
                whatsappIntent.setType("video/*");
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + appLink);
                startActivity(Intent.createChooser(whatsappIntent, "Send video via:"));
            } else {
                AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
            }
        }
    };
    private InterstitialAd interstitialAd;
    RelativeLayout namingLayout, likeLayout;
    /**
     * Path of the clip now playing; set at launch and on each strip tap, and read by every share
     * listener and by deleteTmpFile.
     */
    String mediaPath;
    ImageView facebookShare, instagramShare, shareButton, downloadButton, whatsAppShare, deleteButton;
    /**
     * Asks for confirmation in a dialog without a title. lyYes deletes the current clip and leaves
     * the screen; lyNo only closes the dialog.
     */
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Dialog dialog = new Dialog(DwnlandFullActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_del_img);
            dialog.show();

            RelativeLayout lyYes = (RelativeLayout) dialog.findViewById(R.id.lyYes);
            RelativeLayout lyNo = (RelativeLayout) dialog.findViewById(R.id.lyNo);

            lyYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the static launch index, which becomes the position extra in the
                    // result.
                    deleteTmpFile(position);

                    DwnlandFullActivity.this.onBackPressed();
                    dialog.dismiss();
                }
            });


            lyNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    };
    /**
     * Paths received as a serializable extra and indexed by position, so the launch intent must
     * supply a list longer than that index or get() throws.
     */
    public static ArrayList<String> ImageList;

    /**
     * Must run after setContentView, since it looks up views; it also fills the static context,
     * list and strip that initRecyclerViewItems uses next.
     */
    private void assignKeyGen() {
        mContext = DwnlandFullActivity.this;
        AppController.appsApiKey(mContext);

        position = getIntent().getIntExtra("position", 0);
        ImageList = (ArrayList<String>) getIntent().getSerializableExtra("ImageList");
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        namingLayout = (RelativeLayout) findViewById(R.id.lyNaming);
        namingLayout.setVisibility(View.GONE);
        // A token saved in preferences wins; the AppController value is used only when the
        // preferences hold none.
        auth_token = pref.getString("auth_token", null);
        if (auth_token == null) {
            auth_token = AppController.auth_token;
        }
        likeLayout = (RelativeLayout) findViewById(R.id.lyLike);
        likeLayout.setVisibility(View.GONE);
        iconKeyLink = AppController.ApiFolderMoreKey();
        // Store link built from this app's package name and appended to every share text.
        appLink = "https://play.google.com/store/apps/details?id=" + mContext.getPackageName().toString();
        videoView1 = (FullscreenVideoLayout) findViewById(R.id.videoView1);
        video_list = (RecyclerView) findViewById(R.id.recyclerRecentRecycler);
        shareButton = (ImageView) findViewById(R.id.imgShare);
        downloadButton = (ImageView) findViewById(R.id.imgDownload);
        whatsAppShare = (ImageView) findViewById(R.id.imgWhatsAppShare);
        facebookShare = (ImageView) findViewById(R.id.imgFacebookShare);
        instagramShare = (ImageView) findViewById(R.id.imgInstagramShare);
        deleteButton = (ImageView) findViewById(R.id.imgDelete);
        deleteButton.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.GONE);
        int displayNumber = position + 1;
        // Plays the clip and records its path from the same list entry, so sharing and deleting
        // act on the clip that is shown.
        showMedia(ImageList.get(position).toString());
        mediaPath = ImageList.get(position).toString();
        facebookShare.setOnClickListener(messengerShareListener);
        instagramShare.setOnClickListener(instagramShareListener);

        whatsAppShare.setOnClickListener(whatsAppShareListener);
        deleteButton.setOnClickListener(deleteClickListener);
        shareButton.setOnClickListener(genericShareListener);
    }

    /**
     * Removes the media-store row whose DATA column matches the file, so galleries stop listing a
     * deleted file. The canonical path is tried first, with the absolute path used instead if
     * resolving it throws.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // The external Files table holds rows for every media type, so one delete by DATA covers
        // the video whatever its kind.
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            // Fall back to the absolute path when the canonical one matched nothing
            final String absolutePath = file.getAbsolutePath();
            // Retries only when the two strings differ, for example when the file was reached
            // through a symbolic link; with equal strings the second query would match nothing
            // new.
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Builds the horizontal, non-reversed strip over the same ImageList and wires taps to switch
     * clips.
     */
    private void initRecyclerViewItems() {

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        video_list.setLayoutManager(layoutManager);
        video_list.setHasFixedSize(true);
        video_list.setFocusable(false);
        offlineVdsadapter = new DwnlandFulladapter(mContext, ImageList);
        video_list.setAdapter(offlineVdsadapter);
        offlineVdsadapter.notifyDataSetChanged();

        // Taps are detected by RecyclerviewTouchListener rather than by the adapter, and the
        // callback's position is the tapped adapter index.
        video_list.addOnItemTouchListener(new RecyclerviewTouchListener(getApplicationContext(), video_list, new RecyclerviewClickListner() {
            @Override
            public void onClick(View view, int position) {
                // The strip's clips are files on the device, so they play offline too.
                showMedia(ImageList.get(position).toString());
                // Updating mediaPath keeps later shares and deletes pointed at the clip just
                // picked.
                mediaPath = ImageList.get(position).toString();
            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press behaves exactly like a tap.
                onClick(view, position);
            }
        }));
    }


    /**
     * Creates an interstitial with the unit id from resources and starts loading it with a request
     * that lists two test devices.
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
     * Static, so it works only on the static videoView1 and position fields set in assignKeyGen.
     */
    private static void showMedia(String mediaPath) {
        // Stopping and resetting first lets a new clip replace one that is already playing.
        videoView1.stop();
        videoView1.reset();
        // Any exception from setting the URI is ignored rather than passed up.
        try {
            videoView1.setVideoURI(Uri.parse(mediaPath));

        } catch (Exception e) {
        }
        videoView1.requestFocus();

        videoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {

                // Seeks to the static position, which holds the list index rather than a saved
                // playback time. start is then reached in every case once the player is prepared.
                videoView1.seekTo(position);

                if (position == 0) {
                    videoView1.start();
                }
                videoView1.start();
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {

                    }
                });
            }
        });
    }

    /**
     * Deletes the file named by mediaPath, not the entry at the position argument; the argument is
     * only echoed back as the position extra.
     */
    public void deleteTmpFile(int position) {
        File file = new File(mediaPath);
        // When the file is already gone, no result is set and the screen stays open.
        if (file.exists()) {
            file.delete();
            // Clears the media-store row after the file itself, so the gallery entry does not
            // outlive the file.
            deleteFileFromMediaStore(getApplicationContext().getContentResolver(), file);
            // The result has to be set before the activity finishes for the caller to receive it.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("position", position);
            setResult(RESULT_OK, returnIntent);
            onBackPressed();


        }
        // The toast follows the if block, so it appears whether or not the file existed.
        AppController.showToast(getApplicationContext(), "Image Delete Successfully..");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullview);
        assignKeyGen();
        // From Lollipop the status bar is made transparent and the layout is drawn beneath it; on
        // KitKat the translucent-status flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        // The ad load and the strip setup come after assignKeyGen, since the strip needs the list
        // and views it found.
        loadAds();
        initRecyclerViewItems();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the API key when returning from the stopped state.
        AppController.appsApiKey(mContext);
        if (AppController.foldersKey == null) {
            AppController.checkAllKey();
            // Derived from a fixed string and Config.Folders_Key. The null check means it is
            // computed only when no value is held yet.
            AppController.foldersKey = AppController.decrptedKey("ca68b4e3131ed8a744UhAlUrt83==kPiRrzMT4g2KbxtvBV2nmQN==kPieGkPYDU9urtF9iAGaISLZU", Config.Folders_Key);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences and the token are read again on every resume, so a token saved while this
        // screen was in the background is picked up.
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        AppController.appsApiKey(mContext);
        auth_token = pref.getString("auth_token", null);
        if (auth_token == null) {
            auth_token = AppController.auth_token;
        }

        if (AppController.foldersKey == null) {
            AppController.checkAllKey();
            AppController.foldersKey = AppController.decrptedKey("ca68b4e3131ed8a744UhAlUrt83==kPiRrzMT4g2KbxtvBV2nmQN==kPieGkPYDU9urtF9iAGaISLZU", Config.Folders_Key);
        }
    }
}
