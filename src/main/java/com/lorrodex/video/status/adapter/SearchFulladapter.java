/*
 * Shows SearchFull_dataJson items as RecyclerView rows, each with a Glide-loaded thumbnail and the
 * item's video name. The adapter keeps the constructor's list as given, inflates the shared
 * full-view item layout per row, and fills it on bind from the item at that position.
 */
package com.lorrodex.video.status.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.model.searchable_full.SearchFull_dataJson;
import com.lorrodex.video.status.utils.AppController;

import java.util.List;

public class SearchFulladapter extends RecyclerView.Adapter<SearchFulladapter.Video_Cat_ListView> {

    public static String TAG = SearchFulladapter.class.getSimpleName();
    private Context mContext;
    String baseImageUrl;
    private List<SearchFull_dataJson> images;

    public SearchFulladapter(Context mContext, List<SearchFull_dataJson> images) {
        this.mContext = mContext;
        this.images = images;


    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size; an empty list shows no rows.
        return images.size();
    }

    @Override
    public void onBindViewHolder(Video_Cat_ListView vcl, int position) {

        // The prefix is read again on every bind and joined with the item's image name. Loading
        // into the recycled ImageView drops any earlier request for it.
        baseImageUrl = AppController.ApiCatImageKey();
        Glide.with(mContext)
                .load(baseImageUrl + images.get(position).getVideo_image())
                .into(vcl.thumbnailView);

        vcl.titleView.setText(images.get(position).getVideo_name());
    }

    @Override
    public Video_Cat_ListView onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can attach the row; the parent still supplies
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_fullview_item, parent, false);
        return new Video_Cat_ListView(itemView);
    }

    class Video_Cat_ListView extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView titleView;

        /**
         * Both views are found once per row so binds only set content.
         */
        public Video_Cat_ListView(View view) {
            super(view);
            thumbnailView = (ImageView) view.findViewById(R.id.catImage);
            titleView = (TextView) view.findViewById(R.id.catItem);

        }

    }
}
