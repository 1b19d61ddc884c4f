/*
 * Gson-mapped model for a listing of other apps. The outer object holds one list under the JSON
 * key MoreApps1. Each element carries an id, a name, a store link, a package name, an icon, a
 * description and a newone_apps string, all kept as text. Every field carries @SerializedName, so
 * the Java field names can change while the JSON keys stay fixed.
 */
package com.lorrodex.video.status.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Moreapps_mainJson {

    /**
     * Filled from the MoreApps1 array; if that key is absent Gson leaves this null rather than an
     * empty list, so readers should check before iterating.
     */
    @SerializedName("MoreApps1")
    public List<Moreapps_innerJson> moreapps_mainJsons;

    /**
     * This is the only constructor, so Gson allocates parsed instances without calling it, and
     * logic added here would not run for parsed objects.
     */
    public Moreapps_mainJson(List<Moreapps_innerJson> moreapps_mainJsons) {
        this.moreapps_mainJsons = moreapps_mainJsons;
    }

    public List<Moreapps_innerJson> getMoreapps_mainJsons() {
        return moreapps_mainJsons;
    }

    public void setMoreapps_mainJsons(List<Moreapps_innerJson> moreapps_mainJsons) {
        this.moreapps_mainJsons = moreapps_mainJsons;
    }

    /**
     * Non-static inner class, so building one in Java needs an enclosing instance, as in outer.new
     * Moreapps_innerJson(...).
     */
    public class Moreapps_innerJson {

        /**
         * Kept as raw text; any flag or count it encodes has to be interpreted by the code that
         * reads it.
         */
        @SerializedName("newone_apps")
        public String newone_apps;

        @SerializedName("app_id")
        public String app_id;

        @SerializedName("app_name")
        public String app_name;

        @SerializedName("app_url")
        public String app_url;

        @SerializedName("app_package")
        public String app_package;

        @SerializedName("app_icon")
        public String app_icon;

        @SerializedName("app_description")
        public String app_description;

        /**
         * Takes newone_apps last although it is declared first; positional callers must follow
         * this parameter order, not the field order.
         */
        public Moreapps_innerJson(String app_id, String app_name, String app_url, String app_package,
                                  String app_icon, String app_description, String newone_apps) {
            this.app_id = app_id;
            this.app_name = app_name;
            this.app_url = app_url;
            this.app_package = app_package;
            this.app_icon = app_icon;
            this.app_description = app_description;
            this.newone_apps = newone_apps;
        }

        public String getApp_description() {
            return app_description;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getApp_package() {
            return app_package;
        }

        public String getApp_url() {
            return app_url;
        }

        public String getNewone_apps() {
            return newone_apps;
        }

        public void setApp_description(String app_description) {
            this.app_description = app_description;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public void setApp_package(String app_package) {
            this.app_package = app_package;
        }

        public void setApp_url(String app_url) {
            this.app_url = app_url;
        }

        public void setNewone_apps(String newone_apps) {
            this.newone_apps = newone_apps;
        }
    }
}
