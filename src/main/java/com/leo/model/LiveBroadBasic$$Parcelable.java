/*
 * Copies a LiveBroadBasic into an Android Parcel and rebuilds it from one, using the Parceler
 * runtime. The write method and the read method walk the same fields in the same fixed order,
 * reaching each field by its name through InjectionUtil. Both use an IdentityCollection that maps
 * instances to int keys, so an instance already seen in the same parcel is sent as its key alone.
 * Boxed numbers are preceded by a marker int: -1 for null, 1 for present.
 */
package com.leo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LiveBroadBasic$$Parcelable implements Parcelable, ParcelWrapper<com.leo.model.LiveBroadBasic> {

/**
 * Instance wrapped by this Parcelable; set by the constructor or by CREATOR after reading.
 */
public com.leo.model.LiveBroadBasic liveBroadBasic$$0;

public LiveBroadBasic$$Parcelable(com.leo.model.LiveBroadBasic liveBroadBasic$$2) {
this.liveBroadBasic$$0 = liveBroadBasic$$2;
}

@Override
public void writeToParcel(Parcel parcel$$0, int flags) {
// A new IdentityCollection per top-level write makes keys start afresh for each parcel, matching
// the new collection CREATOR uses when reading.
write(liveBroadBasic$$0, parcel$$0, flags, new IdentityCollection());
}

public static void write(com.leo.model.LiveBroadBasic liveBroadBasic$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
// A known instance gets only its key written, and the reader resolves that key back to the same
// object instead of a copy.
int identity = identityCollection$$0.getKey(liveBroadBasic$$1);
if (identity != -1) {
parcel$$1.writeInt(identity);
} else {
// The new key is written ahead of the fields so the reader can register the rebuilt instance under
// it.
parcel$$1.writeInt(identityCollection$$0.put(liveBroadBasic$$1));
parcel$$1.writeString(InjectionUtil.getField(String.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "description"));
parcel$$1.writeString(InjectionUtil.getField(String.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "meetingUid"));
parcel$$1.writeString(InjectionUtil.getField(String.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "userName"));
parcel$$1.writeString(InjectionUtil.getField(String.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "meetingNumber"));
// Example: duration 3600 is written as the ints 1, 3600, while a null duration is written as -1
// alone, with no value following.
if ((InjectionUtil.getField(Integer.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "duration")) == null) {
parcel$$1.writeInt(-1);
} else {
parcel$$1.writeInt(1);
parcel$$1.writeInt(InjectionUtil.getField(Integer.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "duration"));
}
parcel$$1.writeString(InjectionUtil.getField(String.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "coverUrl"));
if ((InjectionUtil.getField(Long.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "historyId")) == null) {
parcel$$1.writeInt(-1);
} else {
parcel$$1.writeInt(1);
parcel$$1.writeLong(InjectionUtil.getField(Long.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "historyId"));
}
parcel$$1.writeString(InjectionUtil.getField(String.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "h5PlayUrl"));
if ((InjectionUtil.getField(Integer.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "messageAlert")) == null) {
parcel$$1.writeInt(-1);
} else {
parcel$$1.writeInt(1);
parcel$$1.writeInt(InjectionUtil.getField(Integer.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "messageAlert"));
}
parcel$$1.writeString(InjectionUtil.getField(String.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "topic"));
if ((InjectionUtil.getField(Long.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "startTime")) == null) {
parcel$$1.writeInt(-1);
} else {
parcel$$1.writeInt(1);
parcel$$1.writeLong(InjectionUtil.getField(Long.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "startTime"));
}
// Primitive int, so it is written directly with no null marker.
parcel$$1.writeInt(InjectionUtil.getField(Integer.TYPE, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "isLivePortrait"));
// The boolean travels as 1 or 0; read treats only 1 as true.
parcel$$1.writeInt(((InjectionUtil.getField(Boolean.TYPE, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "selected")) ? 1 : 0));
if ((InjectionUtil.getField(Integer.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "status")) == null) {
parcel$$1.writeInt(-1);
} else {
parcel$$1.writeInt(1);
parcel$$1.writeInt(InjectionUtil.getField(Integer.class, com.leo.model.LiveBroadBasic.class, liveBroadBasic$$1, "status"));
}
}
}

@Override
public com.leo.model.LiveBroadBasic getParcel() {
return liveBroadBasic$$0;
}

public static final Parcelable.Creator<LiveBroadBasic$$Parcelable> CREATOR = new Parcelable.Creator<LiveBroadBasic$$Parcelable>() {
@Override
public LiveBroadBasic$$Parcelable createFromParcel(Parcel parcel$$2) {
// Reading starts its own IdentityCollection, mirroring the one writeToParcel creates.
return new LiveBroadBasic$$Parcelable(read(parcel$$2, new IdentityCollection()));
}

@Override
public LiveBroadBasic$$Parcelable[] newArray(int size) {
return new LiveBroadBasic$$Parcelable[size];
}
};

public static com.leo.model.LiveBroadBasic read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
// This first int is the identity key written by write, either a fresh key or a reference to an
// instance already read.
int identity$$0 = parcel$$3.readInt();
if (identityCollection$$1.containsKey(identity$$0)) {
// A key that is reserved but not yet bound to an instance signals a loop, so reading stops with
// ParcelerRuntimeException.
if (identityCollection$$1.isReserved(identity$$0)) {
throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
}
// An instance read earlier in this parcel is returned as is, so repeated references share one
// object.
return (com.leo.model.LiveBroadBasic) identityCollection$$1.get(identity$$0);
}
// The empty instance is registered under a reserved key before any field is read.
int key = identityCollection$$1.reserve();
com.leo.model.LiveBroadBasic liveBroadBasic$$3 = new com.leo.model.LiveBroadBasic();
identityCollection$$1.put(key, liveBroadBasic$$3);
// Fields must be read in exactly the order write emits them; changing either side alone shifts
// every later value into the wrong field.
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "description", parcel$$3.readString());
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "meetingUid", parcel$$3.readString());
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "userName", parcel$$3.readString());
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "meetingNumber", parcel$$3.readString());
Integer integer$$0 = null;
// Only the marker's sign matters: any negative value means null and no value follows, otherwise
// the number is read next.
if (parcel$$3.readInt() < 0) {
integer$$0 = null;
} else {
integer$$0 = parcel$$3.readInt();
}
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "duration", integer$$0);
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "coverUrl", parcel$$3.readString());
Long long$$0 = null;
if (parcel$$3.readInt() < 0) {
long$$0 = null;
} else {
long$$0 = parcel$$3.readLong();
}
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "historyId", long$$0);
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "h5PlayUrl", parcel$$3.readString());
Integer integer$$1 = null;
if (parcel$$3.readInt() < 0) {
integer$$1 = null;
} else {
integer$$1 = parcel$$3.readInt();
}
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "messageAlert", integer$$1);
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "topic", parcel$$3.readString());
Long long$$1 = null;
if (parcel$$3.readInt() < 0) {
long$$1 = null;
} else {
long$$1 = parcel$$3.readLong();
}
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "startTime", long$$1);
// Read straight, as it was written without a null marker.
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "isLivePortrait", parcel$$3.readInt());
// Any value other than 1 yields false.
boolean boolean$$0 = parcel$$3.readInt() == 1;
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "selected", boolean$$0);
Integer integer$$2 = null;
if (parcel$$3.readInt() < 0) {
integer$$2 = null;
} else {
integer$$2 = parcel$$3.readInt();
}
InjectionUtil.setField(com.leo.model.LiveBroadBasic.class, liveBroadBasic$$3, "status", integer$$2);
// Storing the instance under the key read from the parcel lets later references to that key in the
// same parcel resolve to it.
identityCollection$$1.put(identity$$0, liveBroadBasic$$3);
return liveBroadBasic$$3;
}

@Override
public int describeContents() {
// 0 means the parcel holds no special objects such as file descriptors.
return 0;
}
}
