/*
 * Parcelable copy of the POSIX stat fields for one file. Instances come only from a Parcel, either
 * through CREATOR or through fromBytes, which treats a byte array as marshalled Parcel data laid
 * out in the constructor's read order. The fields are declared alphabetically, but only the read
 * and write order defines the layout.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

public class UUFileStat implements Parcelable
{
    public static final Creator<UUFileStat> CREATOR = new Creator<UUFileStat>()
    {
        public UUFileStat createFromParcel(Parcel in)
        {
            return new UUFileStat(in);
        }

        public UUFileStat[] newArray(int size)
        {
            return new UUFileStat[size];
        }
    };

    public final long st_atime;
    public final long st_blksize;
    public final long st_blocks;
    public final long st_ctime;
    public final long st_dev;
    public final int st_gid;
    public final long st_ino;
    public final int st_mode;
    public final long st_mtime;
    public final long st_nlink;
    public final long st_rdev;
    public final long st_size;
    public final int st_uid;

    /**
     * Reads device, inode, mode, link count, uid, gid, rdev, size, the three times, block size and
     * block count; mode, uid and gid are ints and the rest longs, so a sender must use the same
     * widths or later fields shift.
     */
    public UUFileStat(Parcel in)
    {
        this.st_dev = in.readLong();
        this.st_ino = in.readLong();
        this.st_mode = in.readInt();
        this.st_nlink = in.readLong();
        this.st_uid = in.readInt();
        this.st_gid = in.readInt();
        this.st_rdev = in.readLong();
        this.st_size = in.readLong();
        this.st_atime = in.readLong();
        this.st_mtime = in.readLong();
        this.st_ctime = in.readLong();
        this.st_blksize = in.readLong();
        this.st_blocks = in.readLong();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Write order matches the read order of the constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeLong(st_dev);
        parcel.writeLong(st_ino);
        parcel.writeInt(st_mode);
        parcel.writeLong(st_nlink);
        parcel.writeInt(st_uid);
        parcel.writeInt(st_gid);
        parcel.writeLong(st_rdev);
        parcel.writeLong(st_size);
        parcel.writeLong(st_atime);
        parcel.writeLong(st_mtime);
        parcel.writeLong(st_ctime);
        parcel.writeLong(st_blksize);
        parcel.writeLong(st_blocks);
    }

    /**
     * Returns null for null or empty input and, after printing the error, for any failure while
     * parsing. setDataPosition(0) is needed because unmarshall leaves the position at the end of
     * the data, where reads would return zeros. The Parcel is recycled in finally, after
     * createFromParcel has copied every value into the new object.
     */
    public static UUFileStat fromBytes(byte[] bytes)
    {
        if (bytes != null && bytes.length > 0)
        {
            Parcel parcel = null;
            try
            {
                parcel = Parcel.obtain();
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                return CREATOR.createFromParcel(parcel);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (parcel != null)
                {
                    parcel.recycle();
                }
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        return "UUFileStat{" +
                "st_dev=" + st_dev +
                ", st_ino=" + st_ino +
                ", st_mode=" + st_mode +
                ", st_nlink=" + st_nlink +
                ", st_uid=" + st_uid +
                ", st_gid=" + st_gid +
                ", st_rdev=" + st_rdev +
                ", st_size=" + st_size +
                ", st_atime=" + st_atime +
                ", st_mtime=" + st_mtime +
                ", st_ctime=" + st_ctime +
                ", st_blksize=" + st_blksize +
                ", st_blocks=" + st_blocks +
                '}';
    }
}
