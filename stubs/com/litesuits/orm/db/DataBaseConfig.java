/*
 * Opens a writable SQLite database through SQLiteOpenHelper and hands version upgrades to the
 * listener.
 */
package com.litesuits.orm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for LiteOrm's database config.
 */
public class DataBaseConfig {
    final Context context;
    final String dbName;
    final int dbVersion;
    final OnUpdateListener onUpdateListener;

    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    public DataBaseConfig(Context context, String dbName, int dbVersion, OnUpdateListener onUpdateListener) {
        this.context = context;
        this.dbName = dbName;
        this.dbVersion = dbVersion;
        this.onUpdateListener = onUpdateListener;
    }

    public SQLiteDatabase open() {
        return new android.database.sqlite.SQLiteOpenHelper(context, dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onUpdateListener.onUpdate(db, oldVersion, newVersion);
            }
        }.getWritableDatabase();
    }
}
