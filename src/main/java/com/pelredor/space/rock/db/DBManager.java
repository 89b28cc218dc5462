/*
 * Opens the app's SQLite database rock.db and wraps it in a greenDAO DaoSession that is configured
 * only for DownLoadInfoDao. getInstance creates the single DBManager lazily, and the constructor
 * opens the database straight away. Callers get their DAOs from getDaoSession.
 */
package com.pelredor.space.rock.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelredor.space.rock.base.BaseApplication;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开应用的数据库（建表由 DownLoadInfoDao 完成），持有唯一的 DaoSession
 */
public class DBManager {
    private static final String DB_NAME = "rock.db";
    private static DBManager instance;
    private final DaoSession daoSession;

    private DBManager() {
        // Schema version 1: onCreate runs only when the database file does not exist yet.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(BaseApplication.getContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                DownLoadInfoDao.createTable(new StandardDatabase(db), false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening the writable database here runs onCreate on the very first open. The table
        // therefore exists before the session hands out any DAO.
        Database db = new StandardDatabase(helper.getWritableDatabase());
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
        daoConfigMap.put(DownLoadInfoDao.class, new DaoConfig(db, DownLoadInfoDao.class));
        // With Session scope, greenDAO caches loaded entities, so one key read twice in this
        // session gives the same object.
        daoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Synchronized, so two threads calling at once still build only one manager and open the
     * database once.
     */
    public static synchronized DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
