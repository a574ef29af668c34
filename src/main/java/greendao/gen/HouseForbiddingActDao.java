/*
 * Ties the shared dictionary DAO to the "HOUSE_FORBIDDING_ACT" table and the HouseForbiddingAct
 * entity. Properties declares ID (ordinal 0, the primary key) and TYPE_NAME (ordinal 1) in the
 * order DictionaryDao's CREATE, bind and read code uses. The static table helpers only add
 * TABLENAME to the parent's calls.
 */
package greendao.gen;

import com.torvivel.entity.HouseForbiddingAct;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOUSE_FORBIDDING_ACT" (entity HouseForbiddingAct); the dictionary id is the key.
 */
public class HouseForbiddingActDao extends DictionaryDao<HouseForbiddingAct> {

    public static final String TABLENAME = "HOUSE_FORBIDDING_ACT";

    /**
     * Properties of entity HouseForbiddingAct.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the bind indexes 1 and 2 and the cursor offsets in
         * DictionaryDao.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property TypeName = new Property(1, String.class, "typeName", false, "TYPE_NAME");
    }

    public HouseForbiddingActDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected HouseForbiddingAct newEntity() {
        return new HouseForbiddingAct();
    }
}
