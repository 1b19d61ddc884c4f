/*
 * Holds the database file name, schema version, table and column names, and the directory path
 * shared by DataBaseHandler.
 */
package com.lorrodex.video.status.databases;

public class DbConstant {

    public static final String Bookmarks_TABLE = "Bookmarks_List";

    public static final int DB_VERSION = 1;
    public static final String DATABASE_NAME = "User_Database.db";
    public static final String Id = "id";
    public static final String Vds_Id = "video_id";
    public static final String Vds_Cat_Id = "video_cat_id";
    public static final String Vds_Name = "video_name";
    public static final String Vds_Image = "video_image";
    public static final String Vds_link = "video_link";
    public static final String Vds_Language = "video_language";
    public static final String Tutorial_TABLE = "Reset_Tutorial";
    public static final String User_TABLE = "User_History";
    /**
     * The only mutable field. It stays empty until a DataBaseHandler is constructed, and every
     * later construction overwrites it.
     */
    public static String DB_PATH = "";
}
