/*
 * Creates one Med DAO and one LocalReminder DAO for a session on greenDAO's AbstractDaoSession.
 * Each DAO gets a clone of its shared config, gives that clone its own identity scope of the given
 * type, and is registered under its entity class. clear() empties the cached entities in both
 * scopes.
 */
package com.belvarel.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig medDaoConfig;
    private final DaoConfig localReminderDaoConfig;

    private final MedDao medDao;
    private final LocalReminderDao localReminderDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clones the config so that identity-scope setup stays private to this session and does
        // not alter the shared map entry.
        medDaoConfig = daoConfigMap.get(MedDao.class).clone();
        medDaoConfig.initIdentityScope(type);

        localReminderDaoConfig = daoConfigMap.get(LocalReminderDao.class).clone();
        localReminderDaoConfig.initIdentityScope(type);

        medDao = new MedDao(medDaoConfig, this);
        localReminderDao = new LocalReminderDao(localReminderDaoConfig, this);

        registerDao(Med.class, medDao);
        registerDao(LocalReminder.class, localReminderDao);
    }
    
    public void clear() {
        medDaoConfig.getIdentityScope().clear();
        localReminderDaoConfig.getIdentityScope().clear();
    }

    public MedDao getMedDao() {
        return medDao;
    }

    public LocalReminderDao getLocalReminderDao() {
        return localReminderDao;
    }

}
