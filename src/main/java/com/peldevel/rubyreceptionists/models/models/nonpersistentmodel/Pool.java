/*
 * Describes one pool entry: client card and client pool ids as boxed Longs, a description, and
 * auto-pay settings.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

public class Pool {
    private Long ClientCardID;
    private Long ClientPoolID;
    /**
     * A primitive, so an instance that was never filled reads as not auto-pay.
     */
    private boolean IsAutoPay;
    private String Description;
    /**
     * The day number is a plain int and reads 0 when it was never set.
     */
    private int AutoPayDayOfMonth;

    public int getAutoPayDayOfMonth() {
        return AutoPayDayOfMonth;
    }

    public Long getClientCardID() {
        return ClientCardID;
    }

    public Long getClientPoolID() {
        return ClientPoolID;
    }

    public String getDescription() {
        return Description;
    }

    public boolean isAutoPay() {
        return IsAutoPay;
    }

    public void setAutoPayDayOfMonth(int autoPayDayOfMonth) {
        AutoPayDayOfMonth = autoPayDayOfMonth;
    }

    public void setClientCardID(Long clientCardID) {
        ClientCardID = clientCardID;
    }

    public void setClientPoolID(Long clientPoolID) {
        ClientPoolID = clientPoolID;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setIsAutoPay(boolean autoPay) {
        IsAutoPay = autoPay;
    }
}
