/*
 * Builds one ChatDao and one MusicDao for a session, each from its own clone of the master's
 * config, so every session gets a separate identity-scope cache. registerDao links the MsgRecord
 * and Sound entity classes to their DAOs, and clear empties both caches without touching stored
 * rows.
 */
package cn.com.daldebex.felicity.db;

import android.database.sqlite.SQLiteDatabase;

import cn.com.daldebex.felicity.model.MsgRecord;
import cn.com.daldebex.felicity.model.Sound;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatConfig;
    private final ChatDao chatDao;
    
    private final DaoConfig musicConfig;
    private final MusicDao musicDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the config held by DaoMaster and shared by
        // other sessions.
        chatConfig = daoConfigMap.get(ChatDao.class).clone();
        chatConfig.initIdentityScope(type);
        chatDao = new ChatDao(chatConfig);
        registerDao(MsgRecord.class, chatDao);
        
        
        musicConfig = daoConfigMap.get(MusicDao.class).clone();
        musicConfig.initIdentityScope(type);
        musicDao = new MusicDao(musicConfig);
        registerDao(Sound.class, musicDao);
        
        
    }
    
    public void clear() {
    	chatConfig.getIdentityScope().clear();
    	musicConfig.getIdentityScope().clear();
    }

    public ChatDao getChatDao() {
        return chatDao;
    }
    
    public MusicDao getMusicDao() {
        return musicDao;
    }
    
}
