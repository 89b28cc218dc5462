/*
 * Maps DownLoadInfo objects to rows of one SQLite table and back. createTable fixes seven columns
 * in an order that the bind positions, the read offsets and the Properties ordinals all repeat, so
 * a column change must be made in all four places. Writes fill a statement from the entity's
 * getters, and reads build or refill an entity from a cursor starting at a given column offset.
 * After an insert the new row id is written back into the entity.
 */
package com.pelredor.space.rock.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelredor.space.rock.db.entity.DownLoadInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWN_LOAD_INFO".
*/
public class DownLoadInfoDao extends AbstractDao<DownLoadInfo, Long> {

    public static final String TABLENAME = "DOWN_LOAD_INFO";

    public DownLoadInfoDao(DaoConfig config) {
        super(config);        
    }
    
    public DownLoadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);        
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes the statement fail when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_LOAD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SAVE_PATH\" TEXT," + // 1: savePath
                "\"COUNT_LENGTH\" INTEGER NOT NULL ," + // 2: countLength
                "\"READ_LENGTH\" INTEGER NOT NULL ," + // 3: readLength
                "\"CONNECTION_TIME\" INTEGER NOT NULL ," + // 4: connectionTime
                "\"STATE_INT\" INTEGER NOT NULL ," + // 5: stateInt
                "\"URL\" TEXT);"); // 6: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_LOAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownLoadInfo entity) {
        // The statement is reused, so clearing matters: a null savePath or url is skipped rather
        // than bound, and only the cleared slot makes it store NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        // Bind positions start at 1 while cursor columns start at 0, so position 2 fills column 1.
        stmt.bindLong(1, entity.getId());
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(2, savePath);
        }
        stmt.bindLong(3, entity.getCountLength());
        stmt.bindLong(4, entity.getReadLength());
        stmt.bindLong(5, entity.getConnectionTime());
        stmt.bindLong(6, entity.getStateInt());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownLoadInfo entity) {
        // Same binding as the DatabaseStatement variant, for a raw Android statement; the two must
        // stay identical.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(2, savePath);
        }
        stmt.bindLong(3, entity.getCountLength());
        stmt.bindLong(4, entity.getReadLength());
        stmt.bindLong(5, entity.getConnectionTime());
        stmt.bindLong(6, entity.getStateInt());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, which is _id.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownLoadInfo readEntity(Cursor cursor, int offset) {
        // Each read adds its column index to offset, so with offset 0 url comes from column 6, and
        // with offset 3, as when the block follows other columns in a result, from column 9.
        // Nullable text columns are checked with isNull first, so a NULL column yields null.
        DownLoadInfo entity = new DownLoadInfo( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // savePath
            cursor.getLong(offset + 2), // countLength
            cursor.getLong(offset + 3), // readLength
            cursor.getInt(offset + 4), // connectionTime
            cursor.getInt(offset + 5), // stateInt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownLoadInfo entity, int offset) {
        // Refills an existing object in place, with the same offsets as the constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSavePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountLength(cursor.getLong(offset + 2));
        entity.setReadLength(cursor.getLong(offset + 3));
        entity.setConnectionTime(cursor.getInt(offset + 4));
        entity.setStateInt(cursor.getInt(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownLoadInfo entity, long rowId) {
        // The row id SQLite assigns on insert becomes the entity's id; since _id is an INTEGER
        // PRIMARY KEY, it is that row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownLoadInfo entity) {
        // A null entity yields a null key instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DownLoadInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity DownLoadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, matching createTable's order and
         * readEntity's offsets; the fourth marks the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property SavePath = new Property(1, String.class, "savePath", false, "SAVE_PATH");
        public final static Property CountLength = new Property(2, long.class, "countLength", false, "COUNT_LENGTH");
        public final static Property ReadLength = new Property(3, long.class, "readLength", false, "READ_LENGTH");
        public final static Property ConnectionTime = new Property(4, int.class, "connectionTime", false, "CONNECTION_TIME");
        public final static Property StateInt = new Property(5, int.class, "stateInt", false, "STATE_INT");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
    }

}
