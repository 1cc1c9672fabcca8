/*
 * Holds an order entry, three strings and two long time values, as public fields and moves it
 * between Android components through a Parcel. writeToParcel and the Parcel constructor handle the
 * fields in the same order, strings first and then the two longs, and CREATOR connects the
 * constructor to the platform. equals, hashCode and toString cover all five fields through the
 * getters.
 */
package com.leo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderItem implements Parcelable {

    public String ssMeetingCode;
    public String ssOrderItemId;
    public String ssPrice;
    public long ssRenewalEndTime;
    public long ssRenewalStartTime;

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof OrderItem)) return false;
        final OrderItem other = (OrderItem) o;
        // Asks the other object to accept this one too, so a subclass narrowing canEqual keeps
        // equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$ssMeetingCode = this.getSsMeetingCode();
        final Object other$ssMeetingCode = other.getSsMeetingCode();
        if (this$ssMeetingCode == null ? other$ssMeetingCode != null : !this$ssMeetingCode.equals(other$ssMeetingCode))
            return false;
        final Object this$ssOrderItemId = this.getSsOrderItemId();
        final Object other$ssOrderItemId = other.getSsOrderItemId();
        if (this$ssOrderItemId == null ? other$ssOrderItemId != null : !this$ssOrderItemId.equals(other$ssOrderItemId))
            return false;
        final Object this$ssPrice = this.getSsPrice();
        final Object other$ssPrice = other.getSsPrice();
        if (this$ssPrice == null ? other$ssPrice != null : !this$ssPrice.equals(other$ssPrice)) return false;
        // The long fields must match exactly; there is no null case for primitives.
        if (this.getSsRenewalEndTime() != other.getSsRenewalEndTime()) return false;
        if (this.getSsRenewalStartTime() != other.getSsRenewalStartTime()) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof OrderItem;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $ssMeetingCode = this.getSsMeetingCode();
        result = result * PRIME + ($ssMeetingCode == null ? 43 : $ssMeetingCode.hashCode());
        final Object $ssOrderItemId = this.getSsOrderItemId();
        result = result * PRIME + ($ssOrderItemId == null ? 43 : $ssOrderItemId.hashCode());
        final Object $ssPrice = this.getSsPrice();
        result = result * PRIME + ($ssPrice == null ? 43 : $ssPrice.hashCode());
        final long $ssRenewalEndTime = this.getSsRenewalEndTime();
        // Folds a long into an int by XORing its high 32 bits into its low 32 bits. For example,
        // 0x100000005 gives 5 ^ 1 = 4.
        result = result * PRIME + (int) ($ssRenewalEndTime ^ ($ssRenewalEndTime >>> 32));
        final long $ssRenewalStartTime = this.getSsRenewalStartTime();
        // Shift binds tighter than XOR, so this is (v >>> 32) ^ v, the same fold as the step above
        // with the operands swapped.
        result = result * PRIME + (int) ($ssRenewalStartTime >>> 32 ^ $ssRenewalStartTime);
        return result;
    }

    public void setSsMeetingCode(String ssMeetingCode) {
        this.ssMeetingCode = ssMeetingCode;
    }

    public void setSsOrderItemId(String ssOrderItemId) {
        this.ssOrderItemId = ssOrderItemId;
    }

    public void setSsPrice(String ssPrice) {
        this.ssPrice = ssPrice;
    }

    public void setSsRenewalEndTime(long ssRenewalEndTime) {
        this.ssRenewalEndTime = ssRenewalEndTime;
    }

    public void setSsRenewalStartTime(long ssRenewalStartTime) {
        this.ssRenewalStartTime = ssRenewalStartTime;
    }

    @Override
    public String toString() {
        return "OrderItem(ssMeetingCode=" + this.getSsMeetingCode() + ", ssOrderItemId=" + this.getSsOrderItemId() + ", ssPrice=" + this.getSsPrice() + ", ssRenewalEndTime=" + this.getSsRenewalEndTime() + ", ssRenewalStartTime=" + this.getSsRenewalStartTime() + ")";
    }

    public String getSsMeetingCode() {
        return this.ssMeetingCode;
    }

    public String getSsOrderItemId() {
        return this.ssOrderItemId;
    }

    public String getSsPrice() {
        return this.ssPrice;
    }

    public long getSsRenewalEndTime() {
        return this.ssRenewalEndTime;
    }

    public long getSsRenewalStartTime() {
        return this.ssRenewalStartTime;
    }

    /**
     * Declaring this removes Java's implicit no-argument constructor, so the only way to build an
     * OrderItem is from a Parcel. Reads must follow writeToParcel's order of three strings and
     * then two longs; swapping the two readLong calls would silently exchange the end and start
     * times.
     */
    public OrderItem(Parcel in) {
        ssMeetingCode = in.readString();
        ssOrderItemId = in.readString();
        ssPrice = in.readString();
        ssRenewalEndTime = in.readLong();
        ssRenewalStartTime = in.readLong();
    }
    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written; only strings and longs go into the
        // Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as null and comes back as null through readString.
        dest.writeString(ssMeetingCode);
        dest.writeString(ssOrderItemId);
        dest.writeString(ssPrice);
        dest.writeLong(ssRenewalEndTime);
        dest.writeLong(ssRenewalStartTime);
    }
    /**
     * Android finds this field by the exact name CREATOR, so it must stay public, static and named
     * this way.
     */
    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            // Returns an array of the requested size holding nulls; createFromParcel fills it.
            return new OrderItem[size];
        }
    };
}
