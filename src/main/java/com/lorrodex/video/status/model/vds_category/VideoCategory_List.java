/*
 * Holds one block of a category response: an error code and message as strings, plus the
 * categories listed under Video_Category_List. Gson decodes those categories into
 * VideoCategory_innerJson items. VideoCategory_mainJson holds a list of these blocks.
 */
package com.lorrodex.video.status.model.vds_category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoCategory_List {

    @SerializedName("error_code")
    public String error_code;
    @SerializedName("error_msg")
    public String error_msg;
    /**
     * The field has the same name as the JSON key. The constructor assigns it without this because
     * the parameter's name starts with a lowercase letter.
     */
    @SerializedName("Video_Category_List")
    public List<VideoCategory_innerJson> Video_Category_List;

    public VideoCategory_List(String error_code, String error_msg, List<VideoCategory_innerJson> video_Category_List) {
        this.error_code = error_code;
        this.error_msg = error_msg;
        Video_Category_List = video_Category_List;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public List<VideoCategory_innerJson> getVideo_Category_List() {
        return Video_Category_List;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setVideo_Category_List(List<VideoCategory_innerJson> video_Category_List) {
        Video_Category_List = video_Category_List;
    }
}
