/*
 * Feeds a RecyclerView with BookmarkList items, each row showing a thumbnail loaded by Glide and
 * the item's video name. onCreateViewHolder inflates a row and caches its two views in the holder,
 * then onBindViewHolder fills them from the list at that position. The list given to the
 * constructor is kept as the same reference, so every bind reads whatever that list holds at the
 * time.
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
import com.lorrodex.video.status.model.BookmarkList;
import com.lorrodex.video.status.utils.AppController;

import java.util.List;

public class BookmarkFulladapter extends RecyclerView.Adapter<BookmarkFulladapter.Video_Cat_ListView> {

    public static String TAG = BookmarkFulladapter.class.getSimpleName();
    private Context mContext;
    private List<BookmarkList> images;
    String baseImageUrl;

    public BookmarkFulladapter(Context mContext, List<BookmarkList> images) {
        this.mContext = mContext;
        this.images = images;

    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so a change the caller makes to the list
        // shows up once the adapter is notified.
        return images.size();
    }

    @Override
    public void onBindViewHolder(Video_Cat_ListView vcl, int position) {

        // The prefix is fetched again on each bind and joined with the item's image name. Glide's
        // into() also drops any earlier load still tied to this recycled ImageView, so a fast
        // scroll cannot leave an old picture in the row.
        baseImageUrl = AppController.ApiCatImageKey();
        Glide.with(mContext)
                .load(baseImageUrl + images.get(position).getVideo_image())
                .into(vcl.thumbnailView);

        vcl.titleView.setText(images.get(position).getVideo_name());
    }

    @Override
    public Video_Cat_ListView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_fullview_item, parent, false);
        return new Video_Cat_ListView(itemView);
    }

    class Video_Cat_ListView extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView titleView;

        /**
         * Both views are found once per inflated row, so a bind only sets their content.
         */
        public Video_Cat_ListView(View view) {
            super(view);
            thumbnailView = (ImageView) view.findViewById(R.id.catImage);
            titleView = (TextView) view.findViewById(R.id.catItem);

        }

    }
}
