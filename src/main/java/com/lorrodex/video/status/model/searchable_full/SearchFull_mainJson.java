/*
 * Top-level wrapper for a search response. The key Video_Status holds an array of
 * SearchFull_innerJson blocks, so the records sit two lists deep, for example
 * listInnerJsons.get(0).listDataJsons.
 */
package com.lorrodex.video.status.model.searchable_full;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchFull_mainJson implements Serializable{

    @SerializedName("Video_Status")
    public List<SearchFull_innerJson> listInnerJsons;

    public SearchFull_mainJson(List<SearchFull_innerJson> listInnerJsons) {
        this.listInnerJsons = listInnerJsons;
    }

    public List<SearchFull_innerJson> getListInnerJsons() {
        return listInnerJsons;
    }

    public void setListInnerJsons(List<SearchFull_innerJson> listInnerJsons) {
        this.listInnerJsons = listInnerJsons;
    }
}
