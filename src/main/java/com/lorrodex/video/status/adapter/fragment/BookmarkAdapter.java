/*
 * Shows the user's bookmarked videos as RecyclerView rows, one per BookmarkList entry, reusing the
 * search item layout with its extra fields hidden. Binding fills the name, the language and an
 * image that Glide loads from the AppController image key plus the entry's image name. Tapping a
 * row opens BookmarkFullActivity, but only when the device is online and the database reports
 * stored bookmarks. Tapping the bookmark icon deletes the entry from the database and from the
 * backing list, then tells the RecyclerView so the later rows shift up. The database handler and
 * image key are static, so every instance shares them and the newest write wins.
 */
package com.lorrodex.video.status.adapter.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.main.fullview.BookmarkFullActivity;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.model.BookmarkList;
import com.lorrodex.video.status.utils.AppController;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.MyViewHolder> {
    /**
     * Shared by all instances; each constructor call replaces it with a handler built on the
     * newest context.
     */
    public static DataBaseHandler handler;
    /**
     * Refreshed from AppController on every bind and then prefixed to the entry's image name.
     */
    public static String iconCatKeyLink;
    /**
     * Held by reference, so removals made here also change the caller's list.
     */
    private List<BookmarkList> bookmarkLists;
    private Context mContext;
    /**
     * Written on each row tap by the connectivity check and read only inside that same click.
     */
    boolean isConnected;

    public BookmarkAdapter(Context context, List<BookmarkList> movieList) {
        this.mContext = context;
        this.bookmarkLists = movieList;
        handler = new DataBaseHandler(context);
    }

    @Override
    public int getItemCount() {
        return bookmarkLists.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Re-read on each bind so the URL always uses the key AppController returns at that
        // moment.
        iconCatKeyLink = AppController.ApiCatImageKey();

        holder.catName.setText(bookmarkLists.get(position).getVideo_name());
        holder.catLan.setText(bookmarkLists.get(position).getVideo_language());

        // DiskCacheStrategy.ALL keeps both the fetched image and the resized one on disk, so rows
        // scrolled back into view reuse them.
        Glide.with(mContext).load(iconCatKeyLink + bookmarkLists.get(position).getVideo_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.catImage);

        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked when the row is tapped, not when it is bound, so a row
                // bound while offline works once the network returns.
                isConnected = AppController.isConnectedToInternet(mContext);
                if (isConnected) {
                    // A zero count from the database blocks the launch with a toast, even though
                    // this row is still on screen.
                    if (handler.getBookMarks() == 0) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.no_more_data_found));
                    } else {
                        Intent intent = new Intent(mContext, BookmarkFullActivity.class);
                        // NEW_TASK allows the start when the constructor was given a context that
                        // is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("video_cat_name", bookmarkLists.get(position).getVideo_name());
                        intent.putExtra("position", position);
                        mContext.startActivity(intent);
                    }
                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                }
            }
        });


        holder.imgBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the database still holds this video id and category id pair;
                // otherwise the tap does nothing.
                if (handler.getCheckBookMarks(bookmarkLists.get(position).getVideo_id(),
                        bookmarkLists.get(position).getVideo_cat_id()) != 0) {
                    handler.deleteRecordFromBookMarks(bookmarkLists.get(position).getVideo_id(),
                            bookmarkLists.get(position).getVideo_cat_id());
                    holder.imgBookmark.setImageResource(R.drawable.ic_bookmark_disable);
                    AppController.showToast(mContext, "Remove :- " + bookmarkLists.get(position).getVideo_name());
                    // The list entry is removed only after the database delete and the toast,
                    // because both read the entry at position first.
                    bookmarkLists.remove(position);
                    notifyItemRemoved(position);
                    // Marks the rows from position onward as changed so they are rebound and their
                    // listeners capture the shifted indices; the count passed is the new list
                    // size, which covers every row after the removed one.
                    notifyItemRangeChanged(position, bookmarkLists.size());
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the search result row; the holder hides the fields that bookmarks do not use.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_search_item, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Looks up each view once per inflated row; the more-data panel is made INVISIBLE and keeps
     * its space, while the delete icon, length text and dim2 use GONE and take no space.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView catName, txtVdsView, txtVdsSize, txtVdsLength, dim1, dim2, catLan;
        public ImageView catImage, imgDelete, imgBookmark, imgViewer;
        RelativeLayout videoLayout, moreDataLayout;

        public MyViewHolder(View view) {
            super(view);

            moreDataLayout = (RelativeLayout) view.findViewById(R.id.lyMoreData);
            moreDataLayout.setVisibility(View.INVISIBLE);

            videoLayout = (RelativeLayout) view.findViewById(R.id.lyVds);

            catName = (TextView) view.findViewById(R.id.catName);
            catImage = (ImageView) view.findViewById(R.id.catImage);
            imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
            imgDelete.setVisibility(View.GONE);
            imgBookmark = (ImageView) view.findViewById(R.id.imgBookmark);
            txtVdsSize = (TextView) view.findViewById(R.id.txtVdsSize);
            txtVdsView = (TextView) view.findViewById(R.id.txtVdsView);
            txtVdsLength = (TextView) view.findViewById(R.id.txtVdsLength);
            dim1 = (TextView) view.findViewById(R.id.dim1);
            dim2 = (TextView) view.findViewById(R.id.dim2);
            catLan = (TextView) view.findViewById(R.id.catLan);
            imgViewer = (ImageView) view.findViewById(R.id.imgViewer);
            txtVdsLength.setVisibility(View.GONE);
            dim2.setVisibility(View.GONE);
        }
    }

}
