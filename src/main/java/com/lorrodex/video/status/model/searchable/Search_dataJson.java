/*
 * Represents one video entry of search results that Gson fills from JSON, where each
 * @SerializedName maps a JSON key to the public String field that follows. An entry combines
 * category id, name and image with the video's own name, image, link, language, counters, size and
 * type. It is the element type of the list in Search_innerJson, reached through Search_mainJson.
 * Without a no-arg constructor, Gson builds instances without running either constructor and
 * writes the fields reflectively.
 */
package com.lorrodex.video.status.model.searchable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Search_dataJson implements Serializable {
    /**
     * Fields have no defaults, so a JSON key that is not present leaves its field null.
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
     * Views, likes and shares are held as Strings, so they must be parsed before arithmetic or
     * numeric sorting; for example, Integer.parseInt("300") returns 300, while null or text such
     * as "1k" throws.
     */
    @SerializedName("video_view")
    public String video_view;

    @SerializedName("video_like")
    public String video_like;


    @SerializedName("video_share")
    public String video_share;

    /**
     * The video_duration key fills a field named image_time_length, and the accessors use the
     * field's name, not the key's.
     */
    @SerializedName("video_duration")
    public String image_time_length;

    @SerializedName("image_size")
    public String image_size;

    @SerializedName("type")
    public String type;

    /**
     * Getters return fields as they are, with no parsing, trimming or null check.
     */
    public String getImage_size() {
        return this.image_size;
    }

    public String getImage_time_length() {
        return this.image_time_length;
    }

    public String getType() {
        return this.type;
    }

    public String getVideo_cat_id() {
        return this.video_cat_id;
    }

    public String getVideo_cat_image() {
        return this.video_cat_image;
    }

    public String getVideo_cat_name() {
        return this.video_cat_name;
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

    public String getVideo_like() {
        return this.video_like;
    }

    public String getVideo_link() {
        return this.video_link;
    }

    public String getVideo_name() {
        return this.video_name;
    }

    public String getVideo_share() {
        return this.video_share;
    }

    public String getVideo_view() {
        return this.video_view;
    }

    /**
     * Setters assign one field each, with no checks, so null and empty values pass through.
     */
    public void setImage_size(String image_size) {
        this.image_size = image_size;
    }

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

    /**
     * Sets type alone and leaves the remaining fields null, so an instance made this way needs a
     * null check before its video or category data is used.
     */
    public Search_dataJson(String type) {
        this.type = type;
    }

    /**
     * Fourteen String parameters are assigned positionally in field order, so a swapped pair still
     * compiles; the twelfth, image_time_length, matches the video_duration key.
     */
    public Search_dataJson(String video_cat_id, String video_cat_name, String video_cat_image, String video_id, String video_name, String video_image, String video_link, String video_language, String video_view, String video_like, String video_share, String image_time_length, String image_size, String type) {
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
}
