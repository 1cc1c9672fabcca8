/*
 * Moves a JoinParam through an Android Parcel and back. write puts an int identity key first, then
 * the ten fields in one fixed order, read by name through reflection. read takes the same values
 * back in that order. An IdentityCollection is shared across one write or one read. An instance
 * met again is stored as its key alone, and read turns that key back into the same object.
 * writeToParcel and CREATOR start each operation with a new collection.
 */
package com.leo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class JoinParam$$Parcelable
        implements Parcelable, ParcelWrapper<com.leo.model.JoinParam>
{

    /**
     * The wrapped value, which getParcel returns and writeToParcel serializes.
     */
    public com.leo.model.JoinParam joinParam;

    /**
     * Android finds this static CREATOR by name to rebuild the wrapper from a Parcel.
     */
    public static final Parcelable.Creator<com.leo.model.JoinParam$$Parcelable> CREATOR = new Parcelable.Creator<com.leo.model.JoinParam$$Parcelable>() {


        @Override
        public com.leo.model.JoinParam$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // A new IdentityCollection per top-level read, so keys from other parcels never match.
            return new com.leo.model.JoinParam$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.leo.model.JoinParam$$Parcelable[] newArray(int size) {
            return new com.leo.model.JoinParam$$Parcelable[size];
        }

    };

    public JoinParam$$Parcelable(com.leo.model.JoinParam joinParam) {
        this.joinParam = joinParam;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(joinParam, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes only the key when this collection already holds the instance. Otherwise it registers
     * the instance and writes its fields.
     */
    public static void write(com.leo.model.JoinParam joinParam, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(joinParam);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            // The key that put returns is what read later uses to match repeated references.
            parcel.writeInt(identityCollection.put(joinParam));
            // The field order here must match read exactly. Reordering or adding a field on only
            // one side shifts every later value.
            parcel.writeString(InjectionUtil.getField(String.class, JoinParam.class, joinParam, "meetingNo"));
            parcel.writeString(InjectionUtil.getField(String.class, JoinParam.class, joinParam, "password"));
            // Booleans travel as ints. For example, other=true writes 1, and read maps 1 back to
            // true and any other value to false.
            parcel.writeInt(((Boolean) InjectionUtil.getField(Boolean.TYPE, JoinParam.class, joinParam, "other")).booleanValue() ? 1 : 0);
            parcel.writeInt(((Boolean) InjectionUtil.getField(Boolean.TYPE, JoinParam.class, joinParam, "checkPassword")).booleanValue() ? 1 : 0);
            parcel.writeString(InjectionUtil.getField(String.class, JoinParam.class, joinParam, "nickName"));
            parcel.writeInt(((Boolean) InjectionUtil.getField(Boolean.TYPE, JoinParam.class, joinParam, "noAudio")).booleanValue() ? 1 : 0);
            parcel.writeInt(((Boolean) InjectionUtil.getField(Boolean.TYPE, JoinParam.class, joinParam, "finish")).booleanValue() ? 1 : 0);
            parcel.writeInt(((Boolean) InjectionUtil.getField(Boolean.TYPE, JoinParam.class, joinParam, "share")).booleanValue() ? 1 : 0);
            parcel.writeString(InjectionUtil.getField(String.class, JoinParam.class, joinParam, "email"));
            parcel.writeInt(((Boolean) InjectionUtil.getField(Boolean.TYPE, JoinParam.class, joinParam, "noVideo")).booleanValue() ? 1 : 0);
        }
    }

    @Override
    public com.leo.model.JoinParam getParcel() {
        return joinParam;
    }

    /**
     * Reads the key first. A key already seen returns the cached instance instead of reading
     * fields.
     */
    public static com.leo.model.JoinParam read(Parcel parcel, IdentityCollection identityCollection) {
        int key = parcel.readInt();
        if (identityCollection.containsKey(key)) {
            // A key still marked reserved is an object not yet finished, so rebuilding it would
            // loop.
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.leo.model.JoinParam) identityCollection.get(key));
        } else {
            // Registers the empty instance before its fields are read, so the object sits in the
            // collection while it is being filled.
            int reservation = identityCollection.reserve();
            JoinParam joinParam = new JoinParam();
            Object obj = joinParam;
            identityCollection.put(reservation, obj);
            InjectionUtil.setField(JoinParam.class, joinParam, "meetingNo", parcel.readString());
            InjectionUtil.setField(JoinParam.class, joinParam, "password", parcel.readString());
            InjectionUtil.setField(JoinParam.class, joinParam, "other", ((Boolean) (parcel.readInt() == 1)));
            InjectionUtil.setField(JoinParam.class, joinParam, "checkPassword", ((Boolean) (parcel.readInt() == 1)));
            InjectionUtil.setField(JoinParam.class, joinParam, "nickName", parcel.readString());
            InjectionUtil.setField(JoinParam.class, joinParam, "noAudio", ((Boolean) (parcel.readInt() == 1)));
            InjectionUtil.setField(JoinParam.class, joinParam, "finish", ((Boolean) (parcel.readInt() == 1)));
            InjectionUtil.setField(JoinParam.class, joinParam, "share", ((Boolean) (parcel.readInt() == 1)));
            InjectionUtil.setField(JoinParam.class, joinParam, "email", parcel.readString());
            InjectionUtil.setField(JoinParam.class, joinParam, "noVideo", ((Boolean) (parcel.readInt() == 1)));
            // Maps the parcel's own key to this instance, so later occurrences of that key in the
            // same read return it.
            identityCollection.put(key, obj);
            return joinParam;
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

}
