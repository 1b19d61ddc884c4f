/*
 * Holds one status block of the search response: error code, message, count, and the
 * Search_dataJson results under the key Video_Search_List. Gson builds it as an element of the
 * list in Search_mainJson.
 */
package com.lorrodex.video.status.model.searchable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Search_innerJson implements Serializable {
    @SerializedName("error_code")
    public String error_code;


    @SerializedName("error_msg")
    public String error_msg;


    /**
     * The count is kept as a String, and no code here checks it against the number of results in
     * the list.
     */
    @SerializedName("count")
    public String count;


    /**
     * This is left null when Video_Search_List is missing from the JSON, so check it before
     * iterating.
     */
    @SerializedName("Video_Search_List")
    public List<Search_dataJson> listSearchJsons;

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
     * Returns the field's list itself, so any change made through it appears in this object.
     */
    public List<Search_dataJson> getListSearchJsons() {
        return listSearchJsons;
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

    public void setListSearchJsons(List<Search_dataJson> listSearchJsons) {
        this.listSearchJsons = listSearchJsons;
    }

    public Search_innerJson(String error_code, String error_msg, String count, List<Search_dataJson> listSearchJsons) {
        this.error_code = error_code;
        this.error_msg = error_msg;
        this.count = count;
        this.listSearchJsons = listSearchJsons;
    }
}
