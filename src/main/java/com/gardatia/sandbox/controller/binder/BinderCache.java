package com.gardatia.sandbox.controller.binder;

import android.os.IBinder;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class BinderCache {
    public static final String TAG = "b";

    public static final Map<String, ServiceGroup> services = new HashMap<>();

    public static ServiceCallback listener = null;

    public static ServiceCallback getListener() {
        return listener;
    }

    public static void setListener(ServiceCallback listener) {
        BinderCache.listener = listener;
    }

    private BinderRecord obtainRecord(String pkg, int userId) {

        if (TextUtils.isEmpty(pkg))
            return null;

        ServiceGroup group;
        synchronized (services) {
            group = services.get(pkg);
            if (group == null) {
                services.put(pkg, group = new ServiceGroup(pkg));
            }
        }

        return userId > 0 ? group.getOrCreateRecord(userId) : group.getFirstRecord();
    }

    private BinderRecord findRecord(String pkg, int userId) {

        if (userId <= 0 || TextUtils.isEmpty(pkg))
            return null;

        final ServiceGroup group;
        synchronized (services) {
            if ((group = services.get(pkg)) == null) {
                return null;
            }
        }
        return group.getRecord(userId);
    }

    public IBinder getBinder(String pkg) {
        final BinderRecord record = obtainRecord(pkg, 0);
        return record != null ? record.binder : null;
    }

    public IBinder getBinderByIndex(String pkg, int userId) {
        final BinderRecord record = obtainRecord(pkg, userId);
        return record != null ? record.binder : null;
    }

    public String findServiceName(int userId) {

        synchronized (services) {

            for (Map.Entry<String, ServiceGroup> entry : services.entrySet()) {

                if (entry.getValue().getRecord(userId) != null) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    public void setBinder(String pkg, int userId, IBinder binder) {

        if (TextUtils.isEmpty(pkg) || userId == 0 || binder == null)
            return;

        final BinderRecord record = obtainRecord(pkg, userId);
        if (record != null) {
            record.linkBinder(binder);
        }
    }

    public void setRecordName(String pkg, int userId, String name) {

        if (TextUtils.isEmpty(pkg) || userId == 0 || TextUtils.isEmpty(name))
            throw new IllegalArgumentException("");


        final BinderRecord record = obtainRecord(pkg, userId);
        if (record != null) {
            record.setName(name);
        }
    }

    public boolean hasName(String pkg) {

        if (TextUtils.isEmpty(pkg))
            return false;

        final ServiceGroup group;
        synchronized (services) {
            group = services.get(pkg);
        }
        return group != null && group.hasRecords();
    }

    public boolean hasRecord(String pkg, int userId) {
        return findRecord(pkg, userId) != null;
    }

    public Integer[] getIndexes(String pkg) {
        if (TextUtils.isEmpty(pkg))
            return null;

        final ServiceGroup group;
        synchronized (services) {
            group = services.get(pkg);
        }
        return group != null ? group.getIndexes() : null;
    }

    public static class ServiceGroup implements RecordListener {

        public final String pkgName;

        public final Map<Integer, BinderRecord> records = new HashMap<>();

        private ServiceGroup(String pkg) {
            pkgName = pkg;
        }

        private void removeRecord(int userId) {

            final BinderRecord record;
            synchronized (records) {
                record = records.remove(userId);
            }
            if (record != null) {
                record.unlinkBinder();
            }
        }

        public BinderRecord getOrCreateRecord(int userId) {

            synchronized (records) {
                BinderRecord record = records.get(userId);
                if (record == null) {
                    records.put(userId, record = new BinderRecord(userId, this));
                }
                return record;
            }
        }

        public void onRecordDied(BinderRecord record) {

            removeRecord(record.index);

            if (getListener() == null)
                return;
            {
                try {
                    getListener().onIndexLinked(pkgName, record.index);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            final boolean hasOtherRecord = hasRecords();
            if (record.hasName()) {
                try {
                    getListener().onServiceHold(pkgName, record.getName());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            if (!hasOtherRecord) {
                try {
                    getListener().onPackageLinked(pkgName);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        public boolean hasRecords() {

            synchronized (records) {
                return records.size() > 0;
            }
        }

        public BinderRecord getRecord(int userId) {

            synchronized (records) {
                return records.get(userId);
            }
        }

        public Integer[] getIndexes() {
            synchronized (records) {
                return records.size() > 0 ? records.keySet().toArray(new Integer[records.size()]) : null;
            }
        }

        public BinderRecord getFirstRecord() {
            synchronized (records) {
                for (Map.Entry<Integer, BinderRecord> entry : records.entrySet()) {
                    return records.get(entry.getKey());
                }
            }
            return null;
        }
    }

    public interface RecordListener {
        void onRecordDied(BinderRecord record);
    }

    public static class BinderRecord implements IBinder.DeathRecipient {

        public final int index;
        public IBinder binder = null;
        public String name = null;
        public final RecordListener owner;

        public BinderRecord(int userId, RecordListener listener) {
            index = userId;
            owner = listener;
        }

        public void linkBinder(IBinder binder) {

            if (binder != null && this.binder != binder) {
                unlinkBinder();

                try {
                    binder.linkToDeath(this, 0x00);
                    this.binder = binder;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean hasName() {
            return !TextUtils.isEmpty(name);
        }

        public String getName() {
            return name;
        }

        @Override
        public void binderDied() {
            binder = null;
            owner.onRecordDied(this);
        }

        public void unlinkBinder() {
            if (binder != null) {
                try {
                    binder.unlinkToDeath(this, 0x00);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    binder = null;
                }
            }
        }
    }

    public interface ServiceCallback {
        void onPackageLinked(String pkgName);
        void onIndexLinked(String pkgName, int useId);
        void onServiceHold(String pkgName, String serviceName);
    }
}
