package com.lorrodex.video.status.model.vds_list;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of a category's video list as Gson reads it. Every value, counts included, stays a
 * String. Serializable because the list travels in an Intent extra.
 */
public class VideoStatusList_Data implements Serializable {

    @SerializedName("video_id")
    public String video_id;

    @SerializedName("video_name")
    public String video_name;

    @SerializedName("video_image")
    public String video_image;

    @SerializedName("video_link")
    public String video_link;

    @SerializedName("video_language")
    public String video_language;

    @SerializedName("video_view")
    public String video_view;

    /**
     * The JSON key is "video_duration", not the field name.
     */
    @SerializedName("video_duration")
    public String image_time_length;

    @SerializedName("image_size")
    public String image_size;

    @SerializedName("type")
    public String type;

    public String getImage_size() {
        return this.image_size;
    }

    public String getImage_time_length() {
        return this.image_time_length;
    }

    public String getVideo_id() {
        return this.video_id;
    }

    public String getVideo_image() {
        return this.video_image;
    }

    public String getVideo_language() {
        return this.video_language;
    }

    public String getVideo_link() {
        return this.video_link;
    }

    public String getVideo_name() {
        return this.video_name;
    }

    public String getVideo_view() {
        return this.video_view;
    }

    /**
     * Sets only type ("load" marks the loading row) and leaves every other field null.
     */
    public VideoStatusList_Data(String type) {
        this.type = type;
    }
}
