package greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvivel.entity.HouseType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOUSE_TYPE" (entity HouseType); the dictionary id is the key.
 */
public class HouseTypeDao extends AbstractDao<HouseType, String> {

    public static final String TABLENAME = "HOUSE_TYPE";

    /**
     * Properties of entity HouseType.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property TypeName = new Property(1, String.class, "typeName", false, "TYPE_NAME");
    }

    public HouseTypeDao(DaoConfig config) {
        super(config);
    }

    public HouseTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_TYPE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TYPE_NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_TYPE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseType entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(2, typeName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseType entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(2, typeName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public HouseType readEntity(Cursor cursor, int offset) {
        HouseType entity = new HouseType();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HouseType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTypeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(HouseType entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(HouseType entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HouseType entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
