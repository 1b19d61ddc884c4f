/*
 * Shows stored video entries in a RecyclerView, each row with name, language, thumbnail and a
 * bookmark toggle, backed by the local database handler created in the constructor.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder fills it from the list and
 * wires three taps: opening a full view, toggling the bookmark table, and deleting the entry from
 * the user table and from the list. The list is held by reference, so rows deleted here also
 * disappear from the caller's list. handler and iconCatKeyLink are static, so each new adapter
 * replaces them for every instance.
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
import com.lorrodex.video.status.activities.main.fullview.HistoryFullActivity;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.model.BookmarkList;
import com.lorrodex.video.status.utils.AppController;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder>
{
    /**
     * Backing list; getItemCount reads its size and the delete tap removes from it, so each bind
     * reads the current contents.
     */
    private List<BookmarkList> bookmarkLists;
    /**
     * Written by the connectivity check on each row tap and only read within that same tap.
     */
    boolean connected;

    private Context mContext;
    /**
     * Thumbnail URL prefix, fetched again on every bind and joined to the item's image name.
     */
    public static String iconCatKeyLink;
    /**
     * Static and recreated by each constructor; serves bookmark lookups, the user-table check and
     * both deletes.
     */
    public static DataBaseHandler handler;


    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView catName,catLan;
        public ImageView catImage;
        public TextView dim1,dim2;

        public ImageView imgBookmark,imgDelete,imgViewer;
        public TextView txtVdsSize,txtVdsView,txtVdsLength;
        RelativeLayout videoLayout,moreDataLayout;

        public MyViewHolder(View view) {
            super(view);
            // INVISIBLE keeps the extra-data area's space in the layout, while the GONE views
            // below are removed from it.
            moreDataLayout = view.findViewById(R.id.lyMoreData);
            moreDataLayout.setVisibility(View.INVISIBLE);
            videoLayout = view.findViewById(R.id.lyVds);
            catName=view.findViewById(R.id.catName);
            catImage=view.findViewById(R.id.catImage);
            imgBookmark=view.findViewById(R.id.imgBookmark);
            imgDelete=view.findViewById(R.id.imgDelete);
            txtVdsSize=view.findViewById(R.id.txtVdsSize);
            txtVdsView=view.findViewById(R.id.txtVdsView);
            txtVdsLength=view.findViewById(R.id.txtVdsLength);
            dim1=view.findViewById(R.id.dim1);
            dim2=view.findViewById(R.id.dim2);
            catLan=view.findViewById(R.id.catLan);
            imgViewer=view.findViewById(R.id.imgViewer);
            // This row shows no length, so the length text and the divider before it are dropped.
            txtVdsLength.setVisibility(View.GONE);
            dim2.setVisibility(View.GONE);

        }
    }


    /**
     * Keeps the context for Glide, toasts and intents, and opens a database handler that replaces
     * the shared static one.
     */
    public HistoryAdapter(Context mContext, List<BookmarkList> bookmarkLists)
    {
        this.mContext = mContext;
        this.bookmarkLists = bookmarkLists;
        handler=new DataBaseHandler(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing false leaves attaching to RecyclerView, so the inflater returns the row view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_search_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {

        iconCatKeyLink = AppController.ApiCatImageKey();

        holder.catName.setText(bookmarkLists.get(position).getVideo_name());
        holder.catLan.setText(bookmarkLists.get(position).getVideo_language());
        Glide.with(mContext).load(iconCatKeyLink +bookmarkLists.get(position).getVideo_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.catImage);
        // A count of 0 means not bookmarked; both branches set an icon so a recycled row never
        // keeps the previous item's state.
        if(handler.getCheckBookMarks(bookmarkLists.get(position).getVideo_id(),bookmarkLists.get(position).getVideo_cat_id())==0)
        {
            holder.imgBookmark.setImageResource(R.drawable.ic_bookmark_disable);
        }
        else
        {
            holder.imgBookmark.setImageResource(R.drawable.ic_bookmark_enable);
        }

        holder.videoLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Connectivity is checked at tap time, not at bind, so a row bound while offline
                // still opens once back online.
                connected = AppController.isConnectedToInternet(mContext);
                if(connected)
                {
                    // A user count of 0 shows the no-data toast instead of opening the full view.
                    if(handler.getUser() ==0)
                    {
                        AppController.showToast(mContext,mContext.getResources().getString(R.string.no_more_data_found));
                    }
                    else
                    {
                        Intent intent = new Intent(mContext, HistoryFullActivity.class);
                        // mContext need not be an Activity, and starting an activity from a
                        // non-activity context requires a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("video_cat_name",bookmarkLists.get(position).getVideo_name());
                        // Only the index and name are passed, so the full view must find the entry
                        // from the position.
                        intent.putExtra("position",position);
                        mContext.startActivity(intent);
                    }
                }
                else
                {
                    AppController.showToast(mContext,mContext.getResources().getString(R.string.check_internet));
                }
            }
        });

        holder.imgBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The database is read again at tap time, so the toggle follows the stored state
                // rather than the icon set at bind.
                if(handler.getCheckBookMarks(bookmarkLists.get(position).getVideo_id(),bookmarkLists.get(position).getVideo_cat_id())==0)
                {
                    handler.InsertBookMarks(bookmarkLists.get(position).getVideo_id(),bookmarkLists.get(position).getVideo_cat_id(),bookmarkLists.get(position).getVideo_name(),bookmarkLists.get(position).getVideo_image(),bookmarkLists.get(position).getVideo_link(),bookmarkLists.get(position).getVideo_language());
                    holder.imgBookmark.setImageResource(R.drawable.ic_bookmark_enable);
                    AppController.showToast(mContext,mContext.getResources().getString(R.string.add_to_wishlist));
                }
                else
                {
                    handler.deleteRecordFromBookMarks(bookmarkLists.get(position).getVideo_id(), bookmarkLists.get(position).getVideo_cat_id());
                    holder.imgBookmark.setImageResource(R.drawable.ic_bookmark_disable);
                    AppController.showToast(mContext,"Remove :- "+bookmarkLists.get(position).getVideo_name());
                }
            }
        });


        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Deletion happens only when the user table holds a matching row; otherwise
                    // the tap does nothing.
                    if(handler.getCheckUser(bookmarkLists.get(position).getVideo_id(),bookmarkLists.get(position).getVideo_cat_id()) !=0)
                    {
                        handler.deleteRecordFromUser(bookmarkLists.get(position).getVideo_id(), bookmarkLists.get(position).getVideo_cat_id());
                        holder.imgBookmark.setImageResource(R.drawable.ic_bookmark_disable);
                        AppController.showToast(mContext,"Remove :- "+bookmarkLists.get(position).getVideo_name());
                        // Removing before notifying keeps getItemCount consistent with the
                        // animation.
                        bookmarkLists.remove(position);
                        notifyItemRemoved(position);
                        // Rebinding the following rows lets their listeners capture the shifted
                        // positions; deleting index 1 of 4 leaves 3 items, and the former index-2
                        // row rebinds with position 1.
                        notifyItemRangeChanged(position, bookmarkLists.size());
                    }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookmarkLists.size();
    }

}
