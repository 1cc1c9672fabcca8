/*
 * Lets Android carry a SettingModel across a Parcel by wrapping it: writeToParcel and CREATOR hand
 * off to the static write and read, and each starts a fresh IdentityCollection. That collection
 * ties every model instance to an int key, so an instance met twice is written the second time as
 * its key alone and read back as the same object. write and read walk the twelve fields in one
 * fixed order, and the stream carries no field names, so both lists must stay in step.
 */
package com.leo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper that writes and reads SettingModel fields by reflection.
 * Each Integer field is stored as a presence flag (-1 for null, 1 otherwise) followed by its value.
 */
public class SettingModel$$Parcelable implements Parcelable, ParcelWrapper<com.leo.model.SettingModel> {

    /**
     * The wrapped model, which getParcel hands back and writeToParcel serializes.
     */
    public com.leo.model.SettingModel settingModel$$0;

    public SettingModel$$Parcelable(com.leo.model.SettingModel model) {
        settingModel$$0 = model;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // A new IdentityCollection for each top-level write means keys are unique only within this
        // one parcel.
        write(settingModel$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the model's key first, and the field block follows only the first time this
     * identitySet sees the model, so a repeated or cyclic reference is never written twice.
     */
    public static void write(com.leo.model.SettingModel model, android.os.Parcel parcel, int flags, IdentityCollection identitySet) {
        // getKey gives -1 for a model not yet recorded.
        int identity = identitySet.getKey(model);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put records the model and returns its new key, which read later uses to register the
            // same instance.
            parcel.writeInt(identitySet.put(model));
            // Each field becomes one or two ints: null writes just -1, while a value writes 1 and
            // then the value, e.g. showControlBar = 5 writes 1, 5.
            if ((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "showControlBar")) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "showControlBar")).intValue());
            }
            if ((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "showNoVideoPeople")) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "showNoVideoPeople")).intValue());
            }
            if ((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "showName")) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "showName")).intValue());
            }
            if ((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "driverMode")) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "driverMode")).intValue());
            }
            if ((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "useAudio")) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "useAudio")).intValue());
            }
            if ((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "cameraOff")) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "cameraOff")).intValue());
            }
            if ((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "showTime")) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "showTime")).intValue());
            }
            if ((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "beautyMode")) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "beautyMode")).intValue());
            }
            if ((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "copyJoinUrl")) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "copyJoinUrl")).intValue());
            }
            // engineType sits between copyJoinUrl and mute here, matching read; adding a field on
            // only one side would shift every later value.
            if ((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "engineType")) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "engineType")).intValue());
            }
            if ((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "mute")) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "mute")).intValue());
            }
            if ((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "videoPreview")) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((InjectionUtil.getField(java.lang.Integer.class, com.leo.model.SettingModel.class, model, "videoPreview")).intValue());
            }
        }
    }

    /**
     * Gives back the wrapped model, either the one passed to the constructor or the one rebuilt
     * through CREATOR.
     */
    @Override
    public com.leo.model.SettingModel getParcel() {
        return settingModel$$0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild the wrapper from a parcel.
     */
    public static final Parcelable.Creator<com.leo.model.SettingModel$$Parcelable> CREATOR = new Parcelable.Creator<com.leo.model.SettingModel$$Parcelable>() {
        @Override
        public com.leo.model.SettingModel$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Reading starts its own IdentityCollection, mirroring writeToParcel, so keys from
            // this parcel map back to instances read here.
            return new com.leo.model.SettingModel$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.leo.model.SettingModel$$Parcelable[] newArray(int size) {
            // Creates an array of the requested size with every slot null.
            return new com.leo.model.SettingModel$$Parcelable[size];
        }
    };

    /**
     * Rebuilds a model from the stream that write produced, consuming the same ints in the same
     * order.
     */
    public static com.leo.model.SettingModel read(android.os.Parcel parcel, IdentityCollection identitySet) {
        int identity = parcel.readInt();
        // A key already present means write emitted only the key, so the earlier instance is
        // returned and no field ints are read.
        if (identitySet.containsKey(identity)) {
            // A key still reserved belongs to an instance whose build has not finished, so
            // returning it would hand out a half-made object; read throws instead.
            if (identitySet.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.leo.model.SettingModel) identitySet.get(identity);
        }
        com.leo.model.SettingModel model;
        // The slot is reserved and filled before any field is read, so nested lookups during the
        // build can see this model.
        int reservedId = identitySet.reserve();
        // The no-arg constructor applies SettingModel's defaults, but every field is then
        // overwritten, so a null written by write stays null instead of falling back to its
        // default.
        model = new com.leo.model.SettingModel( );
        identitySet.put(reservedId, model);
        // Java evaluates the flag read before the value read, and a negative flag leaves the value
        // unread: input 1, 5 sets 5, while input -1 sets null and consumes one int.
        InjectionUtil.setField(com.leo.model.SettingModel.class, model, "showControlBar", (parcel.readInt()) < 0 ? null : parcel.readInt());
        InjectionUtil.setField(com.leo.model.SettingModel.class, model, "showNoVideoPeople", (parcel.readInt()) < 0 ? null : parcel.readInt());
        InjectionUtil.setField(com.leo.model.SettingModel.class, model, "showName", (parcel.readInt()) < 0 ? null : parcel.readInt());
        InjectionUtil.setField(com.leo.model.SettingModel.class, model, "driverMode", (parcel.readInt()) < 0 ? null : parcel.readInt());
        InjectionUtil.setField(com.leo.model.SettingModel.class, model, "useAudio", (parcel.readInt()) < 0 ? null : parcel.readInt());
        InjectionUtil.setField(com.leo.model.SettingModel.class, model, "cameraOff", (parcel.readInt()) < 0 ? null : parcel.readInt());
        InjectionUtil.setField(com.leo.model.SettingModel.class, model, "showTime", (parcel.readInt()) < 0 ? null : parcel.readInt());
        InjectionUtil.setField(com.leo.model.SettingModel.class, model, "beautyMode", (parcel.readInt()) < 0 ? null : parcel.readInt());
        InjectionUtil.setField(com.leo.model.SettingModel.class, model, "copyJoinUrl", (parcel.readInt()) < 0 ? null : parcel.readInt());
        InjectionUtil.setField(com.leo.model.SettingModel.class, model, "engineType", (parcel.readInt()) < 0 ? null : parcel.readInt());
        InjectionUtil.setField(com.leo.model.SettingModel.class, model, "mute", (parcel.readInt()) < 0 ? null : parcel.readInt());
        InjectionUtil.setField(com.leo.model.SettingModel.class, model, "videoPreview", (parcel.readInt()) < 0 ? null : parcel.readInt());
        // Registering the model under the key from the stream lets later occurrences of that key
        // resolve to this same model.
        identitySet.put(identity, model);
        return model;
    }

}
