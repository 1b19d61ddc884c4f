/*
 * Represents one status block of the latest response: error code, message, count, and the
 * Latest_dataJson entries under the key Video_Inner_List. Gson creates it as an element of the
 * list in Latest_mainJson.
 */
package com.lorrodex.video.status.model.latest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Latest_innerJson implements Serializable {
    @SerializedName("error_code")
    public String error_code;


    @SerializedName("error_msg")
    public String error_msg;


    /**
     * The count arrives as a String and is never checked against how many entries the list holds.
     */
    @SerializedName("count")
    public String count;


    /**
     * This is null if the JSON lacks Video_Inner_List, so test it before looping.
     */
    @SerializedName("Video_Inner_List")
    public List<Latest_dataJson> listDataJsons;


    public String getCount() {
        return count;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    /**
     * Hands back the list held in the field, so edits through the result change this object.
     */
    public List<Latest_dataJson> getListDataJsons() {
        return listDataJsons;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setListDataJsons(List<Latest_dataJson> listDataJsons) {
        this.listDataJsons = listDataJsons;
    }

    public Latest_innerJson(String error_code, String error_msg, String count, List<Latest_dataJson> listDataJsons) {
        this.error_code = error_code;
        this.error_msg = error_msg;
        this.count = count;
        this.listDataJsons = listDataJsons;
    }
}
