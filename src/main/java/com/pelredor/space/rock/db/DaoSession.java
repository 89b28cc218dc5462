/*
 * Holds the one DAO for download records and registers it under its entity class, so the session's
 * generic insert, update, delete and query calls on DownLoadInfo objects reach it. The DAO's
 * config is cloned from the shared map and given its own identity scope, which clear() empties.
 */
package com.pelredor.space.rock.db;

import com.pelredor.space.rock.db.entity.DownLoadInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DownLoadInfoDao downLoadInfoDao;

    private final DaoConfig downLoadInfoDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this identity scope out of the map's shared config, so sessions do not
        // share a cache.
        downLoadInfoDaoConfig = daoConfigMap.get(DownLoadInfoDao.class).clone();
        downLoadInfoDaoConfig.initIdentityScope(type);

        downLoadInfoDao = new DownLoadInfoDao(downLoadInfoDaoConfig, this);

        registerDao(DownLoadInfo.class, downLoadInfoDao);
    }
    
    public void clear() {
        downLoadInfoDaoConfig.clearIdentityScope();
    }

    public DownLoadInfoDao getDownLoadInfoDao() {
        return downLoadInfoDao;
    }

}
