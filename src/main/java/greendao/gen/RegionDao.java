/*
 * Maps region entities (a row id, a code, a name and a parent code) to a four-column SQLite table
 * through greenDAO's AbstractDao. Subclasses name the table for the static createTable and
 * dropTable helpers and supply newEntity. Binding and reading share one column order: _id, CODE,
 * NAME, PARENT. Unlike the dictionary tables, the key is SQLite's row id: an entity inserted
 * without an id receives the generated one in updateKeyAfterInsert.
 */
package greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvivel.entity.Region;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * What the four region tables share: columns _id (the key), CODE, NAME, PARENT. Each subclass names its table,
 * declares its Properties (greenDAO reads them by reflection) and makes its entity.
 */
public abstract class RegionDao<T extends Region> extends AbstractDao<T, Long> {

    RegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    static void createTable(Database db, boolean ifNotExists, String table) {
        // AUTOINCREMENT lets SQLite pick _id when the insert leaves index 1 unbound.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + table + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CODE\" TEXT," +
                "\"NAME\" TEXT," +
                "\"PARENT\" TEXT);");
    }

    static void dropTable(Database db, boolean ifExists, String table) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    /**
     * readEntity calls this so the shared reading code builds the subclass's entity.
     */
    protected abstract T newEntity();

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first keeps a null field as SQL NULL rather than a value left from an earlier
        // entity on a reused statement.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        // Text columns in table order; index i is bound at i + 2 because _id takes index 1. For
        // example PARENT, at i = 2, is bound at 4.
        String[] texts = {entity.getCode(), entity.getName(), entity.getParent()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; both must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        String[] texts = {entity.getCode(), entity.getName(), entity.getParent()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        // Offsets are relative to where this entity's columns start in the cursor row: _id at
        // offset, then CODE, NAME and PARENT at offset + 1 to + 3.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        // Writes the generated row id back into the entity, so a later update or delete through
        // this DAO finds the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(T entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
