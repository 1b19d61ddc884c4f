/*
 * Supplies the app's local SQLite database by copying a prebuilt file from assets on first use. It
 * then runs bookmark, user-history and tutorial-flag statements on it. The constructor sets the
 * static DbConstant.DB_PATH, and checkDataBase, copyDataBase and openDataBase build paths from it,
 * so they depend on construction. Each query stores a writable handle in mDatabase. The methods
 * that return lists close that handle, and close() closes it too.
 */
package com.lorrodex.video.status.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorrodex.video.status.model.BookmarkList;
import com.lorrodex.video.status.model.TutorialData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHandler extends SQLiteOpenHelper {

    /**
     * Used for the asset stream and to find the database directory.
     */
    Context appContext;

    /**
     * Handle from the most recent operation. Every query method overwrites it.
     */
    private SQLiteDatabase mDatabase;

    public DataBaseHandler(Context context) {
        super(context, DbConstant.DATABASE_NAME, null, DbConstant.DB_VERSION);
        this.appContext = context;
        // The parent directory plus "/" means DB_PATH + DATABASE_NAME is the full file path. It
        // must be set before createDatabase runs.
        DbConstant.DB_PATH = this.appContext.getDatabasePath(DbConstant.DATABASE_NAME).getParent() + "/";
        // Runs on every construction, but copies only when the file cannot be opened.
        createDatabase();
    }


    /**
     * Returns true only if the file opens read-only. A SQLException is taken to mean the file is
     * missing: it is logged and false is returned.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(DbConstant.DB_PATH + DbConstant.DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLException e) {
            Log.i("Created", "DataBase Created");
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Streams the asset with the same name into the database path in 1024-byte chunks, replacing
     * what was there. read returns -1 at end of stream, which ends the loop.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = appContext.getAssets().open(DbConstant.DATABASE_NAME);
        String outFileName = DbConstant.DB_PATH + DbConstant.DATABASE_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }


    public void DeleteTutorial() {
        mDatabase = getWritableDatabase();
        String sqlDelete = "delete from " + DbConstant.Tutorial_TABLE;
        // rawQuery only prepares the cursor. moveToFirst is what makes the statement run.
        android.database.Cursor mvitemCursor = mDatabase.rawQuery(sqlDelete, null);
        mvitemCursor.moveToFirst();
        mvitemCursor.close();
    }

    /**
     * The concatenated null becomes the SQL literal NULL for the id column, so its value is left
     * to the table's schema. A null Java argument is stored as the text "null", because
     * String.valueOf turns null into that string.
     */
    public void InsertBookMarks(String vds_Id, String vds_Cat_Id, String vds_Name, String vds_Image, String vds_link, String vds_language) {
        mDatabase = getWritableDatabase();
        String sqlInsert = "INSERT INTO  " + DbConstant.Bookmarks_TABLE + " (" + DbConstant.Id + "," + DbConstant.Vds_Id + " ," + DbConstant.Vds_Cat_Id + "," + DbConstant.Vds_Name + "," + DbConstant.Vds_Image + "," + DbConstant.Vds_link + "," + DbConstant.Vds_Language + ") VALUES (" + null + ", ?, ?,  ?,  ?,  ?,  ?) ";
        android.database.Cursor mvitemCursor = mDatabase.rawQuery(sqlInsert, new String[]{String.valueOf(vds_Id), String.valueOf(vds_Cat_Id), String.valueOf(vds_Name), String.valueOf(vds_Image), String.valueOf(vds_link), String.valueOf(vds_language)});
        mvitemCursor.moveToFirst();
        mvitemCursor.close();
    }


    public void InsertTutorial(String tutorial_key, int tutorial_value) {
        mDatabase = getWritableDatabase();
        // The key is bound as a parameter. The int value is written straight into the SQL text.
        String sqlInsert = "INSERT INTO  " + DbConstant.Tutorial_TABLE + " (tutorial_id,tutorial_key,tutorial_value) VALUES (" + null + ", ?,  " + tutorial_value + ")";
        android.database.Cursor mvitemCursor = mDatabase.rawQuery(sqlInsert, new String[]{String.valueOf(tutorial_key)});
        mvitemCursor.moveToFirst();
        mvitemCursor.close();
    }


    /**
     * Same column layout as InsertBookMarks, but writes into the history table.
     */
    public void InsertUser(String vds_Id, String vds_Cat_Id, String vds_Name, String vds_Image, String vds_link, String vds_language) {
        mDatabase = getWritableDatabase();
        String sqlInsert = "INSERT INTO  " + DbConstant.User_TABLE + " (" + DbConstant.Id + "," + DbConstant.Vds_Id + " ," + DbConstant.Vds_Cat_Id + "," + DbConstant.Vds_Name + "," + DbConstant.Vds_Image + "," + DbConstant.Vds_link + "," + DbConstant.Vds_Language + ") VALUES (" + null + ", ?, ?,  ?,  ?,  ?,  ?) ";
        android.database.Cursor mvitemCursor = mDatabase.rawQuery(sqlInsert, new String[]{String.valueOf(vds_Id), String.valueOf(vds_Cat_Id), String.valueOf(vds_Name), String.valueOf(vds_Image), String.valueOf(vds_link), String.valueOf(vds_language)});
        mvitemCursor.moveToFirst();
        mvitemCursor.close();
    }

    public void UpdateTutorial(String tutorial_key, int Tutorial_Value) {
        mDatabase = getWritableDatabase();
        // "Reset_Tutorial" matches DbConstant.Tutorial_TABLE. Every row with that key is updated.
        // An unknown key changes nothing.
        String sqlInsert = "Update Reset_Tutorial set tutorial_value=" + Tutorial_Value + " where tutorial_key=? ";
        android.database.Cursor mCursor = mDatabase.rawQuery(sqlInsert, new String[]{String.valueOf(tutorial_key)});
        mCursor.moveToFirst();
        mCursor.close();
    }


    @Override
    public synchronized void close() {
        // Closes the handle held in mDatabase before the helper closes its own.
        if (mDatabase != null) mDatabase.close();
        super.close();
    }


    public void createDatabase() {
        if (!checkDataBase()) {
            // Opening first makes the helper create the databases directory and file. That gives
            // the FileOutputStream a place to write, and the copy then overwrites the file. The
            // handle is closed first so its stale state (e.g. a -wal file) cannot hide the copy.
            this.getReadableDatabase().close();
            try {
                copyDataBase();
            } catch (IOException e) {
                // A failed copy is rethrown as an Error, which ends the app instead of continuing
                // without a database.
                throw new Error("Error While Coping Data");
            }
        }
    }

    public void deleteAllRecordBookMarks() {
        mDatabase = getWritableDatabase();
        String sqlRawQuery = "delete from " + DbConstant.Bookmarks_TABLE;
        android.database.Cursor mCursor = mDatabase.rawQuery(sqlRawQuery, null);
        mCursor.moveToFirst();
        mCursor.close();
    }

    public void deleteAllRecordUser() {
        mDatabase = getWritableDatabase();
        String sqlRawQuery = "delete from " + DbConstant.User_TABLE;
        android.database.Cursor mCursor = mDatabase.rawQuery(sqlRawQuery, null);
        mCursor.moveToFirst();
        mCursor.close();
    }

    /**
     * Removes every row matching both the video id and the category id, including duplicates.
     */
    public void deleteRecordFromBookMarks(String video_id, String video_cat_id) {
        mDatabase = getWritableDatabase();
        String sqlRawQuery = "delete from " + DbConstant.Bookmarks_TABLE + " where " + DbConstant.Vds_Id + " = ? And " + DbConstant.Vds_Cat_Id + " =? ";
        android.database.Cursor mCursor = mDatabase.rawQuery(sqlRawQuery, new String[]{String.valueOf(video_id), String.valueOf(video_cat_id)});
        mCursor.moveToFirst();
        mCursor.close();
    }

    public void deleteRecordFromUser(String video_id, String video_cat_id) {
        mDatabase = getWritableDatabase();
        String sqlRawQuery = "delete from " + DbConstant.User_TABLE + " where " + DbConstant.Vds_Id + " = ? And " + DbConstant.Vds_Cat_Id + " =? ";
        android.database.Cursor mCursor = mDatabase.rawQuery(sqlRawQuery, new String[]{String.valueOf(video_id), String.valueOf(video_cat_id)});
        mCursor.moveToFirst();
        mCursor.close();
    }

    public List<BookmarkList> getAllDataBookmarks() {
        mDatabase = getWritableDatabase();
        // Newest first by id. The getString positions 0 to 6 assume the table's columns are in the
        // same order as the insert column list.
        String sqlRawQuery = "Select * from " + DbConstant.Bookmarks_TABLE + " ORDER BY " + DbConstant.Id + " DESC";
        Cursor mCursor = mDatabase.rawQuery(sqlRawQuery, null);
        List<BookmarkList> mListdata = new ArrayList<BookmarkList>();
        if (mCursor.moveToFirst()) {
            do {
                BookmarkList mData = new BookmarkList();
                mData.setId(mCursor.getString(0));
                mData.setVideo_id(mCursor.getString(1));
                mData.setVideo_cat_id(mCursor.getString(2));
                mData.setVideo_name(mCursor.getString(3));
                mData.setVideo_image(mCursor.getString(4));
                mData.setVideo_link(mCursor.getString(5));
                mData.setVideo_language(mCursor.getString(6));
                mListdata.add(mData);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        // Closes the handle after reading. A later call obtains a fresh one through
        // getWritableDatabase.
        mDatabase.close();
        return mListdata;
    }

    public List<BookmarkList> getAllUserData() {
        mDatabase = getWritableDatabase();
        // Same mapping as getAllDataBookmarks, reading from the history table into BookmarkList
        // objects.
        String sqlRawQuery = "Select * from " + DbConstant.User_TABLE + " ORDER BY " + DbConstant.Id + " DESC";
        Cursor mCursor = mDatabase.rawQuery(sqlRawQuery, null);
        List<BookmarkList> mListdata = new ArrayList<BookmarkList>();
        if (mCursor.moveToFirst()) {
            do {
                BookmarkList models = new BookmarkList();
                models.setId(mCursor.getString(0));
                models.setVideo_id(mCursor.getString(1));
                models.setVideo_cat_id(mCursor.getString(2));
                models.setVideo_name(mCursor.getString(3));
                models.setVideo_image(mCursor.getString(4));
                models.setVideo_link(mCursor.getString(5));
                models.setVideo_language(mCursor.getString(6));
                mListdata.add(models);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDatabase.close();
        return mListdata;
    }


    /**
     * Counts all bookmark rows. moveToFirst always succeeds here because count(*) returns exactly
     * one row, even when the table is empty.
     */
    public int getBookMarks() {
        mDatabase = getWritableDatabase();
        String sqlRawQuery = "Select count(*) from " + DbConstant.Bookmarks_TABLE;
        android.database.Cursor mCursor = mDatabase.rawQuery(sqlRawQuery, null);
        mCursor.moveToFirst();
        int check = mCursor.getInt(0);
        mCursor.close();
        return check;
    }

    /**
     * Returns a count, not a flag. 0 means not bookmarked, and a value above 1 means duplicate
     * rows exist.
     */
    public int getCheckBookMarks(String video_id, String video_cat_id) {
        mDatabase = getWritableDatabase();
        String sqlRawQuery = "Select count(*) from " + DbConstant.Bookmarks_TABLE + " where " + DbConstant.Vds_Id + " = ? And " + DbConstant.Vds_Cat_Id + " =? ";
        android.database.Cursor mCursor = mDatabase.rawQuery(sqlRawQuery, new String[]{String.valueOf(video_id), String.valueOf(video_cat_id)});
        mCursor.moveToFirst();
        int check = mCursor.getInt(0);
        mCursor.close();
        return check;
    }


    /**
     * Number of rows for the key. Callers can test it before choosing between InsertTutorial and
     * UpdateTutorial.
     */
    public int getCheckTutorial(String tutorial_key) {
        mDatabase = getWritableDatabase();
        String sqlRawQuery = "Select count(*) from " + DbConstant.Tutorial_TABLE + " where tutorial_key =? ";
        android.database.Cursor mCursor = mDatabase.rawQuery(sqlRawQuery, new String[]{String.valueOf(tutorial_key)});
        mCursor.moveToFirst();
        int check = mCursor.getInt(0);
        mCursor.close();
        return check;
    }


    /**
     * Returns every tutorial row. Column 2 is read as an int value.
     */
    public List<TutorialData> getCheckTutorialAll() {
        mDatabase = getWritableDatabase();
        String sqlRawQuery = "Select * from " + DbConstant.Tutorial_TABLE;
        Cursor mCursor = mDatabase.rawQuery(sqlRawQuery, null);
        List<TutorialData> mListdata = new ArrayList<TutorialData>();
        if (mCursor.moveToFirst()) {
            do {
                TutorialData mData = new TutorialData();
                mData.setTutorial_id(mCursor.getString(0));
                mData.setTutorial_key(mCursor.getString(1));
                mData.setTutorial_value(mCursor.getInt(2));
                mListdata.add(mData);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDatabase.close();
        return mListdata;
    }


    /**
     * Count of history rows matching both ids. 0 means the pair is absent.
     */
    public int getCheckUser(String video_id, String video_cat_id) {
        mDatabase = getWritableDatabase();
        String sqlRawQuery = "Select count(*) from " + DbConstant.User_TABLE + " where " + DbConstant.Vds_Id + " = ? And " + DbConstant.Vds_Cat_Id + " =? ";
        android.database.Cursor mCursor = mDatabase.rawQuery(sqlRawQuery, new String[]{String.valueOf(video_id), String.valueOf(video_cat_id)});
        mCursor.moveToFirst();
        int check = mCursor.getInt(0);
        mCursor.close();
        return check;
    }

    public int getUser() {
        mDatabase = getWritableDatabase();
        String sqlRawQuery = "Select count(*) from " + DbConstant.User_TABLE;
        android.database.Cursor mCursor = mDatabase.rawQuery(sqlRawQuery, null);
        mCursor.moveToFirst();
        int check = mCursor.getInt(0);
        mCursor.close();
        return check;
    }


    /**
     * Left empty because the tables come from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DB_VERSION exceeds the version stored in the file. It drops these two
        // tables, and the onCreate call that follows adds nothing.
        db.execSQL("DROP TABLE IF EXISTS " + "Clock");
        db.execSQL("DROP TABLE IF EXISTS " + "\"Coding & Decoding\"");
        Log.i("dbx", "database Created");
        onCreate(db);
    }



    /**
     * Replaces mDatabase with a read-only handle. DB_PATH must already be set by the constructor.
     */
    public void openDataBase() {
        mDatabase = SQLiteDatabase.openDatabase(DbConstant.DB_PATH + DbConstant.DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
    }
}
