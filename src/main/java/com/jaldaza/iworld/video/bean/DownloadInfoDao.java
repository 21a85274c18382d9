/*
 * Maps DownloadInfo objects to rows of the DOWNLOAD_INFO SQLite table for greenDAO's AbstractDao,
 * keyed by a Long id. Four places follow the same column order, id at 0 through update_time at 16:
 * the Properties ordinals, the column list in createTable, the 1-based bind positions in
 * bindValues and the cursor offsets in both readEntity methods. Adding or moving a column
 * therefore means changing all four together. Writes go through bindValues and rows are read back
 * through readEntity, and after an insert updateKeyAfterInsert copies the new row id into the
 * entity. Booleans are stored as 1 or 0 and dates as epoch milliseconds.
 */
package com.jaldaza.iworld.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table DOWNLOAD_INFO.
*/
public class DownloadInfoDao extends AbstractDao<DownloadInfo, Long> {

    /**
     * Table name for this DAO; the create and drop statements below spell the name out as literal
     * text, so renaming the table means editing those strings too.
     */
    public static final String TABLENAME = "DOWNLOAD_INFO";

    /**
     * Properties of entity DownloadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * only Id is the key, mapped to the _id column. Movie_id uses primitive long to match its
         * NOT NULL column, while nullable columns use boxed types so SQL NULL can be held as null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Movie_id = new Property(1, long.class, "movie_id", false, "MOVIE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Istv = new Property(4, Boolean.class, "istv", false, "ISTV");
        public final static Property Tv_no = new Property(5, Integer.class, "tv_no", false, "TV_NO");
        public final static Property Tv_no_total = new Property(6, Integer.class, "tv_no_total", false, "TV_NO_TOTAL");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property Storage = new Property(8, Integer.class, "storage", false, "STORAGE");
        public final static Property Save_path = new Property(9, String.class, "save_path", false, "SAVE_PATH");
        public final static Property File_name = new Property(10, String.class, "file_name", false, "FILE_NAME");
        public final static Property Download_bytes = new Property(11, Long.class, "download_bytes", false, "DOWNLOAD_BYTES");
        public final static Property Total_bytes = new Property(12, Long.class, "total_bytes", false, "TOTAL_BYTES");
        public final static Property Network_speed = new Property(13, Long.class, "network_speed", false, "NETWORK_SPEED");
        public final static Property Status = new Property(14, Integer.class, "status", false, "STATUS");
        public final static Property Create_time = new Property(15, Date.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_time = new Property(16, Date.class, "update_time", false, "UPDATE_TIME");
    };


    public DownloadInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'DOWNLOAD_INFO'
        // (...), so calling it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so a row inserted with _id
        // left NULL gets a newly assigned id; MOVIE_ID, TITLE, URL and CREATE_TIME are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MOVIE_ID' INTEGER NOT NULL ," + // 1: movie_id
                "'TITLE' TEXT NOT NULL ," + // 2: title
                "'IMAGE' TEXT," + // 3: image
                "'ISTV' INTEGER," + // 4: istv
                "'TV_NO' INTEGER," + // 5: tv_no
                "'TV_NO_TOTAL' INTEGER," + // 6: tv_no_total
                "'URL' TEXT NOT NULL ," + // 7: url
                "'STORAGE' INTEGER," + // 8: storage
                "'SAVE_PATH' TEXT," + // 9: save_path
                "'FILE_NAME' TEXT," + // 10: file_name
                "'DOWNLOAD_BYTES' INTEGER," + // 11: download_bytes
                "'TOTAL_BYTES' INTEGER," + // 12: total_bytes
                "'NETWORK_SPEED' INTEGER," + // 13: network_speed
                "'STATUS' INTEGER," + // 14: status
                "'CREATE_TIME' INTEGER NOT NULL ," + // 15: create_time
                "'UPDATE_TIME' INTEGER);"); // 16: update_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        // The statement may be reused across entities, so clearing first makes every nullable
        // column skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the insert stores NULL in _id and SQLite picks the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Movie_id, title, url and create_time are bound without a null check. Title and url must
        // be non-null because bindString rejects null, and create_time must be non-null or getTime
        // throws.
        stmt.bindLong(2, entity.getMovie_id());
        stmt.bindString(3, entity.getTitle());
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        Boolean istv = entity.getIstv();
        if (istv != null) {
            // True is stored as 1 and false as 0; for example istv = true binds 1 at position 5.
            stmt.bindLong(5, istv ? 1l: 0l);
        }
 
        Integer tv_no = entity.getTv_no();
        if (tv_no != null) {
            stmt.bindLong(6, tv_no);
        }
 
        Integer tv_no_total = entity.getTv_no_total();
        if (tv_no_total != null) {
            stmt.bindLong(7, tv_no_total);
        }
        stmt.bindString(8, entity.getUrl());
 
        Integer storage = entity.getStorage();
        if (storage != null) {
            stmt.bindLong(9, storage);
        }
 
        String save_path = entity.getSave_path();
        if (save_path != null) {
            stmt.bindString(10, save_path);
        }
 
        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(11, file_name);
        }
 
        Long download_bytes = entity.getDownload_bytes();
        if (download_bytes != null) {
            stmt.bindLong(12, download_bytes);
        }
 
        Long total_bytes = entity.getTotal_bytes();
        if (total_bytes != null) {
            stmt.bindLong(13, total_bytes);
        }
 
        Long network_speed = entity.getNetwork_speed();
        if (network_speed != null) {
            stmt.bindLong(14, network_speed);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(15, status);
        }
        // Dates are stored as milliseconds since the epoch, so a Date 1500 ms after the epoch is
        // bound as 1500.
        stmt.bindLong(16, entity.getCreate_time().getTime());
 
        Date update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindLong(17, update_time.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the cursor index of the id column, so a row whose columns start after other
        // columns, as in a joined query, is still read correctly.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset + 16 in Properties order. For example,
        // with offset 3 the title comes from column 5 and create_time from column 18. The NOT NULL
        // columns are read without isNull checks; every other column maps SQL NULL to null.
        DownloadInfo entity = new DownloadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // movie_id
            cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // istv
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // tv_no
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // tv_no_total
            cursor.getString(offset + 7), // url
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // storage
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // save_path
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // file_name
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // download_bytes
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // total_bytes
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // network_speed
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // status
            new Date(cursor.getLong(offset + 15)), // create_time
            cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)) // update_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        // Overwrites every field of an existing entity from the same columns, setting nullable
        // fields to null where the column is NULL, so no old value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMovie_id(cursor.getLong(offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero stored value reads as true, not only 1.
        entity.setIstv(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setTv_no(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTv_no_total(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUrl(cursor.getString(offset + 7));
        entity.setStorage(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSave_path(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFile_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDownload_bytes(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setTotal_bytes(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setNetwork_speed(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setCreate_time(new Date(cursor.getLong(offset + 15)));
        entity.setUpdate_time(cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        // Receives the new SQLite row id after an insert and writes it into the entity, so getKey
        // returns it for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadInfo entity) {
        // Returns null both for a null entity and for one whose id is still unset, such as an
        // entity never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks DownloadInfo objects as modifiable in place by the DAO, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
