/*
 * Top-level wrapper for a category response. The annotation's key Video_Status_Catgory must match
 * the JSON key letter for letter. It maps to a list of VideoCategory_List blocks, and the inner
 * list of each block holds the categories.
 */
package com.lorrodex.video.status.model.vds_category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoCategory_mainJson {

    @SerializedName("Video_Status_Catgory")
    public List<VideoCategory_List> VideoCatgory_mainJson;

    public VideoCategory_mainJson(List<VideoCategory_List> videoCatgory_mainJson) {
        VideoCatgory_mainJson = videoCatgory_mainJson;
    }

    public List<VideoCategory_List> getVideoCatgory_mainJson() {
        return VideoCatgory_mainJson;
    }

    public void setVideoCatgory_mainJson(List<VideoCategory_List> videoCatgory_mainJson) {
        VideoCatgory_mainJson = videoCatgory_mainJson;
    }
}
