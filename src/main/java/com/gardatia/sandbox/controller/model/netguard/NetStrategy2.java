/*
 * Builds a network policy file for the guard by writing records through StrategyWriter in a fixed
 * order: whitelisted app UIDs, then the default and per-app block rules for the current Wi-Fi or
 * mobile network, then URL hash pairs and URL category flags. compute picks one of three rotating
 * transfer files under the app's gardatia/netguard directory and runs a fresh instance per call,
 * so the cached whitelist and package-UID map last only for that pass. computeStrategy must set
 * the shared writer field before any apply step runs. Errors are caught and printed rather than
 * propagated.
 */
package com.gardatia.sandbox.controller.model.netguard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.emm.uunetprotocol.base.CategoryType;
import com.gardatia.emm.uunetprotocol.dao.UrlCategeryDao;
import com.gardatia.emm.uunetprotocol.dao.UrlDao;
import com.gardatia.emm.uunetprotocol.dao.VpnDao;
import com.gardatia.emm.uunetprotocol.vpn.NetKey;
import com.gardatia.emm.uunetprotocol.vpn.RuleItem;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetStrategy2 {
    /**
     * Index of the last file written, 1 to 3 after a call succeeds; static and unsynchronized, so
     * it is shared by all callers.
     */
    public static int transferIndex;

    public static int compute(Context context, int uid) {
        try {
            // Rotates 1, 2, 3, 1: the initial 0 gives 1, and after 3 the result is 3 % 3 + 1 = 1.
            int index = (transferIndex % 3) + 1;
            String file = context.getDir("gardatia", 0).getAbsolutePath();
            file += "/netguard/transfer." + index;
            new NetStrategy2().computeStrategy(context, uid, file);
            // computeStrategy catches its own errors, so even a partially written file becomes the
            // current index here.
            transferIndex = index;
            return transferIndex;
        } catch (Throwable r) {
            r.printStackTrace();
        }
        // Returned when building the path or the instance fails; transferIndex then keeps its
        // previous value.
        return -9;
    }

    //track
    public volatile String wifiBssid;
    /**
     * Set by detectNetwork: the BSSID only on Wi-Fi and the APN name only on mobile, while wifi
     * and mobile are reset on each call.
     */
    public volatile String apnName;
    public volatile boolean mobile;
    public volatile boolean wifi;


    public StrategyWriter writer;

    /**
     * Picks one mode, checked in order: the All marker wins, an empty selection is None, a
     * selection holding the Other marker is All when it covers every known category and Other
     * otherwise, and anything else is Normal. Example: all = {1, 2} and selected = {1, 2, Other
     * marker} leaves the difference empty, so the result is All.
     */
    private CategoryType resolveCategory(Set<String> selectedCategories, Set<String> allCategories) {
        if (selectedCategories.contains(CategoryType.All.res)) {
            return CategoryType.All;
        }

        if (selectedCategories.isEmpty()) {
            return CategoryType.None;
        }

        if (selectedCategories.contains(CategoryType.Other.res)) {
            Set<String> copy = new HashSet<>(allCategories);
            copy.removeAll(selectedCategories);
            if (copy.isEmpty()) {
                return CategoryType.All;
            }
            return CategoryType.Other;
        }

        return CategoryType.Normal;
    }

    /**
     * Filled from the permission manager on the first getWhiteList call and reused for the rest of
     * this pass.
     */
    public List<String> whiteList = null;

    private List<String> getWhiteList() {
        if (null == whiteList) {
            whiteList = SandboxManager.getInstance().getAppPermissionManager().getVpnWhiteList();
        }
        return whiteList;
    }

    /**
     * Looks up the VPN rule item keyed by the current Wi-Fi BSSID or APN name, writes the default
     * rule, then writes one block record per installed, non-whitelisted package that the item
     * blocks. Nothing is written when the network is neither Wi-Fi nor mobile or when no item
     * matches the key.
     */
    private void applyVpnRules(Context context) {
        detectNetwork(context);
        if (!mobile && !wifi) {
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.e("netguard-NS", "unknown net");
            }
            return;
        }

        ProtocolManager manager = SandboxManager.getInstance().getProtocolManager();
        NetKey key = null;
        if (wifi) {
            key = new NetKey(true, wifiBssid);
        } else {
            key = new NetKey(false, apnName);
        }

        VpnDao vpnDao = (VpnDao) manager.getDao(ProtocolType.Vpn);
        RuleItem item = vpnDao.load(key);
        if (item == null) {
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.e("netguard-NS", "unknown item is null key:" + key);
            }
            return;
        }

        Map<String, Integer> packageUids = getPackageUids();
        // Read straight from the permission manager rather than the cached field; these packages
        // already got flag 10000 records in applyWhiteList and are skipped below.
        List<String> whiteList = SandboxManager.getInstance().getAppPermissionManager().getVpnWhiteList();

        //默认规则
        writer.writeDefaultRule(!item.getDefRule().isBlock());

        // Only packages whose app rule blocks get a record; allowed packages are skipped.
        Set<Map.Entry<String, Integer>> entries = packageUids.entrySet();
        for (Map.Entry<String, Integer> entry: entries) {
            String pkg = entry.getKey();
            if (whiteList.contains(pkg)) {
                continue;
            }

            boolean appBlock = item.getAppRule(pkg).isBlock();
            if (!appBlock) {
                continue;
            }

            // The block flag depends on the network kind: 10012 on Wi-Fi, 10016 on mobile.
            int flag = wifi ? 10012 : 10016;
            writer.writeAppRule(pkg, packageUids.get(pkg), flag);
        }
    }

    /**
     * Opens the target file, which truncates it and writes the header record, then runs the three
     * apply steps in order. An exception in one step skips the later steps, but close still runs
     * so buffered records reach the file.
     */
    private void computeStrategy(Context context, int uid, String file) {
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d("netguard-NS", "computeStrategy >>>");
        }
        long s = System.currentTimeMillis();
        writer = new StrategyWriter(file);
        try {
            writer.open();

            applyWhiteList();
            applyVpnRules(context);
            applyUrlRules();
        } catch (Throwable r) {
            r.printStackTrace();
        }
        writer.close();

        if (UUSandboxLog.DEBUG) {
            long d = System.currentTimeMillis() - s;
            UUSandboxLog.d("netguard-NS", "computeStrategy <<<: " + d);
        }
    }



    /**
     * Writes one category record per known category, with allow set when that category is
     * selected; the label is flag when it is non-empty and otherwise the category id. A category
     * id that is not a decimal integer fails Integer.valueOf, and only that category is skipped.
     */
    private void writeCategoryAllowed(Set<String> allCategories, Set<String> selectedCategories,
                                      String flag) {
        Iterator<String> i = allCategories.iterator();
        while (i.hasNext()) {
            try {
                String cate = i.next();
                boolean selected = selectedCategories.contains(cate);
                writer.writeAppFlag(TextUtils.isEmpty(flag) ? cate : flag, Integer.valueOf(cate), selected);
            } catch (Throwable r) {
                if (UUSandboxLog.DEBUG) r.printStackTrace();
            }
        }
    }

    /**
     * Like writeCategoryAllowed, but every category gets the same allow value.
     */
    private void writeCategory(Set<String> allCategories, boolean allow, String flag) {
        Iterator<String> i = allCategories.iterator();
        while (i.hasNext()) {
            try {
                String cate = i.next();
                writer.writeAppFlag(TextUtils.isEmpty(flag) ? cate : flag, Integer.valueOf(cate), allow);
            } catch (Throwable r) {
                if (UUSandboxLog.DEBUG) r.printStackTrace();
            }
        }
    }

    /**
     * Writes a flag 10000 record for each whitelisted package that has a known UID; whitelisted
     * names that are not installed are dropped.
     */
    private void applyWhiteList() {
        //白名单
        List<String> whiteList = getWhiteList();
        if (whiteList.isEmpty()) {
            return;
        }
        Map<String, Integer> packageUids = getPackageUids();
        for (String pkg : whiteList) {
            if (packageUids.containsKey(pkg)) {
                writer.writeAppRule(pkg, packageUids.get(pkg), 10000);
            }
        }
    }

    /**
     * Both flags are reset first so no value from an earlier call survives when there is no active
     * network. Only the listed legacy type constants count, so any other type, such as Ethernet,
     * leaves both false.
     */
    private void detectNetwork(Context context) {
        mobile = false;
        wifi = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null) {
            return;
        }

        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            wifi = true;
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            // A missing WifiInfo leaves wifiBssid null, and the NetKey is then built with null.
            wifiBssid = info == null ? null : info.getBSSID();
        } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE ||
                ni.getType() == ConnectivityManager.TYPE_MOBILE_DUN ||
                ni.getType() == ConnectivityManager.TYPE_MOBILE_MMS ||
                ni.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI ||
                ni.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
            mobile = true;
            // On mobile networks, getExtraInfo carries the APN name used as the rule key.
            apnName = ni.getExtraInfo();
        }
    }

    /**
     * Writes URL hash pairs in three passes: preset, white and black. Each source is a flat list
     * of (h1, h2) pairs. urlHashRecords keeps the latest h2 for each h1, so a later pass writes a
     * pair only when it is new. Example: a white pair equal to a preset pair is skipped, while the
     * same h1 with a different h2 is written and replaces the map entry.
     */
    private void applyUrlRules() {
        try {
            ProtocolManager manager = SandboxManager.getInstance().getProtocolManager();

            //预置
            Map<Long, Long> urlHashRecords = new HashMap<>();

            ArrayList<Long> urlCollection = getPresetUrlHashes();
            // Steps by two, so the list needs an even length; an odd tail makes get(i + 1) throw,
            // which ends the whole URL step.
            for (int i = 0, size = urlCollection.size(); i < size;) {
                long h1 = urlCollection.get(i);
                long h2 = urlCollection.get(i + 1);

                writer.writeUrlHash(h1, h2, 10006);

                urlHashRecords.put(h1, h2);
                i += 2;
            }

            //白名单
            UrlDao urlDao = (UrlDao) manager.getDao(ProtocolType.Url);
            List<Long> data = urlDao.getAllWhiteUrlHashCJ();
            // Counts white pairs that were not already preset; only the white pass changes it.
            int newFlag = 0;
            for (int i = 0, size = data.size(); i < size; ) {
                long h1 = data.get(i);
                long h2 = data.get(i + 1);

                Long xh1 = urlHashRecords.get(h1);
                // h2 != xh1 unboxes xh1, so the hash values are compared rather than references.
                if (xh1 == null || h2 != xh1) {
                    newFlag ++;
                    //new
                    writer.writeUrlHash(h1, h2, 10007);
                    urlHashRecords.put(h1, h2);
                }
                i += 2;
            }

            //黑名单
            data = urlDao.getAllBlackUrlHashCJ();
            for (int i = 0, size = data.size(); i < size; ) {
                long h1 = data.get(i);
                long h2 = data.get(i + 1);

                Long xh1 = urlHashRecords.get(h1);
                if (xh1 == null || h2 != xh1) {
                    //new
                    writer.writeUrlHash(h1, h2, 10008);
                    urlHashRecords.put(h1, h2);
                }
                i += 2;
            }

            // Writes 1 only when no new white pair was written.
            writer.writeSelectedFlag(newFlag  <= 0);

            UrlCategeryDao urlCategeryDao = (UrlCategeryDao) manager.getDao(ProtocolType.UrlCateg);
            // The category dao is reloaded from the sandbox context before either set is read.
            urlCategeryDao.reload(SandboxManager.getInstance().getContext());
            Set<String> allCategories = urlCategeryDao.getAllCategories();
            Set<String> selectedCategories = urlCategeryDao.getSelectedCategories();

            CategoryType category = resolveCategory(selectedCategories, allCategories);
            // All and Other write another selected flag of 1 and Normal writes 0, so the file can
            // hold two selected records; None adds no flag and labels each record with its own
            // category id, because its flag is null.
            switch (category) {
                case All:
                    writeCategory(allCategories, true, category.res);
                    writer.writeSelectedFlag(true);
                    break;
                case None:
                    writeCategory(allCategories, false, null);
                    break;
                case Normal:
                    writeCategoryAllowed(allCategories, selectedCategories, category.res);
                    writer.writeSelectedFlag(false);
                    break;
                case Other:
                    writeCategoryAllowed(allCategories, selectedCategories, category.res);
                    writer.writeSelectedFlag(true);
                    break;
            }
        } catch (Throwable r) {
            if (UUSandboxLog.DEBUG) {
                r.printStackTrace();
            }
        }
    }

    //预置规则
    public static ArrayList<Long> getPresetUrlHashes() {
        ArrayList<Long> data = new ArrayList<>();
        data.add(114589165L);
        data.add(-4273088859946335071L);
        data.add(156336137L);
        data.add(1286724873020052764L);
        data.add(229979133L);
        data.add(102620596634009L);
        data.add(147849773L);
        data.add(2992126190017894337L);
        data.add(242652045L);
        data.add(2506540126502737473L);
        data.add(176427412L);
        data.add(-2676928493125095360L);
        data.add(206513725L);
        data.add(3037760607665639L);
        data.add(7603252L);
        data.add(-7891123378038050928L);
        data.add(172432029L);
        data.add(-1395563796808779845L);

        return data;
    }

    /**
     * Package-name-to-UID map, built once per instance on first use.
     */
    public Map<String, Integer> packageUids = null;
    private Map<String, Integer> getPackageUids() {
        if (null == packageUids) {
            PackageManager pm = AppEnv.getContext().getPackageManager();
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
            Map<String, Integer> map = new HashMap<>();
            // A null package list is treated as empty. A package whose applicationInfo is null
            // gets a separate getApplicationInfo lookup, and it is left out of the map if that
            // lookup fails.
            for (PackageInfo info : packageInfoList != null ? packageInfoList : new ArrayList<PackageInfo>()) {
                ApplicationInfo app = info.applicationInfo;
                if (app == null) {
                    try {
                        app = pm.getApplicationInfo(info.packageName, 0);
                    } catch (Throwable r) {
                        if (UUSandboxLog.DEBUG) {
                            r.printStackTrace();
                        }
                    }
                }
                if (app != null) {
                    map.put(info.packageName, app.uid);
                }
            }
            packageUids = map;
        }
        return packageUids;
    }
}
