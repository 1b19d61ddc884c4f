/*
 * Shows the saved bookmarks in a RecyclerView, with a banner ad and an interstitial ad loaded on
 * creation. onCreate runs three steps in a fixed order: assignKeyGen binds the views and loads
 * every bookmark row from DataBaseHandler, loadAds requests both ads, and initRecyclerViewItems
 * passes that loaded list to BookmarkAdapter, so the list must exist before the adapter is built.
 * The delete icon opens a confirm dialog that clears all bookmarks and then checks the stored
 * count again to switch between the empty-state text and the list. The RecyclerView, its adapter
 * and the empty-state text are held in static fields, which every instance shares and other
 * classes can reach.
 */
package com.lorrodex.video.status.activities.others;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.lorrodex.video.status.adapter.fragment.BookmarkAdapter;
import com.lorrodex.video.status.customview.VerticalLineDecorator;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.model.BookmarkList;

import java.util.List;

public class BookmarkActivity extends Activity {

    Context context;
    LinearLayoutManager layoutManager;
    TextView txtListName;
    public static RecyclerView videolist;
    public static BookmarkAdapter videoadapter;
    public static TextView txtNoData;
    DataBaseHandler dbHandler;
    /**
     * Filled once in assignKeyGen from the database and handed to the adapter in
     * initRecyclerViewItems.
     */
    List<BookmarkList> bookmarkList;
    private InterstitialAd interstitialAd;
    ImageView imgDelete;
    ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_databases);

        // Order matters: assignKeyGen must bind the views and load bookmarkList first, because
        // loadAds looks up the banner view and initRecyclerViewItems reads both videolist and
        // bookmarkList.
        assignKeyGen();
        loadAds();
        initRecyclerViewItems();
    }

    /**
     * Builds two separate ad requests with the same test devices, one for the interstitial and one
     * for the banner view in this layout.
     */
    private void loadAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId( getResources().getString(R.string.admob_interstitial));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        interstitialAd.loadAd(adRequest);

        AdView mAdView=(AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        mAdView.loadAd(adRequest1);
    }

    /**
     * Must run after setContentView, since each findViewById resolves against activity_databases;
     * it also sets the first empty-or-list state from the database read.
     */
    private void assignKeyGen() {
        context = BookmarkActivity.this;
        txtListName = (TextView) findViewById(R.id.txtVideoListName);
        videolist = (RecyclerView) findViewById(R.id.videolist);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        imgDelete = (ImageView)findViewById(R.id.imgDelete);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_cyclic);
        // The progress bar starts hidden, and nothing else in this class changes it.
        progressBar.setVisibility(View.GONE);

        txtListName.setText(getResources().getString(R.string.wishlists));
        dbHandler = new DataBaseHandler(this);
        bookmarkList = dbHandler.getAllDataBookmarks();

        // With no rows the delete icon is hidden along with the list, so the clear-all dialog can
        // only be opened when there is something to delete.
        if (bookmarkList.isEmpty()) {
            txtNoData.setVisibility(View.VISIBLE);
            videolist.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
        } else {
            txtNoData.setVisibility(View.GONE);
            videolist.setVisibility(View.VISIBLE);
            imgDelete.setVisibility(View.VISIBLE);
        }

        imgDelete.setOnClickListener(onDeleteClickListener);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the confirm dialog anew on each tap; the title and the HTML-formatted message come
     * from string resources.
     */
    View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Dialog dialog = new Dialog(BookmarkActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_del_img);
            dialog.show();
            TextView txtTitle = (TextView) dialog.findViewById(R.id.txtDialogVds);
            txtTitle.setText(getResources().getString(R.string.remove_whishlist));
            final TextView heading1 = (TextView) dialog.findViewById(R.id.heading1);
            heading1.setText(Html.fromHtml(getResources().getString(R.string.delete_bookmarks)));
            RelativeLayout lyYes = (RelativeLayout) dialog.findViewById(R.id.lyYes);
            RelativeLayout lyNo = (RelativeLayout) dialog.findViewById(R.id.lyNo);

            lyYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes every bookmark row, then asks the database for the remaining count
                    // rather than assuming zero, so the visibility below matches what is actually
                    // stored; a count of 0 gives the empty state.
                    dbHandler.deleteAllRecordBookMarks();

                    dialog.dismiss();
                    if (dbHandler.getBookMarks() == 0) {
                        txtNoData.setVisibility(View.VISIBLE);
                        videolist.setVisibility(View.GONE);
                        imgDelete.setVisibility(View.GONE);
                    } else {
                        txtNoData.setVisibility(View.GONE);
                        videolist.setVisibility(View.VISIBLE);
                        imgDelete.setVisibility(View.VISIBLE);
                    }
                }
            });

            lyNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
        }
    };

    /**
     * Uses a single-column list in portrait and a two-column grid in landscape, read from the
     * current configuration when the activity is created.
     */
    private void initRecyclerViewItems() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(context);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(context, 2);
        }
        videolist.setHasFixedSize(true);
        videolist.setLayoutManager(layoutManager);
        videolist.addItemDecoration(new VerticalLineDecorator(2));

        // The adapter receives the list loaded in assignKeyGen.
        videoadapter = new BookmarkAdapter(context, bookmarkList);
        videolist.setAdapter(videoadapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
