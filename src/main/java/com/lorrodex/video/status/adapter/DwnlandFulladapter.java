/*
 * Lists video files by path in a RecyclerView, drawing each row's picture from a frame decoded out
 * of the file itself rather than from a network image. The paths live in a static list that the
 * constructor overwrites, so the most recently built adapter's list is the one every instance
 * counts and binds.
 */
package com.lorrodex.video.status.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodex.video.status.R;

import java.util.ArrayList;

public class DwnlandFulladapter extends RecyclerView.Adapter<DwnlandFulladapter.Video_Cat_ListView> {

    public static String TAG = DwnlandFulladapter.class.getSimpleName();
    private Context mContext;
    public static ArrayList<String> ImageList;

    public DwnlandFulladapter(Context mContext, ArrayList<String> root) {
        this.mContext = mContext;
        this.ImageList = root;


    }

    @Override
    public int getItemCount() {
        return ImageList.size();
    }

    @Override
    public void onBindViewHolder(Video_Cat_ListView vcl, int position) {
        // thumbnail kind 2
        Bitmap mBitmap = ThumbnailUtils.createVideoThumbnail((ImageList.get(position)).toString(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        // createVideoThumbnail returns null when the file can't be decoded, and setting null
        // leaves this row's image empty.
        vcl.thumbnailView.setImageBitmap(mBitmap);
        // Titles are numbered from one by position, not taken from the file name: position 0 shows
        // "Video_1" and position 4 shows "Video_5".
        vcl.titleView.setText("Video_"+(position+1));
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
         * The image and title views are looked up once per row so binds don't search the layout
         * again.
         */
        public Video_Cat_ListView(View view) {
            super(view);
            thumbnailView = (ImageView) view.findViewById(R.id.catImage);
            titleView = (TextView) view.findViewById(R.id.catItem);

        }

    }

}
