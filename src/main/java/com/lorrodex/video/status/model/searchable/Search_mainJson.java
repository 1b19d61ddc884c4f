/*
 * Top-level Gson target for the search response, where the Video_Status array is turned into a
 * list of Search_innerJson blocks.
 */
package com.lorrodex.video.status.model.searchable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Search_mainJson implements Serializable {

    @SerializedName("Video_Status")
    public List<Search_innerJson> listInnerJsons;


    /**
     * Gives back the field as stored, which is null if the Video_Status key did not appear.
     */
    public List<Search_innerJson> getListInnerJsons() {
        return listInnerJsons;
    }

    public void setListInnerJsons(List<Search_innerJson> listInnerJsons) {
        this.listInnerJsons = listInnerJsons;
    }

    public Search_mainJson(List<Search_innerJson> listInnerJsons) {
        this.listInnerJsons = listInnerJsons;
    }
}
