/*
 * Ties the shared region DAO to the "STATE" table and the State entity. Properties declares _id
 * (Long, key, ordinal 0) and CODE, NAME, PARENT at ordinals 1 to 3, the order RegionDao's CREATE,
 * bind and read code uses. createTable and dropTable here only pass TABLENAME to RegionDao's
 * helpers.
 */
package greendao.gen;

import com.torvivel.entity.State;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STATE" (entity State).
 */
public class StateDao extends RegionDao<State> {

    public static final String TABLENAME = "STATE";

    /**
     * Properties of entity State.
     */
    public static class Properties {
        /**
         * The _id key is filled by SQLite on insert when the entity has none, through
         * RegionDao.updateKeyAfterInsert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Parent = new Property(3, String.class, "parent", false, "PARENT");
    }

    public StateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected State newEntity() {
        return new State();
    }
}
