/*
 * Decides whether an app's network traffic is allowed (White) or blocked (Black) and returns that
 * BlockType's value. delete2 is the entry point. It first handles the "sync" and "record"
 * commands. Otherwise it resolves a uid to a package name and honours the VPN white list. It then
 * runs checkAppRule, a per-network rule keyed by Wi-Fi BSSID or mobile APN, and checkUrl, which
 * tries preset, list and category lookups. Finally it records the decision. Network state is
 * detected lazily under the started flag, and a FileAction event clears the flag so that the next
 * check detects the network again.
 */
package com.gardatia.sandbox.controller.pvd.blocking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.gardatia.emm.uunetprotocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.emm.uunetprotocol.base.BlockType;
import com.gardatia.emm.uunetprotocol.base.CategoryType;
import com.gardatia.emm.uunetprotocol.dao.UrlCategeryDao;
import com.gardatia.emm.uunetprotocol.dao.UrlDao;
import com.gardatia.emm.uunetprotocol.dao.VpnDao;
import com.gardatia.emm.uunetprotocol.vpn.NetKey;
import com.gardatia.emm.uunetprotocol.vpn.RuleItem;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.FileAction;
import com.gardatia.sandbox.controller.control.observer.ActionObservable;
import com.gardatia.sandbox.controller.control.observer.ActionObserver;
import com.gardatia.sandbox.controller.control.storage.UrlRecordCollector;
import com.gardatia.sandbox.controller.model.netguard.NetStrategy2;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BandwidthChecker extends PvdBase {

    /**
     * Mutable result that the checks fill in step by step; it starts as White/None, so a request
     * that matches no rule is allowed.
     */
    public static final class BandwidthResult {

        public BlockType blockType;
        public CategoryType categoryType;
        public String target;
        public String category;

        public BandwidthResult() {
            this.blockType = BlockType.White;
            this.categoryType = CategoryType.None;
        }

        /**
         * A result with no target has nothing to log, and hits from the preset list (Predefined)
         * are kept out of the URL record.
         */
        public boolean shouldSkip() {
            return TextUtils.isEmpty(target)
                    || categoryType == CategoryType.Predefined;
        }

        @Override
        public String toString() {
            // Used by logVpn debug output, giving the block value, category resource, category
            // name and target in that order.
            return "{"
                    + blockType.value + "," + categoryType.res
                    + "," + category
                    + "," + target + "}";
        }
    }

    /**
     * Cache from uid to package name shared by all instances; each read and write synchronizes on
     * the array itself because SparseArray has no locking of its own.
     */
    public static final SparseArray<String> appNameCache = new SparseArray<>();
    /**
     * Returns null for uid <= 0; otherwise tries the cache, then PackageManager.getNameForUid, and
     * caches only non-empty names, so a failed lookup is tried again on the next call.
     */
    public static String resolvePackageName(Context context, int uid) {
        if(uid <= 0)
            return null;

        String pkg;
        synchronized (appNameCache) {
            pkg = appNameCache.get(uid);
        }
        if(!TextUtils.isEmpty(pkg))
            return pkg;

        pkg = context.getPackageManager().getNameForUid(uid);
        if(!TextUtils.isEmpty(pkg)) {
            synchronized (appNameCache) {
                appNameCache.put(uid, pkg);
            }
        }
        return pkg;
    }

    /**
     * Written by detectNetwork and read by checkAppRule; volatile makes these writes visible to
     * other threads. apnName and wifiBssid are never cleared, so they keep their last value when
     * the network type changes.
     */
    public volatile boolean isMobile;
    public volatile boolean isWifi;
    public volatile String apnName;
    public volatile String wifiBssid;

    public volatile ActionObserver observer;

    /**
     * Set once the network has been detected and the observer registered; the observer resets it
     * on a FileAction event.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);

    public BandwidthChecker(Context context) {
        super(context);
    }

    /**
     * Both flags are cleared first, so with no active network, or a type that is neither Wi-Fi nor
     * mobile, both stay false and checkAppRule allows everything.
     */
    private void detectNetwork(Context context) {
        isMobile = false;
        isWifi = false;
        ConnectivityManager cmg = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = (cmg == null)? null :
                cmg.getActiveNetworkInfo();
        if (networkInfo == null)
            return;

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            isWifi = true;
            WifiManager wfm = (WifiManager) context.getApplicationContext().
                    getSystemService(Context.WIFI_SERVICE);
            WifiInfo wfi = wfm.getConnectionInfo();
            wifiBssid = wfi != null? wfi.getBSSID() : null;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
            || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_DUN
            || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_MMS
            || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI
            || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
            isMobile = true;
                apnName = networkInfo.getExtraInfo();
        }
    }

    /**
     * Logs only results that have a target, are not Predefined, and only when URL logging is
     * permitted; the category name falls back to categoryType.res when no category was hit.
     */
    private void record(BandwidthResult result, String app) {
        if(result.shouldSkip())
            return;

        if(!SandboxManager.getInstance().
                getAppPermissionManager().isUrlLoggable()) {
            return;
        }
        String category = result.category;
        if(category == null) {
            category = result.categoryType.res;
        }
        UrlRecordCollector.recordUrl(context, app, result.target,
                System.currentTimeMillis(),
                result.blockType, category);
    }

    private void logVpn(String prefix, BandwidthResult result) {
        if(UUSandboxLog.DEBUG) {
            UUSandboxLog.w("netguard-BW", "vpn\t"
                + prefix + ":" + result);
        }
    }

    /**
     * Returns true when the decision is final. It first makes sure the network state is current,
     * then looks up the rule item for the current network key. A null item or a non-blocking app
     * rule returns false, so delete2 goes on to the URL checks.
     */
    private boolean checkAppRule(ProtocolManager manager,
                                 String app,
                                 BandwidthResult result) {
        registerObserver();

        // Without Wi-Fi or mobile there is no network key to look up, so the app is allowed
        // outright.
        if(!isMobile && !isWifi) {
            result.blockType = BlockType.White;
            return true;
        }

        VpnDao dao = (VpnDao) manager.getDao(ProtocolType.Vpn);
        NetKey key = isWifi? new NetKey(true, wifiBssid) :
                new NetKey(false, apnName);
        RuleItem item = dao.load(key);

        if(item != null && item.getAppRule(app).isBlock()) {
            result.blockType = BlockType.Black;
            if(UUSandboxLog.DEBUG) {
                logVpn("app rule:" + app, result);
            }
            return true;
        }
        return false;
    }

    /**
     * Tries each target in order and stops at the first one that gives a decision. Per URL the
     * order is: a preset type other than None, then an explicit White or Black list entry, then a
     * category lookup, which ends the loop only on Black. For example, with targets {a, b}, where
     * a has a non-Black category and b is on the black list, the result is Black with target b.
     */
    private boolean checkUrl(ProtocolManager manager,
                             String[] targets,
                             BandwidthResult result) {
        if(targets == null || targets.length == 0)
            return false;

        UrlDao urlDao = (UrlDao) manager.getDao(ProtocolType.Url);
        for(String url : targets) {
            BlockType type = urlDao.getPresetBlockType(context, url);
            if (type != BlockType.None) {
                result.blockType = type;
                result.target = url;
                result.categoryType = CategoryType.Predefined;
                if(UUSandboxLog.DEBUG) {
                    logVpn("url_pre:" + url, result);
                }
                return true;
            }

            type = urlDao.getBlockType(context, url);
            if(type == BlockType.White) {
                result.blockType = type;
                result.categoryType = CategoryType.White;
                result.target = url;
                if(UUSandboxLog.DEBUG) {
                    logVpn("url_w:" + url, result);
                }
                return true;
            }

            if(type == BlockType.Black) {
                result.blockType = type;
                result.categoryType = CategoryType.Black;
                result.target = url;
                if(UUSandboxLog.DEBUG) {
                    logVpn("url_b:" + url, result);
                }
                return true;
            }

            // category lookup is done under this instance's lock
            synchronized (this) {
                UrlCategeryDao c = (UrlCategeryDao) manager.getDao(ProtocolType.UrlCateg);
                result.blockType = c.getBlockType(context, url);
                Pair<CategoryType, String>  categoryHit = c.getHitCategory(url);
                // The category data is stored even when it does not block, so that record can log
                // which category was hit; a later URL overwrites it.
                result.category = categoryHit.second;
                result.categoryType = categoryHit.first;
                result.target = url;

                if(UUSandboxLog.DEBUG) {
                    logVpn("url-category:", result);
                }

                if(result.blockType == BlockType.Black)
                    return true;
            }
        }
        return false;
    }

    @Override
    public int delete2(Uri uri, String packageName, String[] args) {
        // "sync" carries a zone id in args[0] and returns whatever NetStrategy2.compute returns.
        if("sync".equals(packageName)) {
            int zoneId = Integer.valueOf(args[0]);
            return NetStrategy2.compute(context, zoneId);
        }

        // "record" hands args to the batch recorder and returns its result.
        if("record".equals(packageName)) {
            return UrlRecordCollector.recordBatch(context, args);
        }

        try {
            // Any other packageName is taken as a decimal uid; if parsing fails, the catch leaves
            // packageName unchanged, so a package name may also be passed directly.
            int uid = Integer.valueOf(packageName);
            // the sandbox's own uid is always allowed
            if(AppEnv.getSelfUid() == uid)
                return BlockType.White.value;
            packageName = resolvePackageName(context, uid);
        } catch (Throwable ignore) {}

        // A uid that resolves to no package name is allowed.
        if(TextUtils.isEmpty(packageName)) {
            return BlockType.White.value;
        }

        BandwidthResult result = new BandwidthResult();
        List<String> noNetwork = SandboxManager.getInstance().
                getAppPermissionManager().getVpnWhiteList();
        // Apps on the VPN white list are allowed without any check and without being recorded.
        if(noNetwork != null && !noNetwork.isEmpty() && noNetwork.contains(packageName)) {
            result.blockType = BlockType.White;
            return result.blockType.value;
        }

        // Set before the checks so that record still has a URL when an app rule ends the check
        // early.
        result.target = (args == null || args.length == 0)? null : args[0];

        try {
            ProtocolManager manager = SandboxManager.getInstance().getProtocolManager();
            if(checkAppRule(manager, packageName, result)) {
                return result.blockType.value;
            }

            if(checkUrl(manager, args, result)) {
                return result.blockType.value;
            }
            // Nothing blocked the request, so it is allowed; this overrides any non-Black category
            // type that checkUrl left behind.
            result.blockType = BlockType.White;
        } catch (Throwable e) {
            // On an exception, the value returned is whatever blockType the result held at that
            // point.
            if(UUSandboxLog.ERROR) {
                e.printStackTrace();
            }
        } finally {
            // Runs on every path past the white list, including exceptions, so each decision
            // reaches record.
            record(result, packageName);
        }

        return result.blockType.value;
    }
    @Override
    public String getName() {
        return "v2ubw";
    }

    /**
     * compareAndSet lets only one caller detect the network and add the listener until the flag is
     * reset. The observer object is created once and reused, and addListener is called again each
     * time the flag goes from false to true.
     */
    public void registerObserver() {
        boolean prev = startedFlag(this).compareAndSet(false, true);
        if(!prev)
            return;

        detectNetwork(context);
        ActionManager activityManager =
                SandboxManager.getInstance().getServiceRegistry();
        if(observer == null) {
            observer = new ActionObserver(activityManager, false) {
                @Override
                public void onAction(ActionObservable observable, Object event) {
                    // Clearing the flag makes the next checkAppRule call run detectNetwork again.
                    startedFlag(BandwidthChecker.this).set(false);
                }
            };
        }
        activityManager.addListener(FileAction.class, observer);
    }

    public static AtomicBoolean startedFlag(BandwidthChecker checker) {
        return checker.started;
    }
}
