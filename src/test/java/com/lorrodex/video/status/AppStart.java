package com.lorrodex.video.status;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorrodex.video.status.activities.others.F_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not part of the plain test run): `mvn -B test -Dtest=AppStart`. It starts the API
 * replacement, launches the app from its icon under Robolectric, allows storage, follows it to the
 * home screen, lets the lists load and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        F_MainActivity home = AppHost.launchToHome();
        int page = ((android.support.v4.view.ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem();
        Fragment shown = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
        RecyclerView rows = shown.getView().findViewById(R.id.latestRec);
        AppHost.waitUntil(() -> rows.getChildCount() > 0);

        System.out.println("=== " + home.getClass().getSimpleName() + " (API replacement on port "
                + AppHost.server.port() + ")");
        System.out.println("Header: " + ((TextView) home.findViewById(R.id.txtHeader)).getText());
        TabLayout tabs = home.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == page ? "[" + tabs.getTabAt(i).getText() + "]" : tabs.getTabAt(i).getText()).append("  ");
        }
        System.out.println("Tabs: " + titles.toString().trim());
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("  " + String.join(" | ", AppHost.texts(rows.getChildAt(i))));
        }
        AppHost.server.stop();
    }
}
