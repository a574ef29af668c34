/*
 * Ties the shared dictionary DAO to the "HOUSE_FACILITIES" table and the HouseFacilities entity.
 * Properties lists ID at ordinal 0 as the key and TYPE_NAME at ordinal 1, the same order
 * DictionaryDao creates, binds and reads the columns in. The two-argument createTable and
 * dropTable pass TABLENAME to the parent's helpers.
 */
package greendao.gen;

import com.torvivel.entity.HouseFacilities;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOUSE_FACILITIES" (entity HouseFacilities); the dictionary id is the key.
 */
public class HouseFacilitiesDao extends DictionaryDao<HouseFacilities> {

    public static final String TABLENAME = "HOUSE_FACILITIES";

    /**
     * Properties of entity HouseFacilities.
     */
    public static class Properties {
        /**
         * The true flag marks ID as the primary key; ordinals must equal the column positions used
         * by DictionaryDao.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property TypeName = new Property(1, String.class, "typeName", false, "TYPE_NAME");
    }

    public HouseFacilitiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected HouseFacilities newEntity() {
        return new HouseFacilities();
    }
}
