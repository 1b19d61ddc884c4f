/*
 * Shows search results in a RecyclerView and filters them as the user types, keeping the full list
 * intact and displaying a filtered list. Filtering keeps rows whose video name or category name
 * contains the query, ignoring case, and an empty query restores every row. Each row shows the
 * name, size, view count and thumbnail, and it shows and toggles a bookmark stored through
 * DataBaseHandler. Tapping a row hands its filtered position and item to
 * SearchVdsActivity.onSelected.
 */
package com.lorrodex.video.status.adapter.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.others.SearchVdsActivity;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.model.searchable.Search_dataJson;
import com.lorrodex.video.status.utils.AppController;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> implements Filterable {

    /**
     * Static, so every new adapter replaces the handler that all instances use.
     */
    public static DataBaseHandler handler;
    public static String iconCatKeyLink;
    /**
     * Full result set, never changed by filtering; each query is matched against it.
     */
    private List<Search_dataJson> searchList;
    /**
     * The list actually displayed; it starts as the same list object as searchList and is replaced
     * in publishResults.
     */
    private List<Search_dataJson> searchListFiltered;
    private Context mContext;

    public SearchAdapter(Context mContext, List<Search_dataJson> searchList) {
        this.mContext = mContext;
        this.searchList = searchList;
        this.searchListFiltered = searchList;
        handler = new DataBaseHandler(mContext);
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call, and every filter reads and writes this adapter's
        // lists.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Case-insensitive substring match against name or category: query "LOVE" keeps a
                // video named "love song" and one whose category is "Love". An empty query returns
                // the full list itself rather than a copy.
                String charString = charSequence.toString();
                List<Search_dataJson> filtered;
                if (charString.isEmpty()) {
                    filtered = searchList;
                } else {
                    List<Search_dataJson> filteredList = new ArrayList<>();
                    for (Search_dataJson row : searchList) {
                        if (row.getVideo_name().toLowerCase().contains(charString.toLowerCase())||
                                row.getVideo_cat_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // This runs off the UI thread, so the shown list is left alone until publishResults.
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                searchListFiltered = (ArrayList<Search_dataJson>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Search row; the delete button, duration label and its divider are hidden for all search
     * rows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView catName,txtVdsSize,txtVdsView,txtVdsLength,dim1,dim2;
        public ImageView catImage,imgViewer;
        ImageView imgDelete,imgBookmark;

        public MyViewHolder(final View view) {
            super(view);

            catName = view.findViewById(R.id.catName);
            catImage = view.findViewById(R.id.catImage);
            txtVdsSize = (TextView) view.findViewById(R.id.txtVdsSize);
            txtVdsView = (TextView) view.findViewById(R.id.txtVdsView);
            txtVdsLength = (TextView) view.findViewById(R.id.txtVdsLength);

            imgDelete = view.findViewById(R.id.imgDelete);
            imgDelete.setVisibility(View.GONE);
            imgBookmark = view.findViewById(R.id.imgBookmark);

            dim1 = (TextView) view.findViewById(R.id.dim1);
            dim2 = (TextView) view.findViewById(R.id.dim2);
            imgViewer = (ImageView) view.findViewById(R.id.imgViewer);

            txtVdsLength.setVisibility(View.GONE);
            dim2.setVisibility(View.GONE);

            // The position passed is the row's index in the filtered list, so it can differ from
            // the item's index in the full list.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchVdsActivity.onSelected(getAdapterPosition(), searchListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return searchListFiltered.size();
    }

    /**
     * Reads every value from the filtered list at the bound position.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.catName.setText(searchListFiltered.get(position).getVideo_name());
        // An image size of "false" hides the label; otherwise the value is parsed as a byte count
        // and formatted by AppController.getFileSize, and non-numeric text throws.
        if(searchListFiltered.get(position).getImage_size().equalsIgnoreCase("false"))
            holder.txtVdsSize.setVisibility(View.GONE);
        else {
            holder.txtVdsSize.setVisibility(View.VISIBLE);
            String file_size= AppController.getFileSize(Long.valueOf(searchListFiltered.get(position).getImage_size()));
            holder.txtVdsSize.setText(file_size);
        }

        // 0 from the lookup by video id and category id means the item is not bookmarked.
        if (handler.getCheckBookMarks(searchListFiltered.get(position).getVideo_id(), searchListFiltered.get(position).getVideo_cat_id()) == 0) {
            holder.imgBookmark.setImageResource(R.drawable.ic_bookmark_disable);
        } else {
            holder.imgBookmark.setImageResource(R.drawable.ic_bookmark_enable);
        }

        // This listener uses the position from bind time, checks the database again, and then adds
        // or removes the bookmark, updating the icon and toast to match.
        holder.imgBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler.getCheckBookMarks(searchListFiltered.get(position).getVideo_id(), searchListFiltered.get(position).getVideo_cat_id()) == 0) {
                    handler.InsertBookMarks(searchListFiltered.get(position).getVideo_id(), searchListFiltered.get(position).getVideo_cat_id(), searchListFiltered.get(position).getVideo_name(), searchListFiltered.get(position).getVideo_image(),searchListFiltered.get(position).getVideo_link(),searchListFiltered.get(position).getVideo_language());
                    holder.imgBookmark.setImageResource(R.drawable.ic_bookmark_enable);
                    AppController.showToast(mContext,mContext.getResources().getString(R.string.add_to_wishlist));
                } else {
                    handler.deleteRecordFromBookMarks(searchListFiltered.get(position).getVideo_id(), searchListFiltered.get(position).getVideo_cat_id());
                    holder.imgBookmark.setImageResource(R.drawable.ic_bookmark_disable);
                    AppController.showToast(mContext,mContext.getResources().getString(R.string.remove_to_wishlist));
                }
            }
        });

        // A view count of "0" hides the count, its divider and the viewer icon; any other text is
        // shown as is.
        if (searchListFiltered.get(position).getVideo_view().equalsIgnoreCase("0") || searchListFiltered.get(position).getVideo_view().matches("0") || searchListFiltered.get(position).getVideo_view() == "0") {

            holder.txtVdsView.setVisibility(View.GONE);
            holder.dim1.setVisibility(View.GONE);
            holder.imgViewer.setVisibility(View.GONE);
        } else {
            holder.txtVdsView.setVisibility(View.VISIBLE);
            holder.dim1.setVisibility(View.VISIBLE);
            holder.imgViewer.setVisibility(View.VISIBLE);
            holder.txtVdsView.setText(searchListFiltered.get(position).getVideo_view());
        }

        // Thumbnail URL is the base from ApiCatImageKey followed directly by the image file name.
        iconCatKeyLink = AppController.ApiCatImageKey();
        Glide.with(mContext)
                .load(iconCatKeyLink + "" + searchListFiltered.get(position).getVideo_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.catImage);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_search_item, parent, false);
        return new MyViewHolder(view);
    }


}
