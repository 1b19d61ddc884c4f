/*
 * Top-level Gson target for the latest response, where the array under Video_Status becomes a list
 * of Latest_innerJson blocks.
 */
package com.lorrodex.video.status.model.latest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Latest_mainJson implements Serializable {

    @SerializedName("Video_Status")
    public List<Latest_innerJson> listInnerJsons;


    /**
     * Returns the field directly, which is null when the Video_Status key was missing.
     */
    public List<Latest_innerJson> getListInnerJsons() {
        return listInnerJsons;
    }

    public void setListInnerJsons(List<Latest_innerJson> listInnerJsons) {
        this.listInnerJsons = listInnerJsons;
    }

    public Latest_mainJson(List<Latest_innerJson> listInnerJsons) {
        this.listInnerJsons = listInnerJsons;
    }
}
