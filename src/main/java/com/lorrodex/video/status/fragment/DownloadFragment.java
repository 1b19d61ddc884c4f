/*
 * Shows three rows that open the history, bookmark and download screens, and a label with the
 * number of mp4 files in the app's download folder. Each onResume starts a loadPipImage task that
 * scans the folder on a background thread into the static imgList, then writes the count into the
 * static label on the main thread. The context and label are static so the static nested task can
 * reach them.
 */
package com.lorrodex.video.status.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.main.MyDownloadActivity;
import com.lorrodex.video.status.activities.others.BookmarkActivity;
import com.lorrodex.video.status.activities.others.HistoryActivity;
import com.lorrodex.video.status.utils.AppController;

import java.io.File;
import java.util.ArrayList;

public class DownloadFragment extends Fragment {

    public static String TAG = DownloadFragment.class.getSimpleName();
    /**
     * Set in assignKeyGen and read by the task to look up the folder name and label text.
     */
    public static Context mContext;
    public static ArrayList<String> imgList;
    public static TextView lblDwnloadedVds;
    boolean isConnected;
    RelativeLayout historyLayout, wishlistLayout, downloadLayout;

    private void assignKeyGen(View rootView) {
        mContext = getActivity();

        isConnected = AppController.isConnectedToInternet(mContext);

        historyLayout = rootView.findViewById(R.id.lyWatchHistory);
        wishlistLayout = rootView.findViewById(R.id.lyWishlist);
        downloadLayout = rootView.findViewById(R.id.lyMyDownload);

        lblDwnloadedVds = rootView.findViewById(R.id.lblDwnloadedVds);


        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HistoryActivity.class);
                startActivity(intent);
            }
        });

        wishlistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BookmarkActivity.class);
                startActivity(intent);
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyDownloadActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_download, container, false);
        assignKeyGen(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before each scan so the count is rebuilt from the folder rather than added to the
        // previous one.
        imgList = new ArrayList<>();
        new loadPipImage().execute();
    }

    public static class loadPipImage extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Collects the paths of downloaded mp4 files
        protected Boolean scanVideoFiles(Void... voids) {
            String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + mContext.getResources().getString(R.string.dwnFolder);
            imgList = new ArrayList<>();
            File targetDirector = new File(targetPath);
            // A missing folder, or a list() that returns null, leaves imgList empty and the label
            // shows 0.
            if (targetDirector.exists()) {
                String[] fileNames = targetDirector.list();
                if (fileNames != null) {
                    for (String file : fileNames) {
                        File singleFile = new File(targetDirector.getPath() + "/" + file);
                        // The match is case-sensitive and needs no dot, so "clip.MP4" is skipped
                        // and a name such as "clipmp4" is counted.
                        if (singleFile.getName().endsWith("mp4")) {
                            imgList.add(singleFile.getPath());
                        }
                    }
                }
            }
            return true;
        }

        /**
         * The label is the count followed by the vds_samles string: three matching files show "3 "
         * followed by that text.
         */
        protected void updateCountLabel(Boolean s) {
            if (imgList.isEmpty()) {
                lblDwnloadedVds.setText((imgList.size()) + " " + mContext.getResources().getString(R.string.vds_samles));
            } else {
                lblDwnloadedVds.setText((imgList.size()) + " " + mContext.getResources().getString(R.string.vds_samles));
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs on a worker thread, so the directory listing stays off the main thread and no
            // view is touched here.
            return scanVideoFiles(voids);
        }

        @Override
        protected void onPostExecute(Boolean s) {
            // Runs on the main thread after the scan has finished, where the label can be updated.
            updateCountLabel(s);
        }
    }
}
