/*
 * Copies a ScheduleMeeting into an Android Parcel and rebuilds it from one, using Parceler's
 * InjectionUtil to read and set each field by name. The wrapper holds one meeting: writeToParcel
 * passes it to the static write with a fresh IdentityCollection, and CREATOR passes a fresh
 * collection to the static read and wraps the meeting it returns. write and read visit the same
 * fields in the same order, and nothing else marks where one value ends and the next begins, so
 * any change must be made to both at the same position. The IdentityCollection maps each instance
 * seen during one pass to an integer key, so a meeting met again is written as just its key and
 * read back as the same object.
 */
package com.leo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ScheduleMeeting$$Parcelable implements Parcelable, ParcelWrapper<ScheduleMeeting> {

    /**
     * The wrapped meeting. getParcel returns this reference and writeToParcel serializes it; it is
     * set only by the constructor or by a direct assignment to this public field.
     */
    public ScheduleMeeting scheduleMeeting$$0;

    /**
     * Android calls this to rebuild wrappers from a parcel. Each call starts a new
     * IdentityCollection, so keys from one parcel are never resolved against objects from another.
     */
    public static final Parcelable.Creator<ScheduleMeeting$$Parcelable> CREATOR = new Parcelable.Creator<ScheduleMeeting$$Parcelable>() {
        @Override
        public ScheduleMeeting$$Parcelable createFromParcel(Parcel parcel) {
            return new ScheduleMeeting$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ScheduleMeeting$$Parcelable[] newArray(int size) {
            // Returns an array of the requested length with every slot null, as the
            // Parcelable.Creator contract requires.
            return new ScheduleMeeting$$Parcelable[size];
        }
    };

    public ScheduleMeeting$$Parcelable(ScheduleMeeting meeting) {
        scheduleMeeting$$0 = meeting;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(scheduleMeeting$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Always writes an identity int first. If identityMap already knows this meeting, only its
     * existing key is written and no fields follow, so a second reference costs one int and read
     * resolves it to the same instance. Otherwise the meeting is added to the map, the new key is
     * written, and every field follows in the fixed order below.
     */
    public static void write(ScheduleMeeting meeting, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(meeting);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(meeting));

            // Strings go through writeString, which encodes null itself, so they need no separate
            // flag.
            parcel.writeString(InjectionUtil.getField(String.class, ScheduleMeeting.class, meeting, "ttMeetingId"));
            // Boxed numbers carry a presence flag: -1 for null, or 1 followed by the value. A role
            // of 2 writes the ints 1 and 2; a null role writes only -1, and read skips the value
            // when it sees a negative flag.
            if (InjectionUtil.getField(Integer.class, ScheduleMeeting.class, meeting, "role") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((int) InjectionUtil.getField(Integer.class, ScheduleMeeting.class, meeting, "role"));
            }
            parcel.writeString(InjectionUtil.getField(String.class, ScheduleMeeting.class, meeting, "masterPassword"));
            parcel.writeString(InjectionUtil.getField(String.class, ScheduleMeeting.class, meeting, "timezone"));
            parcel.writeString(InjectionUtil.getField(String.class, ScheduleMeeting.class, meeting, "description"));
            if (InjectionUtil.getField(Long.class, ScheduleMeeting.class, meeting, "meetingId") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong((long) InjectionUtil.getField(Long.class, ScheduleMeeting.class, meeting, "meetingId"));
            }
            if (InjectionUtil.getField(Long.class, ScheduleMeeting.class, meeting, "realStartTime") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong((long) InjectionUtil.getField(Long.class, ScheduleMeeting.class, meeting, "realStartTime"));
            }
            parcel.writeString(InjectionUtil.getField(String.class, ScheduleMeeting.class, meeting, "meetingUid"));
            if (InjectionUtil.getField(Integer.class, ScheduleMeeting.class, meeting, "type") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((int) InjectionUtil.getField(Integer.class, ScheduleMeeting.class, meeting, "type"));
            }
            // Primitive int fields cannot be null, so they are written bare with no flag.
            parcel.writeInt((int) InjectionUtil.getField(int.class, ScheduleMeeting.class, meeting, "offMicro"));
            if (InjectionUtil.getField(Integer.class, ScheduleMeeting.class, meeting, "duration") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((int) InjectionUtil.getField(Integer.class, ScheduleMeeting.class, meeting, "duration"));
            }
            parcel.writeString(InjectionUtil.getField(String.class, ScheduleMeeting.class, meeting, "password"));
            if (InjectionUtil.getField(Integer.class, ScheduleMeeting.class, meeting, "engine") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((int) InjectionUtil.getField(Integer.class, ScheduleMeeting.class, meeting, "engine"));
            }
            parcel.writeInt((int) InjectionUtil.getField(int.class, ScheduleMeeting.class, meeting, "offVideo"));
            // The id list is written as -1 when null, else its size followed by a flag and a long
            // for each element. The list [7, null] becomes 2, 1, 7L, -1; an empty list writes just
            // 0.
            if (InjectionUtil.getField(new InjectionUtil.GenericType<ArrayList<Long>>(), ScheduleMeeting.class, meeting, "userIds") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<ArrayList<Long>>(), ScheduleMeeting.class, meeting, "userIds").size());
                for (Long userId : (ArrayList<Long>) InjectionUtil.getField(new InjectionUtil.GenericType<ArrayList<Long>>(), ScheduleMeeting.class, meeting, "userIds")) {
                    if (userId == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        parcel.writeLong(userId);
                    }
                }
            }
            if (InjectionUtil.getField(Long.class, ScheduleMeeting.class, meeting, "startTime") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong((long) InjectionUtil.getField(Long.class, ScheduleMeeting.class, meeting, "startTime"));
            }
            // Nested objects go through writeParcelable, which records their class together with
            // their data; read then needs a class loader to find that class again.
            parcel.writeParcelable(InjectionUtil.getField(MeetingSetting.class, ScheduleMeeting.class, meeting, "settings"), flags);
            parcel.writeString(InjectionUtil.getField(String.class, ScheduleMeeting.class, meeting, "slavePassword"));
            // The boolean is stored as the int 1 or 0 because it is written with writeInt.
            parcel.writeInt(InjectionUtil.getField(boolean.class, ScheduleMeeting.class, meeting, "toFinish") ? 1 : 0);
            parcel.writeString(InjectionUtil.getField(String.class, ScheduleMeeting.class, meeting, "userName"));
            parcel.writeParcelable(InjectionUtil.getField(MeetingRecurrenceBO.class, ScheduleMeeting.class, meeting, "recurrence"), flags);
            parcel.writeString(InjectionUtil.getField(String.class, ScheduleMeeting.class, meeting, "coverUrl"));
            parcel.writeInt((int) InjectionUtil.getField(int.class, ScheduleMeeting.class, meeting, "driver"));
            parcel.writeString(InjectionUtil.getField(String.class, ScheduleMeeting.class, meeting, "conferenceId"));
            parcel.writeString(InjectionUtil.getField(String.class, ScheduleMeeting.class, meeting, "h5PlayUrl"));
            parcel.writeInt((int) InjectionUtil.getField(int.class, ScheduleMeeting.class, meeting, "messageAlert"));
            parcel.writeString(InjectionUtil.getField(String.class, ScheduleMeeting.class, meeting, "topic"));
            parcel.writeInt((int) InjectionUtil.getField(int.class, ScheduleMeeting.class, meeting, "isLivePortrait"));
            // Last field in the layout; read must end with the same flag and long, or later data
            // in the parcel would be misread.
            if (InjectionUtil.getField(Long.class, ScheduleMeeting.class, meeting, "mixTime") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong((long) InjectionUtil.getField(Long.class, ScheduleMeeting.class, meeting, "mixTime"));
            }
        }
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ScheduleMeeting getParcel() {
        return scheduleMeeting$$0;
    }

    /**
     * Reads the identity key first. A key the map already holds means this meeting was written
     * earlier in the same parcel: a reserved key belongs to an instance still being built, which
     * means a reference loop, so it throws; otherwise the shared instance is returned as is.
     */
    public static ScheduleMeeting read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ScheduleMeeting) identityMap.get(identity);
        } else {
            // A key is reserved and an empty meeting is made through the no-argument constructor,
            // then stored under that key before any field is read.
            int key = identityMap.reserve();
            ScheduleMeeting meeting = new ScheduleMeeting();
            identityMap.put(key, meeting);

            InjectionUtil.setField(ScheduleMeeting.class, meeting, "ttMeetingId", parcel.readString());
            // The flag consumes the int that write placed before the value. When it is negative no
            // value follows, and the next read must not be taken, or every later field would
            // shift.
            int roleFlag = parcel.readInt();
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "role", roleFlag < 0 ? null : parcel.readInt());
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "masterPassword", parcel.readString());
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "timezone", parcel.readString());
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "description", parcel.readString());
            int meetingIdFlag = parcel.readInt();
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "meetingId", meetingIdFlag < 0 ? null : Long.valueOf(parcel.readLong()));
            int realStartTimeFlag = parcel.readInt();
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "realStartTime", realStartTimeFlag < 0 ? null : Long.valueOf(parcel.readLong()));
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "meetingUid", parcel.readString());
            int typeFlag = parcel.readInt();
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "type", typeFlag < 0 ? null : parcel.readInt());
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "offMicro", parcel.readInt());
            int durationFlag = parcel.readInt();
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "duration", durationFlag < 0 ? null : parcel.readInt());
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "password", parcel.readString());
            int engineFlag = parcel.readInt();
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "engine", engineFlag < 0 ? null : parcel.readInt());
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "offVideo", parcel.readInt());
            // A negative count restores a null list; zero gives an empty list; any other count
            // drives exactly that many flag-and-long pairs.
            int userIdCount = parcel.readInt();
            ArrayList<Long> userIds;
            if (userIdCount < 0) {
                userIds = null;
            } else {
                userIds = new ArrayList<Long>(userIdCount);
                for (int i = 0; i < userIdCount; i++) {
                    int userIdFlag = parcel.readInt();
                    userIds.add(userIdFlag < 0 ? null : parcel.readLong());
                }
            }
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "userIds", userIds);
            int startTimeFlag = parcel.readInt();
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "startTime", startTimeFlag < 0 ? null : parcel.readLong());
            // The class loader of this wrapper class is used to load the class name that
            // writeParcelable recorded.
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "settings", (MeetingSetting) parcel.readParcelable(ScheduleMeeting$$Parcelable.class.getClassLoader()));
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "slavePassword", parcel.readString());
            // Only the int 1 reads as true; any other value gives false.
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "toFinish", parcel.readInt() == 1);
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "userName", parcel.readString());
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "recurrence", (MeetingRecurrenceBO) parcel.readParcelable(ScheduleMeeting$$Parcelable.class.getClassLoader()));
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "coverUrl", parcel.readString());
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "driver", parcel.readInt());
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "conferenceId", parcel.readString());
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "h5PlayUrl", parcel.readString());
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "messageAlert", parcel.readInt());
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "topic", parcel.readString());
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "isLivePortrait", parcel.readInt());
            int mixTimeFlag = parcel.readInt();
            InjectionUtil.setField(ScheduleMeeting.class, meeting, "mixTime", mixTimeFlag < 0 ? null : Long.valueOf(parcel.readLong()));

            // The meeting is stored under the identity read from the parcel, so a later
            // back-reference with that key in the same pass returns this instance.
            identityMap.put(identity, meeting);
            return meeting;
        }
    }
}
