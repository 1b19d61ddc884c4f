/*
 * Holds one video record from the list response, with each public field filled by Gson from the
 * JSON key named in its annotation. It carries the ids, name, link, and like and share counts as
 * strings, plus a type value that can also be set on its own. Serializable lets records pass
 * through Java serialization.
 */
package com.lorrodex.video.status.model.tube;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TubeList_mainData implements Serializable {

    @SerializedName("video_id")
    public String video_id;
    @SerializedName("video_cat_id")
    public String video_cat_id;
    @SerializedName("video_name")
    public String video_name;
    @SerializedName("video_link")
    public String video_link;
    /**
     * Like and share counts are strings. Parse them before comparing or adding, and expect null if
     * the key was absent.
     */
    @SerializedName("video_like")
    public String video_like;
    @SerializedName("video_share")
    public String video_share;
    @SerializedName("type")
    public String type;

    /**
     * Sets only type and leaves every other field null, so code that reads the video fields of
     * such a record must handle null.
     */
    public TubeList_mainData(String type) {
        this.type = type;
    }

    /**
     * Copies all seven values as given, in the same order as the field declarations, with video_id
     * first and video_cat_id second.
     */
    public TubeList_mainData(String video_id, String video_cat_id, String video_name, String video_link, String video_like, String video_share, String type) {
        this.video_id = video_id;
        this.video_cat_id = video_cat_id;
        this.video_name = video_name;
        this.video_link = video_link;
        this.video_like = video_like;
        this.video_share = video_share;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getVideo_cat_id() {
        return video_cat_id;
    }

    public String getVideo_id() {
        return video_id;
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

    public void setType(String type) {
        this.type = type;
    }

    public void setVideo_cat_id(String video_cat_id) {
        this.video_cat_id = video_cat_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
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

}
