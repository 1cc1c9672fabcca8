package com.gardatia.emm.uunetprotocol;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardatia.emm.uunetprotocol.base.MutableDao;
import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.emm.uunetprotocol.dao.ApnDao;
import com.gardatia.emm.uunetprotocol.dao.AppDaoMaster;
import com.gardatia.emm.uunetprotocol.dao.BssidDao;
import com.gardatia.emm.uunetprotocol.dao.ShareListDao;
import com.gardatia.emm.uunetprotocol.dao.UrlCategeryDao;
import com.gardatia.emm.uunetprotocol.dao.UrlDao;
import com.gardatia.emm.uunetprotocol.dao.VpnDao;

import java.io.File;
import java.util.EnumMap;

/**
 * Holds the DAO of every ProtocolType and points each at its database file (setPath); the
 * preferences of the stores (e.g. the selected URL categories) live under the current root.
 */
public class ProtocolManager {
    public final Context context;
    public final EnumMap<ProtocolType, MutableDao> daos = new EnumMap<>(ProtocolType.class);
    public String rootPath;

    public ProtocolManager(Context context) {
        this.context = context;
        daos.put(ProtocolType.App, new AppDaoMaster(context));
        daos.put(ProtocolType.Url, new UrlDao());
        daos.put(ProtocolType.UrlCateg, new UrlCategeryDao(this));
        daos.put(ProtocolType.Vpn, new VpnDao(context));
        daos.put(ProtocolType.Apn, new ApnDao());
        daos.put(ProtocolType.Bssid, new BssidDao());
        daos.put(ProtocolType.ShareList, new ShareListDao());
    }

    public MutableDao getDao(ProtocolType type) {
        return daos.get(type);
    }

    /** Drops the list file of the given type (StateUC's clear commands). */
    public boolean clearConfig(ProtocolType type) {
        return daos.get(type).clearDaoFile();
    }

    public void setPath(ProtocolType type, String path) {
        daos.get(type).setPath(path);
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    /** The sandbox passes its (per-user) root directory. */
    public void setRootPath(File rootDir) {
        setRootPath(rootDir == null ? null : rootDir.getAbsolutePath());
    }

    /** One preference file per root, so each user keeps its own selections. */
    public SharedPreferences getSharedPref() {
        String name = "protocol";
        if (rootPath != null) {
            name += "_" + Integer.toHexString(rootPath.hashCode());
        }
        return SandboxSharedPref.getSharedPref(context, name);
    }
}
