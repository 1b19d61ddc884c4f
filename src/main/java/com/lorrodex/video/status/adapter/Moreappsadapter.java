/*
 * Lists other apps in a RecyclerView, each row showing an icon, name and description, with an
 * install area that opens the app's link. Binding loads the icon through Glide from
 * AppController's more-apps icon prefix plus the item's icon name, and wires a click handler that
 * checks connectivity only when tapped. With a connection the link opens through an ACTION_VIEW
 * intent; without one a toast asks the user to check the internet.
 */
package com.lorrodex.video.status.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.model.Moreapps_mainJson;
import com.lorrodex.video.status.utils.AppController;

import java.util.List;

public class Moreappsadapter extends RecyclerView.Adapter<Moreappsadapter.Video_CategoryView> {

    public static String TAG = Moreappsadapter.class.getSimpleName();
    private Context mContext;
    private List<Moreapps_mainJson.Moreapps_innerJson> moreappsList;
    String baseIconUrl;
    Boolean isConnected;

    public Moreappsadapter(Context mContext, List<Moreapps_mainJson.Moreapps_innerJson> moreappsList) {
        this.mContext = mContext;
        this.moreappsList = moreappsList;
    }

    @Override
    public int getItemCount() {
        return moreappsList.size();
    }

    @Override
    public void onBindViewHolder(Video_CategoryView vcl, final int pos) {

        // The icon source is this prefix joined with the item's icon name; into() cancels any load
        // still pending for this recycled ImageView.
        baseIconUrl = AppController.ApiMoreappIconKey();
        Glide.with(mContext)
                .load(baseIconUrl + moreappsList.get(pos).getApp_icon())
                .into(vcl.appImageView);

        vcl.appNameView.setText(moreappsList.get(pos).getApp_name());
        vcl.appDescView.setText(moreappsList.get(pos).getApp_description());
        // The listener is set on every bind and replaces the one left by the row's previous item,
        // so a recycled row opens the link of the item it now shows. pos is final so the anonymous
        // class can read it.
        vcl.installButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mApp_url = moreappsList.get(pos).getApp_url();
                // isConnected is a field overwritten on each tap, and only this tap's result
                // decides which branch runs.
                isConnected = AppController.isConnectedToInternet(mContext);
                if (isConnected) {
                    try {
                        // Uri.parse does not validate the link. If no activity handles it,
                        // ActivityNotFoundException sends control to the chooser branch below.
                        Intent viewcat = new Intent(Intent.ACTION_VIEW, Uri.parse(mApp_url));
                        mContext.startActivity(viewcat);
                    } catch (ActivityNotFoundException anfe) {
                        // No app opens the link: the system's chooser tells the user so.
                        Intent viewcat = new Intent(Intent.ACTION_VIEW, Uri.parse(mApp_url));
                        mContext.startActivity(Intent.createChooser(viewcat, null));
                    }
                } else {
                    // The toast uses the application context and the check_internet string
                    // resource.
                    AppController.showToast(mContext.getApplicationContext(), mContext.getResources().getString(R.string.check_internet));
                }
            }


        });
    }

    @Override
    public Video_CategoryView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use their own more-apps layout, inflated without attaching because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_more_apps_item, parent, false);
        return new Video_CategoryView(itemView);
    }

    class Video_CategoryView extends RecyclerView.ViewHolder {
        RelativeLayout installButton;
        ImageView appImageView;
        TextView appNameView,appDescView;

        public Video_CategoryView(View view) {
            super(view);
            installButton = (RelativeLayout) view.findViewById(R.id.btnInstall);
            appImageView = (ImageView) view.findViewById(R.id.appImage);
            appNameView = (TextView) view.findViewById(R.id.appName);
            appDescView = (TextView) view.findViewById(R.id.appDesc);
        }

    }


}
