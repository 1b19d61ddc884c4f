/*
 * Supplies the home pager's pages and their titles by position. getItem makes a new fragment for a
 * position, which FragmentPagerAdapter then keeps and reuses, and getPageTitle reads the title
 * string for the same position. getCount limits both to five positions.
 */
package com.lorrodex.video.status.page_adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorrodex.video.status.R;
import com.lorrodex.video.status.fragment.CategoryFragment;
import com.lorrodex.video.status.fragment.DownloadFragment;
import com.lorrodex.video.status.fragment.LatestFragment;
import com.lorrodex.video.status.fragment.MoreAppsFragment;
import com.lorrodex.video.status.fragment.PopularFragment;

/**
 * The home screen's five tabs: 0 categories, 1 latest, 2 popular, 3 more apps, 4 my videos.
 * Titles follow F_MainActivity.showTitle.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;

    public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 are matched, and any other one, which getCount limits to 4, gives
        // DownloadFragment.
        switch (position) {
            case 0:
                return new CategoryFragment();
            case 1:
                return new LatestFragment();
            case 2:
                return new PopularFragment();
            case 3:
                return new MoreAppsFragment();
            default:
                return new DownloadFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the positions handled by both switches.
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 3 uses the moreapps string and position 4 uses tab_4, so the resource names do
        // not follow the tab numbers.
        switch (position) {
            case 0:
                return mContext.getString(R.string.tab_1);
            case 1:
                return mContext.getString(R.string.tab_2);
            case 2:
                return mContext.getString(R.string.tab_3);
            case 3:
                return mContext.getString(R.string.moreapps);
            default:
                return mContext.getString(R.string.tab_4);
        }
    }
}
