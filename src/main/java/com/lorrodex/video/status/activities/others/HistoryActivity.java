/*
 * Shows the user's watch history, read from the local database, in a RecyclerView with a title, a
 * back arrow, a delete-all icon, a banner ad and an interstitial ad. onCreate inflates the layout
 * and then runs three steps in order. assignKeyGen binds the views and reads every row into
 * bookmarkList, loadAds requests the ads, and initRecyclerViewItems builds HistoryAdapter from
 * that list and context. The empty-state text, the list and the delete icon switch together: the
 * list and icon show only while rows exist. Delete-all goes through a confirmation dialog that
 * clears the table and then counts the rows again.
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
import com.lorrodex.video.status.adapter.fragment.HistoryAdapter;
import com.lorrodex.video.status.customview.VerticalLineDecorator;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.model.BookmarkList;

import java.util.List;

public class HistoryActivity extends Activity
{
    Context context;
    /**
     * Public and static, so other classes can reach the empty-state text while this activity is
     * alive; it is reassigned on every assignKeyGen.
     */
    public static TextView txtNoData;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    HistoryAdapter adapter;
    TextView titleView;
    /**
     * Filled once from the database in assignKeyGen and handed to HistoryAdapter in
     * initRecyclerViewItems.
     */
    List<BookmarkList> bookmarkList;
    private InterstitialAd interstialAds;
    ImageView deleteImage;
    DataBaseHandler dbHandler;
    ProgressBar progressBar;


    /**
     * Must run after setContentView, since findViewById only finds views in the inflated layout.
     * It also sets context and bookmarkList, which initRecyclerViewItems uses later.
     */
    private void assignKeyGen()
    {
        context = HistoryActivity.this;
        titleView = (TextView) findViewById(R.id.txtVideoListName);
        recyclerView = (RecyclerView) findViewById(R.id.videolist);
        deleteImage = (ImageView) findViewById(R.id.imgDelete);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        txtNoData.setText(getResources().getString(R.string.no_history));
        progressBar = (ProgressBar) findViewById(R.id.progressBar_cyclic);
        // The history is read synchronously below, so there is no load to show progress for.
        progressBar.setVisibility(View.GONE);

        titleView.setText(getResources().getString(R.string.watch_history));
        dbHandler = new DataBaseHandler(this);
        bookmarkList = dbHandler.getAllUserData();

        // An empty table (size 0) shows only the no-history text and hides the list and the delete
        // icon. Any row count of 1 or more shows the list and the icon.
        if (bookmarkList.size() == 0)
        {
            txtNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            deleteImage.setVisibility(View.GONE);
        } else
        {
            txtNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            deleteImage.setVisibility(View.VISIBLE);

        }
        // The back arrow goes through onBackPressed, which only calls the default behaviour and
        // finishes the activity.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        deleteImage.setOnClickListener(deleteClickListener);
    }

    /**
     * Created during field initialisation, before onCreate, but it only touches dbHandler and the
     * views when clicked, by which time assignKeyGen has set them. Each click builds a new dialog.
     */
    View.OnClickListener deleteClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            final Dialog dialog = new Dialog(HistoryActivity.this);
            // The no-title feature has to be requested before setContentView on the dialog, or the
            // window rejects it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_del_img);
            dialog.show();

            // These lookups search the dialog's own content view, not the activity layout.
            TextView txtDialogVds = (TextView) dialog.findViewById(R.id.txtDialogVds);
            TextView heading1 = (TextView) dialog.findViewById(R.id.heading1);

            txtDialogVds.setText(getResources().getString(R.string.watch_history));
            // Html.fromHtml turns markup in the string resource into styled text.
            heading1.setText(Html.fromHtml(getResources().getString(R.string.delete_alluser)));

            RelativeLayout lyYes = (RelativeLayout) dialog.findViewById(R.id.lyYes);
            RelativeLayout lyNo = (RelativeLayout) dialog.findViewById(R.id.lyNo);

            lyYes.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clears the table, closes the dialog, then asks the database for the row
                    // count. A count of 0 switches to the empty state; any other count keeps the
                    // list and icon visible.
                    dbHandler.deleteAllRecordUser();
                    dialog.dismiss();
                    if (dbHandler.getUser() == 0)
                    {
                        txtNoData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        deleteImage.setVisibility(View.GONE);
                    } else
                    {
                        txtNoData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        deleteImage.setVisibility(View.VISIBLE);
                    }
                }
            });
            lyNo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
        }
    };


    /**
     * Portrait uses a single-column list and landscape a two-column grid. Needs context and
     * bookmarkList from assignKeyGen.
     */
    private void initRecyclerViewItems()
    {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            layoutManager = new LinearLayoutManager(context);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            layoutManager = new GridLayoutManager(context, 2);
        }
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new VerticalLineDecorator(2));
        adapter = new HistoryAdapter(context, bookmarkList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests an interstitial ad and the banner in adView. Both requests register the same two
     * test devices.
     */
    private void loadAds()
    {
        interstialAds = new InterstitialAd(this);
        interstialAds.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest adRequestIntrestial = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059").build();
        interstialAds.loadAd(adRequestIntrestial);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059").build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed()
    {
        // Default back handling, which finishes this activity.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Order matters: the layout must be inflated before assignKeyGen looks up views, and
        // assignKeyGen must fill bookmarkList before initRecyclerViewItems builds the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_databases);
        assignKeyGen();
        loadAds();
        initRecyclerViewItems();
    }
}
