/*
 * Wraps one status block of the language response: an error code, a message, a count, and the
 * Lan_dataJson entries under the key Video_Status_List. Gson fills it as an element of the list in
 * Lan_mainJson.
 */
package com.lorrodex.video.status.model.language;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Lan_innerJson implements Serializable {
    @SerializedName("error_code")
    public String error_code;


    @SerializedName("error_msg")
    public String error_msg;


    /**
     * The count is a String, and nothing here compares it with the real size of the list.
     */
    @SerializedName("count")
    public String count;


    /**
     * This stays null when the JSON has no Video_Status_List key, so check it before iterating.
     */
    @SerializedName("Video_Status_List")
    public List<Lan_dataJson> listDataJsons;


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
     * This returns the field's own list, so changes made through it change this object.
     */
    public List<Lan_dataJson> getListDataJsons() {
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

    public void setListDataJsons(List<Lan_dataJson> listDataJsons) {
        this.listDataJsons = listDataJsons;
    }

    public Lan_innerJson(String error_code, String error_msg, String count, List<Lan_dataJson> listDataJsons) {
        this.error_code = error_code;
        this.error_msg = error_msg;
        this.count = count;
        this.listDataJsons = listDataJsons;
    }
}
