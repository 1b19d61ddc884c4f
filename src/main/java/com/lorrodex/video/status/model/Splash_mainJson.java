/*
 * Gson-mapped response model that carries an error code and message, an auth token, a user string
 * and a list of version-status records. Each record holds the latest version code and message, a
 * force-download flag and message, and three store links. Every value, including the version code
 * and the force flag, is kept as a string, so numeric comparisons and flag tests must parse the
 * text where it is used. The fields are private and are reached only through the getters and
 * setters.
 */
package com.lorrodex.video.status.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Splash_mainJson {

    /**
     * Filled from the version_status key, which must be a JSON array for Gson to fill this list; a
     * missing key leaves it null.
     */
    @SerializedName("version_status")
    private List<Splash_innerJson> innerJsonList;

    /**
     * Kept as text, so a JSON number 0 arrives as the string "0" and must be compared as a string
     * or parsed first.
     */
    @SerializedName("error_code")
    private String errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("user")
    private String user;

    /**
     * Parameters run error code, message, token, user and then the list, which differs from the
     * field declaration order where the list comes first. Gson does not call this constructor when
     * parsing.
     */
    public Splash_mainJson(String errorCode, String errorMsg, String authToken, String user, List<Splash_innerJson> innerJsonList) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.authToken = authToken;
        this.user = user;
        this.innerJsonList = innerJsonList;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<Splash_mainJson.Splash_innerJson> getInnerJsonList() {
        return innerJsonList;
    }

    public String getUser() {
        return user;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setInnerJsonList(List<Splash_mainJson.Splash_innerJson> innerJsonList) {
        this.innerJsonList = innerJsonList;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Non-static inner class, so building one in Java needs an enclosing Splash_mainJson instance,
     * as in outer.new Splash_innerJson(...).
     */
    public class Splash_innerJson {
        /**
         * Stored as a string, so compare it only after parsing: "12" versus "9" gives 12 > 9 as
         * integers but "12" < "9" as strings. Integer.parseInt throws NumberFormatException on
         * blank or non-numeric text.
         */
        @SerializedName("latest_version_code")
        private String latest_version_code;

        @SerializedName("latest_version_msg")
        private String latest_version_msg;

        /**
         * A string, not a boolean; which values count as forcing is decided by the code that reads
         * it.
         */
        @SerializedName("force_download")
        private String force_download;

        @SerializedName("force_download_msg")
        private String force_download_msg;

        @SerializedName("android_store_url")
        private String android_store_url;

        @SerializedName("ios_store_url")
        private String ios_store_url;

        @SerializedName("play_store_url")
        private String play_store_url;

        /**
         * Arguments follow the field declaration order.
         */
        public Splash_innerJson(String latest_version_code, String latest_version_msg, String force_download, String force_download_msg, String android_store_url, String ios_store_url, String play_store_url) {
            this.latest_version_code = latest_version_code;
            this.latest_version_msg = latest_version_msg;
            this.force_download = force_download;
            this.force_download_msg = force_download_msg;
            this.android_store_url = android_store_url;
            this.ios_store_url = ios_store_url;
            this.play_store_url = play_store_url;
        }

        public String getAndroid_store_url() {
            return android_store_url;
        }

        public String getForce_download() {
            return force_download;
        }

        public String getForce_download_msg() {
            return force_download_msg;
        }

        public String getIos_store_url() {
            return ios_store_url;
        }

        public String getLatest_version_code() {
            return latest_version_code;
        }

        public String getLatest_version_msg() {
            return latest_version_msg;
        }

        public String getPlay_store_url() {
            return play_store_url;
        }

        public void setAndroid_store_url(String android_store_url) {
            this.android_store_url = android_store_url;
        }

        public void setForce_download(String force_download) {
            this.force_download = force_download;
        }

        public void setForce_download_msg(String force_download_msg) {
            this.force_download_msg = force_download_msg;
        }

        public void setIos_store_url(String ios_store_url) {
            this.ios_store_url = ios_store_url;
        }

        public void setLatest_version_code(String latest_version_code) {
            this.latest_version_code = latest_version_code;
        }

        public void setLatest_version_msg(String latest_version_msg) {
            this.latest_version_msg = latest_version_msg;
        }

        public void setPlay_store_url(String play_store_url) {
            this.play_store_url = play_store_url;
        }
    }
}
