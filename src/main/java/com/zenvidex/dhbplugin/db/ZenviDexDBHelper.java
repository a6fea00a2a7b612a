/*
 * Keeps one process-wide SQLiteOpenHelper for the plugin database at version 1, whose onCreate
 * builds ods_history with an autoincrement id and text content and time columns. Callers share the
 * instance from getInstance and open it through getDatabase, while release closes it and clears
 * the instance so the next getInstance builds a new helper.
 */
package com.zenvidex.dhbplugin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 插件自己的本地数据库，目前只有订单搜索历史表 ods_history(_id, s_content, s_time)。
 * 全进程共用一个实例，用完由页面调用 release 关闭。
 */
public class ZenviDexDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "zenvidex_plugin.db";
    private static final int DB_VERSION = 1;

    private static ZenviDexDBHelper instance;

    private ZenviDexDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized ZenviDexDBHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the static instance never holds on to an
            // Activity passed in.
            instance = new ZenviDexDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 关闭数据库并丢掉共用实例，下次 getInstance 重新打开。
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ods_history ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "s_content TEXT, "
                + "s_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-runs CREATE TABLE IF NOT EXISTS, so an existing ods_history and its rows stay as they
        // are.
        onCreate(db);
    }
}
