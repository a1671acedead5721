/*
 * Stores video entries in one SQLite table and maps them to and from VideoModel objects. All
 * access goes through the single helper returned by getInstance. Writes copy each model field into
 * its column. Reads rebuild models by fixed cursor positions, so column order in COLUMNS and in
 * the CREATE statement must stay aligned. onUpgrade drops and recreates the table, so stored rows
 * are lost whenever the schema version rises.
 */
package com.tortevik.redditvideo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortevik.redditvideo.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class VideoDatabase extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static VideoDatabase mInstance;

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Video.db";


    private static final String TABLE_NAME = "videos";
    private static final String _ID = "_id";
    private static final String TEXT = " TEXT";
    private static final String INTEGER = " INTEGER";
    /**
     * SQLite has no LONG type; by its affinity rules this name gives the column NUMERIC affinity,
     * which still stores long values as integers.
     */
    private static final String LONG = " LONG";
    private static final String COMMA_SEP = ",";

    private static final String VIDEO_URL = "videoUrl";
    private static final String VIDEO_TITLE = "title";
    private static final String VIDEO_ID = "videoId";
    private static final String AUTHOR = "author";
    private static final String CREATED_AT = "createdAt";
    private static final String PERMALINK = "permalink";
    private static final String NUM_POINTS = "numPoints";
    private static final String NUM_COMMENTS = "numComments";
    private static final String COMMENT_URL = "commentUrl";
    private static final String SUBREDDIT = "subreddit";
    private static final String THUMB_URL = "thumbUrl";

    /**
     * Positions here match the table's declared column order; getVideo reads cursor indexes 1 to
     * 11 by these positions, so a new column should be appended to both this array and the CREATE
     * statement.
     */
    public static final String[] COLUMNS = new String[]{
            _ID,
            VIDEO_URL,
            VIDEO_TITLE,
            VIDEO_ID,
            AUTHOR,
            CREATED_AT,
            PERMALINK,
            NUM_POINTS,
            NUM_COMMENTS,
            COMMENT_URL,
            SUBREDDIT,
            THUMB_URL
    };

    /**
     * _id is assigned by SQLite on insert, starting at 1. The declaration order also fixes the
     * indexes that SELECT * returns in getAllVideos and getAllVideosAsCursor.
     */
    private static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + TABLE_NAME + " (" +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            VIDEO_URL + TEXT + COMMA_SEP +
            VIDEO_TITLE + TEXT + COMMA_SEP +
            VIDEO_ID + TEXT + COMMA_SEP +
            AUTHOR + TEXT + COMMA_SEP +
            CREATED_AT + LONG + COMMA_SEP +
            PERMALINK + TEXT + COMMA_SEP +
            NUM_POINTS + INTEGER + COMMA_SEP +
            NUM_COMMENTS + INTEGER + COMMA_SEP +
            COMMENT_URL + TEXT + COMMA_SEP +
            SUBREDDIT + TEXT + COMMA_SEP +
            THUMB_URL + TEXT + " " +
                    ")";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Private so that instances come only from getInstance.
     */
    private VideoDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Later calls ignore their context argument and return the instance built from the first one.
     */
    public static VideoDatabase getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VideoDatabase(context);
        }
        return mInstance;
    }

    /**
     * SQLiteOpenHelper calls this the first time the database is opened while the file has no
     * schema yet.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Every stored video is discarded. Since DATABASE_VERSION is 1, this runs only after that
     * constant is raised.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    /**
     * _id is not put, so SQLite assigns the next key. The database is closed afterwards, and the
     * next getWritableDatabase or getReadableDatabase call reopens it.
     */
    public void addVideo(VideoModel videoModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(VIDEO_URL, videoModel.url);
        values.put(VIDEO_TITLE, videoModel.title);
        values.put(VIDEO_ID, videoModel.videoId);
        values.put(AUTHOR, videoModel.author);
        values.put(CREATED_AT, videoModel.createdAt);
        values.put(PERMALINK, videoModel.permalink);
        values.put(NUM_POINTS, videoModel.points);
        values.put(NUM_COMMENTS, videoModel.comments);
        values.put(COMMENT_URL, videoModel.commentUrl);
        values.put(SUBREDDIT, videoModel.subreddit);
        values.put(THUMB_URL, videoModel.thumbnailUrl);

        // The row id returned by insert (-1 on failure) is not used, so a failed insert is not
        // reported to the caller.
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Uses the same field-to-column mapping as addVideo, with one insert per element and no
     * transaction around them. An empty list inserts nothing. Duplicate models become separate
     * rows, because _id is the only key.
     */
    public void addVideos(List<VideoModel> videoList) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (VideoModel videoModel : videoList) {

            ContentValues values = new ContentValues();

            values.put(VIDEO_URL, videoModel.url);
            values.put(VIDEO_TITLE, videoModel.title);
            values.put(VIDEO_ID, videoModel.videoId);
            values.put(AUTHOR, videoModel.author);
            values.put(CREATED_AT, videoModel.createdAt);
            values.put(PERMALINK, videoModel.permalink);
            values.put(NUM_POINTS, videoModel.points);
            values.put(NUM_COMMENTS, videoModel.comments);
            values.put(COMMENT_URL, videoModel.commentUrl);
            values.put(SUBREDDIT, videoModel.subreddit);
            values.put(THUMB_URL, videoModel.thumbnailUrl);

            db.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * Returns null when no row has this _id.
     */
    public VideoModel getVideo(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The id is bound through the ? placeholder rather than concatenated into the SQL.
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, "_id=?", new String[]{String.valueOf(id)}, null, null, null, null);
        VideoModel videoModel = null;
        if (cursor != null) {
            // With no row for id, there is no video to return.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            // Column 0 is _id, so model fields start at column 1
            videoModel = new VideoModel();
            videoModel.url = cursor.getString(1);
            videoModel.title = cursor.getString(2);
            videoModel.videoId = cursor.getString(3);
            videoModel.author = cursor.getString(4);
            // createdAt is read as a long; points and comments are read as ints.
            videoModel.createdAt = cursor.getLong(5);
            videoModel.permalink = cursor.getString(6);
            videoModel.points = cursor.getInt(7);
            videoModel.comments = cursor.getInt(8);
            videoModel.commentUrl = cursor.getString(9);
            videoModel.subreddit = cursor.getString(10);
            videoModel.thumbnailUrl = cursor.getString(11);

            cursor.close();
        }
        return videoModel;
    }

    /**
     * There is no ORDER BY, so the list follows whatever row order SQLite yields. An empty table
     * gives an empty list, not null.
     */
    public List<VideoModel> getAllVideos() {
        List<VideoModel> videoList = new ArrayList<VideoModel>();

        // SELECT * returns columns in declaration order, so index 0 is _id, which the loop skips.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is _id, so model fields start at column 1
                    VideoModel videoModel = new VideoModel();
                    videoModel.url = cursor.getString(1);
                    videoModel.title = cursor.getString(2);
                    videoModel.videoId = cursor.getString(3);
                    videoModel.author = cursor.getString(4);
                    videoModel.createdAt = cursor.getLong(5);
                    videoModel.permalink = cursor.getString(6);
                    videoModel.points = cursor.getInt(7);
                    videoModel.comments = cursor.getInt(8);
                    videoModel.commentUrl = cursor.getString(9);
                    videoModel.subreddit = cursor.getString(10);
                    videoModel.thumbnailUrl = cursor.getString(11);
                    videoList.add(videoModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return videoList;
    }

    /**
     * The cursor comes back positioned on the first row, or past the end when the table is empty.
     * The caller owns it and must close it. Index 0 holds _id.
     */
    public Cursor getAllVideosAsCursor() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public void removeAllVideos() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row. With AUTOINCREMENT, SQLite keeps the highest id
        // used, so if ids 1 to 5 existed, the next insert gets 6.
        db.delete(TABLE_NAME, null, null);
    }

}
