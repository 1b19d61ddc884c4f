/*
 * Backs a paged list of video categories where each entry is either a category card or a loading
 * row, chosen by the entry's type string. When the last row is bound and more data is available,
 * the adapter sets isLoading and calls the registered OnLoadMoreListener once. The caller appends
 * results and then calls notifyDataChanged, which refreshes the list and clears isLoading so the
 * next request can fire; setMoreDataAvailable(false) stops requests. The list and context are
 * static so the static card holder can reach them, and a newer instance replaces them for every
 * instance.
 */
package com.lorrodex.video.status.adapter.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.fragment.VideoListActivity;
import com.lorrodex.video.status.interfaces.OnLoadMoreListener;
import com.lorrodex.video.status.model.vds_category.VideoCategory_innerJson;
import com.lorrodex.video.status.utils.AppController;

import java.util.List;

public class Categoryadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static Context appContext;
    /**
     * View type for category cards; any other type string maps to TYPE_LOAD.
     */
    public final int TYPE_FUNNY = 0;
    public final int TYPE_LOAD = 1;
    /**
     * Static so the static MovieHolder can read it on click; the newest adapter's list replaces it
     * for all instances.
     */
    public static List<VideoCategory_innerJson> videos;
    OnLoadMoreListener loadMoreListener;
    /**
     * isLoading blocks repeat requests until notifyDataChanged runs; moreDataAvailable stops them
     * entirely once set to false.
     */
    boolean isLoading = false, moreDataAvailable = true;
    public static String iconCatKeyLink;
    public static boolean checkInternet;
    private RecyclerView videoRecyclerView;

    public Categoryadapter(RecyclerView rv, Context context, List<VideoCategory_innerJson> videos1) {
        videoRecyclerView = rv;
        appContext = context;
        videos = videos1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only an exact "vdscate" type gives a card row; any other value gives the loading row,
        // and a null type throws here.
        return videos.get(position).type.equals("vdscate") ? TYPE_FUNNY : TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class MovieHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView catImage;
        TextView catName;

        public MovieHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.card_viewLan);
            catImage = (ImageView) view.findViewById(R.id.catImage);
            catName = (TextView) view.findViewById(R.id.catItem);
        }

        /**
         * Fills the card from the given article, but the click handler re-reads the entry through
         * getAdapterPosition, so it uses the list as it is at tap time rather than at bind time.
         */
        void bind(final VideoCategory_innerJson article) {
            catName.setText(article.getVideo_cat_name());

            iconCatKeyLink = AppController.ApiCateImageFolderMoreKey();
            // The URL is the AppController folder key, then "big/", then the category's big image
            // name.
            Glide.with(appContext)
                    .load(iconCatKeyLink + "big/" + article.getVideo_cat_big_image())
                    .into(catImage);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkInternet = AppController.isConnectedToInternet(appContext);
                    if (checkInternet) {
                        // A category with a zero count shows a toast instead of opening an empty
                        // list.
                        if (videos.get(getAdapterPosition()).getVideo_cat_count() == 0) {
                            AppController.showToast(appContext, appContext.getResources().getString(R.string.no_data_found));
                        } else {
                            Intent intent = new Intent(appContext, VideoListActivity.class);
                            intent.putExtra("video_cat_id", videos.get(getAdapterPosition()).getVideo_cat_id());
                            intent.putExtra("video_cat_name", videos.get(getAdapterPosition()).getVideo_cat_name());
                            intent.putExtra("video_cat_img", videos.get(getAdapterPosition()).getVideo_cat_image());
                            appContext.startActivity(intent);
                        }
                    } else {
                        AppController.showToast(appContext, appContext.getResources().getString(R.string.check_internet));
                    }
                }
            });
        }
    }

    /**
     * Holds only the inflated loading layout; nothing is bound to it.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Inflates with the stored static context rather than the parent's context.
        LayoutInflater inflater = LayoutInflater.from(appContext);
        if (viewType == TYPE_FUNNY) {
            View v = inflater.inflate(R.layout.fragment_category_item, parent, false);
            vh = new MovieHolder(v);
        } else {
            View v = inflater.inflate(R.layout.re_load_data, parent, false);
            vh = new LoadHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires on binding the last row: with 20 items, binding position 19 triggers it, provided
        // a listener is set, no load is pending and more data remains.
        if (position >= getItemCount() - 1 && moreDataAvailable && !isLoading && loadMoreListener != null) {
            // Set before the callback, so any later bind of the last row makes no second request
            // until notifyDataChanged clears it.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Loading rows stay as inflated; only card rows are bound.
        if (getItemViewType(position) == TYPE_FUNNY)
            ((MovieHolder) holder).bind(videos.get(position));
    }

    /**
     * Refreshes the whole list rather than a range, then clears isLoading so the next bind of the
     * new last row may request again.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener2) {
        this.loadMoreListener = loadMoreListener2;
    }

    /**
     * Pass false once the source is exhausted; it becomes true again only through another call
     * here.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable1) {
        moreDataAvailable = moreDataAvailable1;
    }

}
