/*
 * Maps dictionary entities, each an id string plus a type name, to a two-column SQLite table
 * through greenDAO's AbstractDao. Subclasses pass their table name to the static createTable and
 * dropTable helpers and supply newEntity; the bind and read methods here do the rest for all of
 * them. ID is written at bind index 1 and read at the cursor offset, TYPE_NAME at index 2 and
 * offset + 1, matching the CREATE statement's column order. Keys are the entity's own id strings,
 * not SQLite row ids.
 */
package greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvivel.entity.DictionaryItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * What the three dictionary tables share: columns ID (the dictionary id, the key) and TYPE_NAME. Each subclass
 * names its table, declares its Properties (greenDAO reads them by reflection) and makes its entity.
 */
public abstract class DictionaryDao<T extends DictionaryItem> extends AbstractDao<T, String> {

    DictionaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The table name is only wrapped in quotes, not escaped, so it is meant to be a subclass's
     * TABLENAME constant; with ifNotExists set, the SQL starts CREATE TABLE IF NOT EXISTS
     * "HOUSE_TYPE".
     */
    static void createTable(Database db, boolean ifNotExists, String table) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + table + "\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TYPE_NAME\" TEXT);");
    }

    static void dropTable(Database db, boolean ifExists, String table) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    /**
     * readEntity calls this so the shared reading code returns the subclass's own entity type.
     */
    protected abstract T newEntity();

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first means a null id or type name stays SQL NULL, instead of keeping a value
        // bound for an earlier entity on a reused statement.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindString(1, entity.getId());
        }
        if (entity.getTypeName() != null) {
            stmt.bindString(2, entity.getTypeName());
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; greenDAO picks one by the statement type it
     * holds, so the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindString(1, entity.getId());
        }
        if (entity.getTypeName() != null) {
            stmt.bindString(2, entity.getTypeName());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        // The offset is where this entity's columns begin in the row, so the type name is read one
        // column after it rather than at a fixed index.
        entity.setId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setTypeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(T entity, long rowId) {
        // The row id is ignored: the key is the id string the entity carried into the insert.
        return entity.getId();
    }

    @Override
    public String getKey(T entity) {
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
