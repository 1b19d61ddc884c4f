package com.lorrodex.video.status.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the video-request and upload answers: a list under "Video_Request" whose entries
 * carry the error fields. "99" is success.
 */
public class VideoRequest {

    @SerializedName("Video_Request")
    List<RequestData> requestDataList;

    public List<RequestData> getRequestDataList() {
        return requestDataList;
    }

    public static class RequestData {

        @SerializedName("error_code")
        String errorCode;

        @SerializedName("error_msg")
        String errorMsg;

        public String getError_code() {
            return errorCode;
        }

        public String getError_msg() {
            return errorMsg;
        }
    }
}
