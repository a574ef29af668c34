/*
 * Opens one DAO per entity for a session. Each constructor block clones that DAO's config from
 * DaoMaster's map, gives the copy its own identity scope, builds the DAO on it and registers it
 * under its entity class. Cloning keeps sessions from sharing identity caches, so objects cached
 * in one session are not returned by another. The getters hand out the same DAO instances for the
 * whole life of the session.
 */
package greendao.gen;

import com.torvivel.entity.AreaHouse;
import com.torvivel.entity.CityHouse;
import com.torvivel.entity.HouseFacilities;
import com.torvivel.entity.HouseForbiddingAct;
import com.torvivel.entity.HouseType;
import com.torvivel.entity.Province;
import com.torvivel.entity.State;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity; loadAll(Class) and the other session calls find them by entity class.
 */
public class DaoSession extends AbstractDaoSession {

    private final StateDao stateDao;
    private final ProvinceDao provinceDao;
    private final CityHouseDao cityHouseDao;
    private final AreaHouseDao areaHouseDao;
    private final HouseTypeDao houseTypeDao;
    private final HouseFacilitiesDao houseFacilitiesDao;
    private final HouseForbiddingActDao houseForbiddingActDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone matters: initIdentityScope puts a cache on the config, and doing that on the
        // shared map entry would share the cache across sessions.
        DaoConfig stateDaoConfig = daoConfigMap.get(StateDao.class).clone();
        // The type chooses the cache; e.g. Session keeps loaded entities for this session, and
        // None keeps nothing.
        stateDaoConfig.initIdentityScope(type);
        stateDao = new StateDao(stateDaoConfig, this);
        // Registering by entity class lets generic session calls such as insert(entity) or
        // loadAll(State.class) find this DAO.
        registerDao(State.class, stateDao);

        DaoConfig provinceDaoConfig = daoConfigMap.get(ProvinceDao.class).clone();
        provinceDaoConfig.initIdentityScope(type);
        provinceDao = new ProvinceDao(provinceDaoConfig, this);
        registerDao(Province.class, provinceDao);

        // The same clone, scope, build and register steps follow for every remaining entity; a new
        // entity needs them here as well as a registration in DaoMaster.
        DaoConfig cityHouseDaoConfig = daoConfigMap.get(CityHouseDao.class).clone();
        cityHouseDaoConfig.initIdentityScope(type);
        cityHouseDao = new CityHouseDao(cityHouseDaoConfig, this);
        registerDao(CityHouse.class, cityHouseDao);

        DaoConfig areaHouseDaoConfig = daoConfigMap.get(AreaHouseDao.class).clone();
        areaHouseDaoConfig.initIdentityScope(type);
        areaHouseDao = new AreaHouseDao(areaHouseDaoConfig, this);
        registerDao(AreaHouse.class, areaHouseDao);

        DaoConfig houseTypeDaoConfig = daoConfigMap.get(HouseTypeDao.class).clone();
        houseTypeDaoConfig.initIdentityScope(type);
        houseTypeDao = new HouseTypeDao(houseTypeDaoConfig, this);
        registerDao(HouseType.class, houseTypeDao);

        DaoConfig houseFacilitiesDaoConfig = daoConfigMap.get(HouseFacilitiesDao.class).clone();
        houseFacilitiesDaoConfig.initIdentityScope(type);
        houseFacilitiesDao = new HouseFacilitiesDao(houseFacilitiesDaoConfig, this);
        registerDao(HouseFacilities.class, houseFacilitiesDao);

        DaoConfig houseForbiddingActDaoConfig = daoConfigMap.get(HouseForbiddingActDao.class).clone();
        houseForbiddingActDaoConfig.initIdentityScope(type);
        houseForbiddingActDao = new HouseForbiddingActDao(houseForbiddingActDaoConfig, this);
        registerDao(HouseForbiddingAct.class, houseForbiddingActDao);
    }

    /**
     * Each getter returns the one DAO built in the constructor, never a new instance.
     */
    public StateDao getStateDao() {
        return stateDao;
    }

    public ProvinceDao getProvinceDao() {
        return provinceDao;
    }

    public CityHouseDao getCityHouseDao() {
        return cityHouseDao;
    }

    public AreaHouseDao getAreaHouseDao() {
        return areaHouseDao;
    }

    public HouseTypeDao getHouseTypeDao() {
        return houseTypeDao;
    }

    public HouseFacilitiesDao getHouseFacilitiesDao() {
        return houseFacilitiesDao;
    }

    public HouseForbiddingActDao getHouseForbiddingActDao() {
        return houseForbiddingActDao;
    }

}
