/*
 * Lets a User travel through an Android Parcel by wrapping it in a Parcelable that the Parceler
 * library recognises. write stores every User field in one fixed order, reading and setting each
 * field by name through InjectionUtil, and read restores them in exactly that order. An
 * IdentityCollection is shared across one write or one read: it gives each User an integer key, so
 * a User already written is sent again as only its key and comes back as the same object.
 * writeToParcel and CREATOR each start with a new collection, so keys have meaning only within one
 * parcel.
 */
package com.leo.model;

import android.os.Parcelable;

public class User$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<User> {

    /**
     * The User being wrapped; writeToParcel serialises it and getParcel returns it.
     */
    public User user$$0;

    public User$$Parcelable(User user) {
        this.user$$0 = user;
    }

    @Override
    public User getParcel() {
        return user$$0;
    }

    /**
     * Fields go out in a fixed order that is not their declaration order, and read must consume
     * them in the same order; reordering or adding a field on one side only shifts every later
     * value.
     */
    public static void write(User user, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identity) {
        // A User already in this collection is written as its key alone, and the reader returns
        // the object it already built for that key.
        int existingId = identity.getKey(user);
        if (existingId != -1) {
            parcel.writeInt(existingId);
        } else {
            // The new key is written first, so read can check it before reading any fields.
            int mapId = identity.put(user);
            parcel.writeInt(mapId);
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "smartEmpstatus"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "mail"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "qsPmiMasterPassword"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "title"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "pmi"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "pmiPassword"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "createTimestamp"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "modifyTimestamp"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "employeeNumber"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "qsPassword"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "smartGender"));
            // The primitive boolean is stored as 1 or 0, and read treats only 1 as true.
            parcel.writeInt(org.parceler.InjectionUtil.getField(boolean.class, User.class, user, "checked") ? 1 : 0);
            // A nullable Long takes a marker int first: a null id writes just -1, while an id of
            // 42 writes 1 and then 42L.
            if (org.parceler.InjectionUtil.getField(Long.class, User.class, user, "id") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(org.parceler.InjectionUtil.getField(Long.class, User.class, user, "id"));
            }
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "smartStatus"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "departmentName"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "smartAdaccount"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "qsPmi"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "mobile"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "qsId"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "cn"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "token"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "smartAlias"));
            // This nullable Boolean has three states: null writes -1 alone; otherwise 1 is
            // written, followed by 1 for true or 0 for false.
            if (org.parceler.InjectionUtil.getField(Boolean.class, User.class, user, "disablePmiPassword") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(org.parceler.InjectionUtil.getField(Boolean.class, User.class, user, "disablePmiPassword") ? 1 : 0);
            }
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "departmentNumber"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "customizedCompany"));
            parcel.writeString(org.parceler.InjectionUtil.getField(String.class, User.class, user, "zoomPassword"));
        }
    }

    /**
     * The first int is the identity key written by write, not the User's own id field.
     */
    public static User read(android.os.Parcel parcel, org.parceler.IdentityCollection identity) {
        int id = parcel.readInt();
        // A known key that is still reserved means the object is still being built, so returning
        // it would give a half-filled User and the read fails instead.
        if (identity.containsKey(id)) {
            if (identity.isReserved(id)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (User) identity.get(id);
        }
        // The new instance is stored under a reserved slot before its fields are read and under
        // the written key only once it is complete, which is what the reserved check above looks
        // for.
        int reservation = identity.reserve();
        User user = new User();
        identity.put(reservation, user);
        org.parceler.InjectionUtil.setField(User.class, user, "smartEmpstatus", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "mail", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "qsPmiMasterPassword", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "title", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "pmi", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "pmiPassword", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "createTimestamp", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "modifyTimestamp", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "employeeNumber", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "qsPassword", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "smartGender", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "checked", parcel.readInt() == 1);
        // The marker is read first: a negative marker sets null and reads nothing more, and
        // otherwise the following long is read, matching the one or two values write stored.
        org.parceler.InjectionUtil.setField(User.class, user, "id", parcel.readInt() < 0 ? null : parcel.readLong());
        org.parceler.InjectionUtil.setField(User.class, user, "smartStatus", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "departmentName", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "smartAdaccount", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "qsPmi", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "mobile", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "qsId", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "cn", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "token", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "smartAlias", parcel.readString());
        // Same marker scheme as id: -1 gives null, and otherwise the next int gives true only when
        // it equals 1.
        org.parceler.InjectionUtil.setField(User.class, user, "disablePmiPassword", parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        org.parceler.InjectionUtil.setField(User.class, user, "departmentNumber", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "customizedCompany", parcel.readString());
        org.parceler.InjectionUtil.setField(User.class, user, "zoomPassword", parcel.readString());
        identity.put(id, user);
        return user;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // A fresh collection means keys are shared only within this one parcel write.
        User$$Parcelable.write(user$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * Android rebuilds Parcelables through this static CREATOR; it reads with a fresh collection,
     * matching the fresh one used in writeToParcel.
     */
    public static final Creator<User$$Parcelable> CREATOR = new Creator<User$$Parcelable>() {
        public User$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new User$$Parcelable(User$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
        }

        public User$$Parcelable[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for the platform to
            // fill.
            return new User$$Parcelable[size];
        }
    };
}
