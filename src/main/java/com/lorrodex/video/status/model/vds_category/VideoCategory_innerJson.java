/*
 * Holds one video category decoded by Gson: an id, a name, several image strings, a count and a
 * type. Unlike the other fields, video_cat_count is an int. Gson converts the JSON value to a
 * number, so a non-numeric value makes decoding fail. The one-argument constructor sets only type.
 */
package com.lorrodex.video.status.model.vds_category;

import com.google.gson.annotations.SerializedName;

public class VideoCategory_innerJson {

    @SerializedName("video_cat_id")
    public String video_cat_id;
    @SerializedName("video_cat_name")
    public String video_cat_name;
    @SerializedName("video_cat_image")
    public String video_cat_image;
    @SerializedName("video_cat_icon")
    public String video_cat_icon;
    @SerializedName("video_cat_big_image")
    public String video_cat_big_image;
    /**
     * The JSON key video_cat_image_banner fills a field named video_cat_more_image. The key in the
     * annotation, not the field name, must match the JSON.
     */
    @SerializedName("video_cat_image_banner")
    public String video_cat_more_image;
    /**
     * Because this is an int rather than a String, a record built with the type-only constructor,
     * or decoded without this key, reads 0.
     */
    @SerializedName("video_cat_count")
    public int video_cat_count;
    @SerializedName("type")
    public String type;

    /**
     * Sets only type, so the string fields stay null and the count stays 0.
     */
    public VideoCategory_innerJson(String type) {
        this.type = type;
    }

    /**
     * Copies all eight values in declaration order. The sixth argument is the banner image, which
     * is stored as video_cat_more_image.
     */
    public VideoCategory_innerJson(String video_cat_id, String video_cat_name, String video_cat_image, String video_cat_icon, String video_cat_big_image, String video_cat_more_image, int video_cat_count, String type) {
        this.video_cat_id = video_cat_id;
        this.video_cat_name = video_cat_name;
        this.video_cat_image = video_cat_image;
        this.video_cat_icon = video_cat_icon;
        this.video_cat_big_image = video_cat_big_image;
        this.video_cat_more_image = video_cat_more_image;
        this.video_cat_count = video_cat_count;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getVideo_cat_big_image() {
        return video_cat_big_image;
    }

    public int getVideo_cat_count() {
        return video_cat_count;
    }

    public String getVideo_cat_icon() {
        return video_cat_icon;
    }

    public String getVideo_cat_id() {
        return video_cat_id;
    }

    public String getVideo_cat_image() {
        return video_cat_image;
    }

    /**
     * Returns the value decoded from the video_cat_image_banner key.
     */
    public String getVideo_cat_more_image() {
        return video_cat_more_image;
    }

    public String getVideo_cat_name() {
        return video_cat_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideo_cat_big_image(String video_cat_big_image) {
        this.video_cat_big_image = video_cat_big_image;
    }

    public void setVideo_cat_count(int video_cat_count) {
        this.video_cat_count = video_cat_count;
    }

    public void setVideo_cat_icon(String video_cat_icon) {
        this.video_cat_icon = video_cat_icon;
    }

    public void setVideo_cat_id(String video_cat_id) {
        this.video_cat_id = video_cat_id;
    }

    public void setVideo_cat_image(String video_cat_image) {
        this.video_cat_image = video_cat_image;
    }

    public void setVideo_cat_more_image(String video_cat_more_image) {
        this.video_cat_more_image = video_cat_more_image;
    }

    public void setVideo_cat_name(String video_cat_name) {
        this.video_cat_name = video_cat_name;
    }


}
