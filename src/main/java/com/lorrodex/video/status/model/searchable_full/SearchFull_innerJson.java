/*
 * Holds one status block of a search response: an error code, an error message, a count, and the
 * matched records. The records come from the key Video_Search_List and are decoded by Gson into
 * SearchFull_dataJson items. The code, message and count are all strings, so any numeric check
 * must parse them first.
 */
package com.lorrodex.video.status.model.searchable_full;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchFull_innerJson implements Serializable {

    @SerializedName("error_code")
    public String error_code;
    @SerializedName("error_msg")
    public String error_msg;
    @SerializedName("count")
    public String count;
    /**
     * Null when the key is missing from the JSON, and an empty list when the array has no items.
     */
    @SerializedName("Video_Search_List")
    public List<SearchFull_dataJson> listDataJsons;

    public SearchFull_innerJson(String error_code, String error_msg, String count, List<SearchFull_dataJson> listDataJsons) {
        this.error_code = error_code;
        this.error_msg = error_msg;
        this.count = count;
        this.listDataJsons = listDataJsons;
    }

    public String getCount() {
        return count;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public List<SearchFull_dataJson> getListDataJsons() {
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

    public void setListDataJsons(List<SearchFull_dataJson> listDataJsons) {
        this.listDataJsons = listDataJsons;
    }
}
