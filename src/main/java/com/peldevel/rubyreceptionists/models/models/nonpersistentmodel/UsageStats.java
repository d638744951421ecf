/*
 * Holds usage figures for one billing cycle: start and end as strings, minutes used, calls
 * received, average receptionist time and receptionist seconds. The Long fields are boxed, so they
 * stay null until set. ReceptionistSecondsUsed is a primitive int that reads 0 when it was never
 * set.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

public class UsageStats {
    private String BillingCycleStart;
    private String BillingCycleEnd;
    /**
     * Boxed, so callers that unbox with arithmetic must handle null.
     */
    private Long CallMinutesUsed;
    private Long ReceptionistMinutesUsed;
    private Long CallsReceived;
    private Long AverageReceptionistTimeSeconds;
    /**
     * Primitive, so it defaults to 0, unlike the Long counters above.
     */
    private int ReceptionistSecondsUsed;

    public Long getAverageReceptionistTimeSeconds() {
        return AverageReceptionistTimeSeconds;
    }

    public void setAverageReceptionistTimeSeconds(Long averageReceptionistTimeSeconds) {
        AverageReceptionistTimeSeconds = averageReceptionistTimeSeconds;
    }

    public String getBillingCycleEnd() {
        return BillingCycleEnd;
    }

    public void setBillingCycleEnd(String billingCycleEnd) {
        BillingCycleEnd = billingCycleEnd;
    }

    public String getBillingCycleStart() {
        return BillingCycleStart;
    }

    public void setBillingCycleStart(String billingCycleStart) {
        BillingCycleStart = billingCycleStart;
    }

    public Long getCallMinutesUsed() {
        return CallMinutesUsed;
    }

    public void setCallMinutesUsed(Long call_minutes) {
        CallMinutesUsed = call_minutes;
    }



    public Long getCallsReceived() {
        return CallsReceived;
    }

    public void setCallsReceived(Long callsReceived) {
        CallsReceived = callsReceived;
    }

    public Long getReceptionistMinutesUsed() {
        return ReceptionistMinutesUsed;
    }

    public void setReceptionistMinutesUsed(Long receptionistMinutesUsed) {
        ReceptionistMinutesUsed = receptionistMinutesUsed;
    }

    public int getReceptionistSecondsUsed() {
        return ReceptionistSecondsUsed;
    }

    public void setReceptionistSecondsUsed(int receptionistSecondsUsed) {
        ReceptionistSecondsUsed = receptionistSecondsUsed;
    }
}
