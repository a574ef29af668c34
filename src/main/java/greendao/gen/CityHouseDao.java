/*
 * greenDAO access object for the CITY_HOUSE table. It has the same four columns as AREA_HOUSE and
 * differs only in table name and in creating a CityHouse through newEntity.
 */
package greendao.gen;

import com.torvivel.entity.CityHouse;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_HOUSE" (entity CityHouse).
 */
public class CityHouseDao extends RegionDao<CityHouse> {

    public static final String TABLENAME = "CITY_HOUSE";

    /**
     * Properties of entity CityHouse.
     */
    public static class Properties {
        /**
         * The primary key maps to _id; the code, name and parent columns hold strings and are not
         * keys.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Parent = new Property(3, String.class, "parent", false, "PARENT");
    }

    public CityHouseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The RegionDao helper drops CITY_HOUSE, and ifExists true tolerates a table that is not
        // there.
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected CityHouse newEntity() {
        return new CityHouse();
    }
}
