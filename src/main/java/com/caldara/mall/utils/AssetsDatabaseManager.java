/*
 * Copies a database file from the app's assets to external storage once, then opens it read-write
 * and caches one open handle per name. initManager must run first; until then getManager returns
 * null. A SharedPreferences flag per name records a finished copy, so later calls skip straight to
 * opening.
 */
package com.caldara.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 把 assets 里的数据库复制到 &lt;外部存储&gt;/5w/ 下（xUtils 打开的同一文件）后打开。
 * 是否已复制记在名为 AssetsDatabaseManager.class.toString() 的 SharedPreferences 里，键为库名。
 */
public class AssetsDatabaseManager {
    private static AssetsDatabaseManager mInstance;
    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    private AssetsDatabaseManager(Context context) {
        this.context = context;
    }

    public static void initManager(Context context) {
        if (mInstance == null) {
            // Keeps the application context, so the singleton never holds an Activity; later calls
            // with another context change nothing.
            mInstance = new AssetsDatabaseManager(context.getApplicationContext());
        }
    }

    public static AssetsDatabaseManager getManager() {
        return mInstance;
    }

    /**
     * 首次（或标记被清除后）从 assets 复制，然后打开；复制失败时返回 null
     */
    public SQLiteDatabase getDatabase(String name) {
        // Class.toString() yields "class " followed by the full class name, and that string is the
        // prefs file name.
        SharedPreferences sp = context.getSharedPreferences(AssetsDatabaseManager.class.toString(), 0);
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/5w");
        File file = new File(dir, name);
        if (!sp.getBoolean(name, false)) {
            // A cached handle is closed before a new copy overwrites the file beneath it.
            SQLiteDatabase old = databases.remove(name);
            if (old != null) {
                old.close();
            }
            dir.mkdirs();
            try {
                copyAsset(name, file);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // Set only after a whole copy has been written, so a failed copy leaves the flag false
            // and the next call retries it.
            sp.edit().putBoolean(name, true).commit();
        }
        SQLiteDatabase db = databases.get(name);
        // Reopens the file when a caller has closed the cached handle.
        if (db == null || !db.isOpen()) {
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            databases.put(name, db);
        }
        return db;
    }

    private void copyAsset(String name, File file) throws IOException {
        InputStream in = context.getAssets().open(name);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
