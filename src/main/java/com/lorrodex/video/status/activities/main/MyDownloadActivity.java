/*
 * Lists the mp4 files in the app's download folder on external storage and lets the user open one
 * or delete them all. The nested loadPipImage task scans the folder off the UI thread into the
 * static imgList, then on the UI thread chooses between the list and the empty layout and installs
 * a new DwnloadAdapter. The scan runs from onCreate and again from every onResume. The static
 * fields are shared by the task, deleteDirectory and callIntent. The delete dialog removes the
 * folder recursively and switches to the empty layout.
 */
package com.lorrodex.video.status.activities.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.main.fullview.DwnlandFullActivity;
import com.lorrodex.video.status.adapter.fragment.DwnloadAdapter;
import com.lorrodex.video.status.customview.VerticalLineDecorator;
import com.lorrodex.video.status.fragment.CategoryFragment;
import com.lorrodex.video.status.fragment.LatestFragment;
import com.lorrodex.video.status.utils.AppController;

import java.io.File;
import java.util.ArrayList;

public class MyDownloadActivity extends Activity {
    public static String TAG = MyDownloadActivity.class.getSimpleName();
    public static Context mContext;
    public static ArrayList<String> imgList;
    public static RecyclerView recyclerDownload;
    public static ProgressBar progressBar;
    public static RelativeLayout lyNoImage;
    public static DwnloadAdapter imageadapter;
    boolean isConnected;
    LinearLayoutManager layoutManager;
    ImageView deleteButton;

    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        assignKeyGen();
        loadAds();
        AppController.checkAllKey();
        AppController.ApiLinkKey();
        initRecyclerViewItems();
        imgList = new ArrayList<>();

        // onResume always follows onCreate, so opening the screen starts this scan and a second
        // one from onResume; each replaces imgList and the adapter.
        new loadPipImage().execute();
    }

    private void assignKeyGen() {
        mContext = MyDownloadActivity.this;
        isConnected = AppController.isConnectedToInternet(mContext);
        recyclerDownload = (RecyclerView) findViewById(R.id.recyclerDownload);
        lyNoImage = (RelativeLayout) findViewById(R.id.lyNoImage);
        deleteButton = (ImageView) findViewById(R.id.imgDelete);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Hides the spinners of the two fragments; any exception, for example when their static
        // views were never set, is ignored.
        try {
            CategoryFragment.progressBar_cyclic.setVisibility(View.GONE);
            LatestFragment.progressBar_cyclic.setVisibility(View.GONE);
        } catch (Exception e) {

        }

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDownloadActivity.this.finish();

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelAllDialog();
            }
        });

    }

    private void initRecyclerViewItems() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(mContext);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(mContext, 2);
        }
        recyclerDownload.setHasFixedSize(true);
        recyclerDownload.setLayoutManager(layoutManager);
        recyclerDownload.addItemDecoration(new VerticalLineDecorator(2));
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.checkAllKey();
        AppController.ApiLinkKey();
        // imgList has just been replaced with an empty list, so the check always passes and every
        // resume rescans the folder.
        imgList = new ArrayList<>();
        if (imgList.isEmpty()) {
            new loadPipImage().execute();
        }
    }

    /**
     * Static nested task that touches only the activity's static fields; the spinner is shown
     * before the scan and hidden in showResult.
     */
    public static class loadPipImage extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return loadImageFiles(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResult(result);
        }

        // collects the downloaded mp4 files from the download folder
        protected Boolean loadImageFiles(Void... params) {
            // The folder path is the external storage root joined with the dwnFolder string
            // resource.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + mContext.getResources().getString(R.string.dwnFolder);
            imgList = new ArrayList<>();
            File fFolder = new File(path);
            // A missing folder or a null listing leaves imgList empty, which showResult turns into
            // the empty layout.
            if (fFolder.exists()) {
                String[] items = fFolder.list();
                if (items != null) {
                    for (String filename : items) {
                        File f = new File(fFolder.getPath() + "/" + filename);
                        // Matches any name ending in "mp4", with no check for a dot; each match
                        // adds its full path.
                        if (f.getName().endsWith("mp4")) {
                            imgList.add(f.getPath());
                        }
                    }
                }
            }
            // Always true, and showResult ignores the value; the visible layout depends only on
            // imgList.
            return true;
        }

        protected void showResult(Boolean out) {
            progressBar.setVisibility(View.GONE);
            if (imgList.isEmpty()) {
                recyclerDownload.setVisibility(View.GONE);
                lyNoImage.setVisibility(View.VISIBLE);
            } else {
                recyclerDownload.setVisibility(View.VISIBLE);
                lyNoImage.setVisibility(View.GONE);
            }

            // A new adapter is created on every scan, so it always holds the list that this scan
            // built.
            imageadapter = new DwnloadAdapter(mContext, imgList);
            recyclerDownload.setAdapter(imageadapter);
        }
    }

    private void showDelAllDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_del_img);
        dialog.show();

        TextView
                heading1 = (TextView) dialog.findViewById(R.id.heading1);
        RelativeLayout
                lyYes = (RelativeLayout) dialog.findViewById(R.id.lyYes),
                lyNo = (RelativeLayout) dialog.findViewById(R.id.lyNo);

        heading1.setText(getResources().getString(R.string.delete_allimg));

        lyYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        mContext.getResources().getString(R.string.dwnFolder);
                File fDelete = new File(path);
                if (fDelete.exists()) {
                    // deleteDirectory clears imgList before deleting anything, so both outcomes
                    // show the empty layout.
                    if (deleteDirectory(fDelete)) {
                        if (imgList.isEmpty()) {
                            recyclerDownload.setVisibility(View.GONE);
                            lyNoImage.setVisibility(View.VISIBLE);
                        } else {
                            recyclerDownload.setVisibility(View.VISIBLE);
                            lyNoImage.setVisibility(View.GONE);
                        }
                    } else {
                        if (imgList.isEmpty()) {
                            recyclerDownload.setVisibility(View.GONE);
                            lyNoImage.setVisibility(View.VISIBLE);
                        } else {
                            recyclerDownload.setVisibility(View.VISIBLE);
                            lyNoImage.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no folder on disk there is nothing to delete; clearing the list gives
                    // the empty layout here as well.
                    imgList.clear();
                    if (imgList.isEmpty()) {
                        recyclerDownload.setVisibility(View.GONE);
                        lyNoImage.setVisibility(View.VISIBLE);
                    } else {
                        recyclerDownload.setVisibility(View.VISIBLE);
                        lyNoImage.setVisibility(View.GONE);
                    }
                }
                dialog.dismiss();
            }
        });
        lyNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears imgList on every call, including each recursive one, then deletes files and
     * subfolders depth-first and finally the folder. The result reflects only whether this folder
     * itself was deleted, and a null listing returns true without deleting it.
     */
    public static boolean deleteDirectory(File path) {
        imgList.clear();
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }

    /**
     * Opens the full view with the whole path list plus the chosen path and index as extras named
     * ImageList, ImagePath and position.
     */
    public static void callIntent(int position, String paaPath) {
        Intent mainIntent = new Intent(mContext, DwnlandFullActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("ImageList", imgList);
        mainIntent.putExtra("ImagePath", paaPath + "");
        mainIntent.putExtra("position", position);
        mContext.startActivity(mainIntent);
    }

    /**
     * Builds the same two-test-device banner request as the video list screen and loads it into
     * this screen's adView.
     */
    private void loadAds() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        mAdView.loadAd(adRequest);
    }
}
