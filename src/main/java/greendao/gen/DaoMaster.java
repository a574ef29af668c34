/*
 * Owns the greenDAO schema at version 1 for seven tables, for the State, Province, CityHouse,
 * AreaHouse, HouseType, HouseFacilities and HouseForbiddingAct entities. It creates and drops
 * every table through each DAO's static helpers, and registers every DAO class so its
 * configuration lands in daoConfigMap. newSession opens DaoSession objects from that map, and
 * DevOpenHelper ties the schema to Android's database open and upgrade calls.
 */
package greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the local greenDAO schema: the region tables and the house dictionaries.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes DevOpenHelper's onUpgrade run on existing installs, which deletes
     * every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists true lets this run on a database that may already hold some of the tables.
        StateDao.createTable(db, ifNotExists);
        ProvinceDao.createTable(db, ifNotExists);
        CityHouseDao.createTable(db, ifNotExists);
        AreaHouseDao.createTable(db, ifNotExists);
        HouseTypeDao.createTable(db, ifNotExists);
        HouseFacilitiesDao.createTable(db, ifNotExists);
        HouseForbiddingActDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        StateDao.dropTable(db, ifExists);
        ProvinceDao.dropTable(db, ifExists);
        CityHouseDao.dropTable(db, ifExists);
        AreaHouseDao.dropTable(db, ifExists);
        HouseTypeDao.dropTable(db, ifExists);
        HouseFacilitiesDao.dropTable(db, ifExists);
        HouseForbiddingActDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds that DAO's DaoConfig, which DaoSession later clones; a DAO left
        // out here has no map entry, so DaoSession's get returns null and the clone on it fails.
        registerDaoClass(StateDao.class);
        registerDaoClass(ProvinceDao.class);
        registerDaoClass(CityHouseDao.class);
        registerDaoClass(AreaHouseDao.class);
        registerDaoClass(HouseTypeDao.class);
        registerDaoClass(HouseFacilitiesDao.class);
        registerDaoClass(HouseForbiddingActDao.class);
    }

    public DaoSession newSession() {
        // The default Session scope caches entities per session, so loading the same row twice in
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; an upgrade drops all tables and creates them again (the
     * tables only hold data downloaded from the server).
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false, because a freshly created database has none of the tables yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true tolerates tables the old schema never had; onCreate then rebuilds
            // every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
