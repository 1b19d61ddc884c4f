package com.lorrodex.video.status.model.vds_list;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level answer of one category's video list. Items sit inside the "Video_Status" array, whose
 * entries carry the error fields and the "Video_Status_List" page.
 */
public class VideoStatusList_mainJson {

    @SerializedName("Video_Status")
    public List<VideoStatusList_innerJson> videoStatusList;

    public List<VideoStatusList_innerJson> getVideoStatusList() {
        return videoStatusList;
    }

    public static class VideoStatusList_innerJson {

        @SerializedName("error_code")
        public String error_code;

        @SerializedName("error_msg")
        public String error_msg;

        /**
         * Null, not empty, when the key is absent.
         */
        @SerializedName("Video_Status_List")
        public List<VideoStatusList_Data> videoStatusList_data;

        public String getError_code() {
            return error_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public List<VideoStatusList_Data> getVideoStatusList_data() {
            return videoStatusList_data;
        }
    }
}
