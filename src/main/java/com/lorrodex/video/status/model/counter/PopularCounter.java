/*
 * Gson-mapped model for a response that reports per-video counters. The outer object holds a list
 * under Update_video_viewer, and each entry carries its own error code and message plus a list
 * under update_viewer. Each record in that inner list holds a video id, a category id and view,
 * like and dislike counts. Every value is a string, so counts must be parsed before arithmetic.
 * The getters and setters use underscore names that differ from the camel-case fields they access.
 */
package com.lorrodex.video.status.model.counter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopularCounter {

    /**
     * Package-private rather than private, so classes in this package can read it without the
     * getter; a missing key leaves it null.
     */
    @SerializedName("Update_video_viewer")
    List<PopularMainJson> popularMainJsons;

    public PopularCounter(List<PopularMainJson> popularMainJsons) {
        this.popularMainJsons = popularMainJsons;
    }

    public List<PopularCounter.PopularMainJson> getPopularMainJsons() {
        return popularMainJsons;
    }

    public void setPopularMainJsons(List<PopularCounter.PopularMainJson> popularMainJsons) {
        this.popularMainJsons = popularMainJsons;
    }

    /**
     * Non-static inner class, so building one in Java needs a PopularCounter instance, as in
     * counter.new PopularMainJson(...).
     */
    public class PopularMainJson {

        @SerializedName("error_code")
        String errorCode;

        @SerializedName("error_msg")
        String errorMsg;

        /**
         * Each response entry nests its own counter list, so reaching one video's numbers takes
         * two list lookups, first the outer list and then this one.
         */
        @SerializedName("update_viewer")
        List<PopularDataCounter> dataCounterList;

        public PopularMainJson(String errorCode, String errorMsg, List<PopularDataCounter> dataCounterList) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            this.dataCounterList = dataCounterList;
        }

        public List<PopularDataCounter> getDataCounterList() {
            return dataCounterList;
        }

        /**
         * The getter name follows the JSON key style while returning the camel-case field; the
         * other accessors in these classes do the same.
         */
        public String getError_code() {
            return errorCode;
        }

        public String getError_msg() {
            return errorMsg;
        }

        public void setDataCounterList(List<PopularDataCounter> dataCounterList) {
            this.dataCounterList = dataCounterList;
        }

        public void setError_code(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setError_msg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        /**
         * Nested two levels deep, so building one in Java needs a PopularMainJson instance, which
         * in turn needs a PopularCounter.
         */
        public class PopularDataCounter {

            @SerializedName("video_id")
            String videoId;

            @SerializedName("video_cat_id")
            String videoCatId;

            /**
             * Counts are strings, so "120" must go through Integer.parseInt before adding 1 to get
             * 121, and blank or non-numeric text makes that throw NumberFormatException.
             */
            @SerializedName("video_view")
            String videoView;

            @SerializedName("video_like")
            String videoLike;

            @SerializedName("video_dislike")
            String videoDislike;

            /**
             * Arguments follow the field order: id, category, views, likes, then dislikes.
             */
            public PopularDataCounter(String videoId, String videoCatId, String videoView, String videoLike, String videoDislike) {
                this.videoId = videoId;
                this.videoCatId = videoCatId;
                this.videoView = videoView;
                this.videoLike = videoLike;
                this.videoDislike = videoDislike;
            }

            public String getVideo_cat_id() {
                return videoCatId;
            }

            public String getVideo_dislike() {
                return videoDislike;
            }

            public String getVideo_id() {
                return videoId;
            }

            public String getVideo_like() {
                return videoLike;
            }

            public String getVideo_view() {
                return videoView;
            }

            public void setVideo_cat_id(String videoCatId) {
                this.videoCatId = videoCatId;
            }

            public void setVideo_dislike(String videoDislike) {
                this.videoDislike = videoDislike;
            }

            public void setVideo_id(String videoId) {
                this.videoId = videoId;
            }

            public void setVideo_like(String videoLike) {
                this.videoLike = videoLike;
            }

            public void setVideo_view(String videoView) {
                this.videoView = videoView;
            }
        }
    }
}
