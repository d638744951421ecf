/*
 * Holds one usage pool's figures: an ID, description, plan and prorated minutes, a billing cycle
 * end, aggregate usage stats and per-company stats. It can travel in an Android Parcel through the
 * CREATOR and the Parcel constructor. The static helpers select a pool from an array and format a
 * double for display. The Parcel constructor must read fields in the same order, and with the same
 * null flag, that writeToParcel writes them.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PoolUsage implements Parcelable {
    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel; each instance
     * goes through the protected Parcel constructor.
     */
    public static final Creator<PoolUsage> CREATOR = new Creator<PoolUsage>() {
        @Override
        public PoolUsage createFromParcel(Parcel in) {
            return new PoolUsage(in);
        }

        @Override
        public PoolUsage[] newArray(int size) {
            return new PoolUsage[size];
        }
    };
    /**
     * Boxed so that a missing ID can stay null; the parcel code marks that case with a leading
     * flag byte.
     */
    private Long ClientPoolID;
    private UsageStats AggregateUsageStats;
    private List<CompanyUsageStats> CompanyUsageStats;
    private int PlanMinutes;
    private int ProratedMinutesForThisMonth;
    private String PoolDescription;
    private String BillingCycleEndDate;

    /**
     * Reads the flag byte, then the optional ID, description, plan minutes and prorated minutes,
     * in exactly writeToParcel's order. Any field added to one side must be added to the other at
     * the same position, or every later read gets the wrong bytes.
     */
    protected PoolUsage(Parcel in) {
        // A 0 flag means writeToParcel saw a null ID and wrote no long, so none is read here.
        if (in.readByte() == 0) {
            ClientPoolID = null;
        } else {
            ClientPoolID = in.readLong();
        }
        PoolDescription = in.readString();
        PlanMinutes = in.readInt();
        ProratedMinutesForThisMonth = in.readInt();
    }

    public UsageStats getAggregateUsageStats() {
        return AggregateUsageStats;
    }

    public void setAggregateUsageStats(UsageStats aggregateUsageStats) {
        AggregateUsageStats = aggregateUsageStats;
    }

    public String getBillingCycleEndDate() {
        return BillingCycleEndDate;
    }

    public void setBillingCycleEndDate(String billingCycleEndDate) {
        BillingCycleEndDate = billingCycleEndDate;
    }

    public Long getClientPoolID() {
        return ClientPoolID;
    }

    public void setClientPoolID(Long clientPoolID) {
        ClientPoolID = clientPoolID;
    }

    public List<com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CompanyUsageStats> getCompanyUsageStats() {
        return CompanyUsageStats;
    }

    public void setCompanyUsageStats(List<com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CompanyUsageStats> companyUsageStats) {
        CompanyUsageStats = companyUsageStats;
    }

    public int getPlanMinutes() {
        return PlanMinutes;
    }

    public void setPlanMinutes(int planMinutes) {
        PlanMinutes = planMinutes;
    }

    public String getPoolDescription() {
        return PoolDescription;
    }

    public void setPoolDescription(String poolDescription) {
        PoolDescription = poolDescription;
    }

    public int getProratedMinutesForthisMonth() {
        return ProratedMinutesForThisMonth;
    }

    public void setProratedMinutesForthisMonth(int proratedMinutesForthisMonth) {
        ProratedMinutesForThisMonth = proratedMinutesForthisMonth;
    }

    /**
     * Returns the first pool in array order whose plan minutes are non-zero. It returns null for a
     * null array, an empty array, or when every pool has 0 plan minutes. For example, pools with
     * plan minutes {0, 500, 300} give the one with 500.
     */
    public static PoolUsage getPrimaryPool(PoolUsage[] pools) {
        if (pools == null) return null;

        for (PoolUsage pool : pools) {
            if (pool.getPlanMinutes() != 0) {
                return pool;
            }
        }

        return null;
    }

    /**
     * Drops a trailing ".0" from the double's default string form, so 2.0 becomes "2.0" and then
     * "2", and 10.0 becomes "10". A value like 2.5 has a non-zero last character and comes back as
     * "2.5" unchanged.
     */
    public static String roundDoubleToString(double dnumb) {
        String numb = String.valueOf(dnumb);
        final String sub = numb.substring(numb.length() - 1);
        if (sub.equals("0") == true) {
            // Cuts the last two characters, the "0" and the "." before it.
            return numb.substring(0, (numb.length() - 2));
        } else {
            return numb;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a 0 byte for a null ID or a 1 byte followed by the long, so the reader knows
        // whether a long follows.
        if (ClientPoolID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(ClientPoolID);
        }
        dest.writeString(PoolDescription);
        dest.writeInt(PlanMinutes);
        dest.writeInt(ProratedMinutesForThisMonth);
    }
}
