/*
 * Top-level Gson target, where the object's Video_Status key holds an array and each element
 * becomes a Lan_innerJson.
 */
package com.lorrodex.video.status.model.language;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Lan_mainJson implements Serializable {

    @SerializedName("Video_Status")
    public List<Lan_innerJson> listInnerJsons;


    /**
     * This returns the field itself, which is null when Video_Status was absent.
     */
    public List<Lan_innerJson> getListInnerJsons() {
        return listInnerJsons;
    }

    public void setListInnerJsons(List<Lan_innerJson> listInnerJsons) {
        this.listInnerJsons = listInnerJsons;
    }

    public Lan_mainJson(List<Lan_innerJson> listInnerJsons) {
        this.listInnerJsons = listInnerJsons;
    }
}
