/*
 * Holds one status block of a video list response: an error code and message as strings, plus the
 * records found under the key Video_Status_List. Gson decodes those records into TubeList_mainData
 * items. TubeList_mainJson holds a list of these blocks.
 */
package com.lorrodex.video.status.model.tube;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TubeList_innerJson implements Serializable {

    @SerializedName("error_code")
    public String error_code;
    @SerializedName("error_msg")
    public String error_msg;
    /**
     * Despite its name, the elements of this list are the per-video records. The field is null if
     * the key is absent from the JSON.
     */
    @SerializedName("Video_Status_List")
    public List<TubeList_mainData> tubeListInnerJson;

    public TubeList_innerJson(String error_code, String error_msg, List<TubeList_mainData> tubeListInnerJson) {
        this.error_code = error_code;
        this.error_msg = error_msg;
        this.tubeListInnerJson = tubeListInnerJson;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public List<TubeList_mainData> getTubeListInnerJson() {
        return tubeListInnerJson;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setTubeListInnerJson(List<TubeList_mainData> tubeListInnerJson) {
        this.tubeListInnerJson = tubeListInnerJson;
    }

}
