/*
 * Adapts a language's video list to the latest-video player it extends by copying each
 * Lan_dataJson into a Latest_dataJson, while the strip below the player keeps the original items.
 * readVideoList fills lanList from the Intent and createStripAdapter reads that field, so the
 * strip has the list only once the read has run. fallbackVideoList converts the list held
 * statically by VideoLanActivity instead.
 */
package com.lorrodex.video.status.activities.main.fullview;

import android.support.v7.widget.RecyclerView;

import com.lorrodex.video.status.activities.fragment.VideoLanActivity;
import com.lorrodex.video.status.adapter.LanguageFulladapter;
import com.lorrodex.video.status.model.language.Lan_dataJson;
import com.lorrodex.video.status.model.latest.Latest_dataJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one language's video list: VideoLanAdapter opens it with "position" and "videoList"
 * (Lan_dataJson items). The screen is LatestFullActivity's; only the list, the strip adapter and
 * the resume fallback are the language list's.
 */
public class LanguageFullActivity extends LatestFullActivity {
    List<Lan_dataJson> lanList;

    @Override
    protected List<Latest_dataJson> readVideoList() {
        // The extra is cast unchecked, so its items must be Lan_dataJson for the copy below to
        // work.
        lanList = (List<Lan_dataJson>) getIntent().getSerializableExtra("videoList");
        return toLatest(lanList);
    }

    @Override
    protected RecyclerView.Adapter createStripAdapter() {
        return new LanguageFulladapter(mContext, lanList);
    }

    @Override
    protected List<Latest_dataJson> fallbackVideoList() {
        return toLatest(VideoLanActivity.videoList_innerJsons);
    }

    /**
     * Copies in list order into new objects, passing the fourteen getters in the constructor's
     * parameter order; an empty list gives an empty list.
     */
    private static List<Latest_dataJson> toLatest(List<Lan_dataJson> list) {
        List<Latest_dataJson> latest = new ArrayList<>();
        for (Lan_dataJson item : list) {
            latest.add(new Latest_dataJson(item.getVideo_cat_id(), item.getVideo_cat_name(), item.getVideo_cat_image(),
                    item.getVideo_id(), item.getVideo_name(), item.getVideo_image(), item.getVideo_link(),
                    item.getVideo_language(), item.getVideo_view(), item.getVideo_like(), item.getVideo_share(),
                    item.getImage_time_length(), item.getImage_size(), item.getType()));
        }
        return latest;
    }
}
