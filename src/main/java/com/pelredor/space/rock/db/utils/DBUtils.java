/*
 * Static helpers that route each persistence call through the DaoSession held by DBManager. Some
 * use the session's generic methods, which find the DAO from the object's class; others fetch the
 * DAO for a given class. The session is looked up afresh on each call.
 */
package com.pelredor.space.rock.db.utils;

import com.pelredor.space.rock.db.DBManager;

import java.util.List;

public class DBUtils {


    public static <T> boolean insertData(T object) {
        // insert returns the new row id, and only -1 counts as failure.
        return DBManager.getInstance().getDaoSession().insert(object) != -1;
    }

    public static <T> void insertOrReplace(T object) {
        DBManager.getInstance().getDaoSession().insertOrReplace(object);
    }

    public static <T> void insertMultObject(final List<T> datas, @SuppressWarnings("rawtypes") Class cls) {
        // All rows are written in one transaction, replacing any with the same key.
        DBManager.getInstance().getDaoSession().getDao(cls).insertOrReplaceInTx(datas);
    }

    public static <T> void updateObject(T object) {
        if (null == object) {
            return;
        }
        DBManager.getInstance().getDaoSession().update(object);
    }


    public static <T> void updateMultObject(final List<T> datas, @SuppressWarnings("rawtypes") Class cls) {
        // Null or empty lists return early, so no transaction is opened.
        if (null == datas || datas.isEmpty())
            return;

        DBManager.getInstance().getDaoSession().getDao(cls).updateInTx(datas);
    }

    /**
     * 删除该类对应表中的所有数据
     *
     * @param cls 表名所对应的类名
     */
    public void deleteAll(@SuppressWarnings("rawtypes") Class cls) {
        DBManager.getInstance().getDaoSession().getDao(cls).deleteAll();
    }

    /**
     * 删除相应类对应表中id的数据
     *
     * @param object 实体类
     * @param <T>    泛型
     */
    public static <T> void deleteObject(T object) {
        DBManager.getInstance().getDaoSession().delete(object);
    }

    /**
     * 获取表名
     *
     * @param cls 表名所对应的类名
     * @return 返回表名
     */
    public String getTablename(@SuppressWarnings("rawtypes") Class cls) {
        return DBManager.getInstance().getDaoSession().getDao(cls).getTablename();
    }

    public static <T> T queryById(long id, @SuppressWarnings("rawtypes") Class cls) {
        // Works as a lookup by id for DownLoadInfo because its INTEGER PRIMARY KEY column is
        // SQLite's row id; the cast to T is unchecked, so a wrong target type fails at the caller.
        return (T) DBManager.getInstance().getDaoSession().getDao(cls).loadByRowId(id);
    }

    public static <T> List<T> queryObject(@SuppressWarnings("rawtypes") Class cls, String sql, String... conditions) {
        // sql serves as greenDAO's raw where clause, and conditions fill its ? placeholders in
        // order.
        return DBManager.getInstance().getDaoSession().queryRaw(cls, sql, conditions);
    }

    /**
     * 取出所有的数据
     *
     * @param clazz 只能是实体类
     * @param <T>   实体类
     * @return 表中的所有数据
     */
    public static <T> List<T> queryAll(@SuppressWarnings("rawtypes") Class clazz) {
        return (List<T>) DBManager.getInstance().getDaoSession().getDao(clazz).loadAll();
    }
}
