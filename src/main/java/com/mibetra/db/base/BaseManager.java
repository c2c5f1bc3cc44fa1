/*
 * Keeps one process-wide SQLiteOpenHelper for the local database file at version 1, created lazily
 * by initOpenHelper. Its create and upgrade hooks are empty, so no tables are defined here.
 */
package com.mibetra.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库
 */
public class BaseManager {

    private static final String DB_NAME = "zhiliao.db";
    private static final int DB_VERSION = 1;

    private static SQLiteOpenHelper openHelper;

    public static void initOpenHelper(Context context) {
        if (openHelper == null) {
            // The application context is stored so the static helper holds no Activity; later
            // calls keep the first helper.
            openHelper = new OpenHelper(context.getApplicationContext());
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
