/*
 * Holds one search result record decoded from JSON by Gson. Each public field is bound to a JSON
 * key through @SerializedName, so the key, not the field name, decides what gets filled. All
 * values are kept as strings, including ids and counts, so callers must parse any value they treat
 * as a number. The type field can be set on its own through a one-argument constructor, which
 * leaves every other field null. Implementing Serializable lets records, and lists of them, go
 * through Java serialization.
 */
package com.lorrodex.video.status.model.searchable_full;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchFull_dataJson implements Serializable {

    /**
     * Each record carries its category's id, name and image alongside the video's own fields.
     */
    @SerializedName("video_cat_id")
    public String video_cat_id;
    @SerializedName("video_cat_name")
    public String video_cat_name;
    @SerializedName("video_cat_image")
    public String video_cat_image;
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
    /**
     * View, like and share counts arrive as strings. A value such as "120" must be parsed before
     * any arithmetic, and null means the key was absent from the JSON.
     */
    @SerializedName("video_view")
    public String video_view;
    @SerializedName("video_like")
    public String video_like;
    @SerializedName("video_share")
    public String video_share;
    /**
     * The JSON key video_duration fills a field named image_time_length. Renaming the field
     * changes nothing for Gson, but changing the key in the annotation stops the field being
     * filled.
     */
    @SerializedName("video_duration")
    public String image_time_length;
    /**
     * image_size and type are read from JSON keys with the same names as the fields.
     */
    @SerializedName("image_size")
    public String image_size;
    @SerializedName("type")
    public String type;

    /**
     * Sets only type and leaves every other field null, so every getter except getType returns
     * null on such a record.
     */
    public SearchFull_dataJson(String type) {
        this.type = type;
    }

    /**
     * Assigns all fourteen fields in declaration order. The twelfth argument is the duration
     * value, which is stored as image_time_length.
     */
    public SearchFull_dataJson(String video_cat_id, String video_cat_name, String video_cat_image, String video_id, String video_name, String video_image, String video_link, String video_language, String video_view, String video_like, String video_share, String image_time_length, String image_size, String type) {
        this.video_cat_id = video_cat_id;
        this.video_cat_name = video_cat_name;
        this.video_cat_image = video_cat_image;
        this.video_id = video_id;
        this.video_name = video_name;
        this.video_image = video_image;
        this.video_link = video_link;
        this.video_language = video_language;
        this.video_view = video_view;
        this.video_like = video_like;
        this.video_share = video_share;
        this.image_time_length = image_time_length;
        this.image_size = image_size;
        this.type = type;
    }

    public String getImage_size() {
        return image_size;
    }

    /**
     * Returns the value decoded from the video_duration key.
     */
    public String getImage_time_length() {
        return image_time_length;
    }

    public String getType() {
        return type;
    }

    public String getVideo_cat_id() {
        return video_cat_id;
    }

    public String getVideo_cat_image() {
        return video_cat_image;
    }

    public String getVideo_cat_name() {
        return video_cat_name;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_image() {
        return video_image;
    }

    public String getVideo_language() {
        return video_language;
    }

    public String getVideo_like() {
        return video_like;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getVideo_share() {
        return video_share;
    }

    public String getVideo_view() {
        return video_view;
    }

    public void setImage_size(String image_size) {
        this.image_size = image_size;
    }

    /**
     * Writing here changes what getImage_time_length returns. The video_duration key matters only
     * when Gson reads or writes JSON.
     */
    public void setImage_time_length(String image_time_length) {
        this.image_time_length = image_time_length;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideo_cat_id(String video_cat_id) {
        this.video_cat_id = video_cat_id;
    }

    public void setVideo_cat_image(String video_cat_image) {
        this.video_cat_image = video_cat_image;
    }

    public void setVideo_cat_name(String video_cat_name) {
        this.video_cat_name = video_cat_name;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public void setVideo_language(String video_language) {
        this.video_language = video_language;
    }

    public void setVideo_like(String video_like) {
        this.video_like = video_like;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public void setVideo_share(String video_share) {
        this.video_share = video_share;
    }

    public void setVideo_view(String video_view) {
        this.video_view = video_view;
    }


}
