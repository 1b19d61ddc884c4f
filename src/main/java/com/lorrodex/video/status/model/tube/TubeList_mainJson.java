/*
 * Top-level wrapper for a video list response. The key Video_Status maps to a list of
 * TubeList_innerJson blocks, so the records are reached as, for example,
 * getVideoStatusList().get(0).getTubeListInnerJson(). Unlike the inner types, this class does not
 * implement Serializable.
 */
package com.lorrodex.video.status.model.tube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TubeList_mainJson {

    @SerializedName("Video_Status")
    public List<TubeList_innerJson> VideoStatusList;

    public TubeList_mainJson(List<TubeList_innerJson> videoStatusList) {
        VideoStatusList = videoStatusList;
    }

    public List<TubeList_innerJson> getVideoStatusList() {
        return VideoStatusList;
    }

    public void setVideoStatusList(List<TubeList_innerJson> videoStatusList) {
        VideoStatusList = videoStatusList;
    }
}
