/*
 * Shows Latest_dataJson items as RecyclerView rows of thumbnail and video name. The thumbnail is
 * loaded through Glide from a prefix supplied by AppController plus the item's image name, and the
 * title is set from the same item. The list is held by reference, so the row count and bound data
 * track the caller's list.
 */
package com.lorrodex.video.status.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.model.latest.Latest_dataJson;
import com.lorrodex.video.status.utils.AppController;

import java.util.List;

public class LatestFulladapter extends RecyclerView.Adapter<LatestFulladapter.Video_Cat_ListView> {

    public static String TAG = LatestFulladapter.class.getSimpleName();
    private Context mContext;
    String baseImageUrl;
    private List<Latest_dataJson> images;
    Bitmap thumbnail = null;
    public static String fileName;
    public static String Downtype = null;

    public static Uri mImageUri = null;

    public LatestFulladapter(Context mContext, List<Latest_dataJson> images) {
        this.mContext = mContext;
        this.images = images;


    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(Video_Cat_ListView vcl, int position) {

        // The prefix is fetched on every bind instead of once. Glide's into() replaces any request
        // still running for this ImageView, so a recycled row shows only its current item.
        baseImageUrl = AppController.ApiCatImageKey();
        Glide.with(mContext)
                .load(baseImageUrl + images.get(position).getVideo_image())
                .into(vcl.thumbnailView);

        vcl.titleView.setText(images.get(position).getVideo_name());
    }

    @Override
    public Video_Cat_ListView onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated without attaching; RecyclerView adds it when the row is laid
        // out.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_fullview_item, parent, false);
        return new Video_Cat_ListView(itemView);
    }

    class Video_Cat_ListView extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView titleView;

        /**
         * Caching both views in the holder keeps findViewById out of the bind path.
         */
        public Video_Cat_ListView(View view) {
            super(view);
            thumbnailView = (ImageView) view.findViewById(R.id.catImage);
            titleView = (TextView) view.findViewById(R.id.catItem);

        }

    }
}
