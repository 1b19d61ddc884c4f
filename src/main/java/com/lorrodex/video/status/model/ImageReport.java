package com.lorrodex.video.status.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the report answer: a list under "Report_Video" whose entries carry the error
 * fields. Callers show error_msg of the first entry whatever the code.
 */
public class ImageReport {

    @SerializedName("Report_Video")
    List<ImageReport_Data> reportDataList;

    public List<ImageReport_Data> getReportDataList() {
        return reportDataList;
    }

    public static class ImageReport_Data {

        @SerializedName("error_code")
        String errorCode;

        @SerializedName("error_msg")
        String errorMsg;

        public String getError_msg() {
            return errorMsg;
        }
    }
}
