/*
 * Holds permission flags together with lists of Company and SpoofingLine entries. The flags are
 * boxed Booleans, so any flag may be null when not provided. Code that reads a flag as a plain
 * boolean must check for null first, or unboxing throws a NullPointerException.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import java.util.List;

public class Permissions {
    private Boolean CanCallSpoof;
    private Boolean CanSeeMinutes;
    private Boolean CanSeePayments;
    private Boolean CanSeeInvoices;
    private Boolean CanSeeAssists;
    private Boolean HasVmBox;
    private Boolean CanRecordVmGreeting;
    private Boolean HasPdfs;
    /**
     * The stored list is returned as is by getCompanies, so changes made through the returned list
     * affect this object.
     */
    private List<Company> Companies;
    private List<SpoofingLine>SpoofingLines;

    /**
     * May return null; for example, if (p.getCanCallSpoof()) throws when the flag was never set.
     */
    public Boolean getCanCallSpoof() {
        return CanCallSpoof;
    }

    public Boolean getCanRecordVmGreeting() {
        return CanRecordVmGreeting;
    }

    public Boolean getCanSeeAssists() {
        return CanSeeAssists;
    }

    public Boolean getCanSeeInvoices() {
        return CanSeeInvoices;
    }

    public Boolean getCanSeeMinutes() {
        return CanSeeMinutes;
    }

    public Boolean getCanSeePayments() {
        return CanSeePayments;
    }

    public List<Company> getCompanies() {
        return Companies;
    }

    public Boolean getHasPdfs() {
        return HasPdfs;
    }

    public Boolean getHasVmBox() {
        return HasVmBox;
    }

    public List<SpoofingLine> getSpoofingLines() {
        return SpoofingLines;
    }

    public void setCanCallSpoof(Boolean canCallSpoof) {
        CanCallSpoof = canCallSpoof;
    }

    public void setCanSeeMinutes(Boolean canSeeMinutes) {
        CanSeeMinutes = canSeeMinutes;
    }

    public void setCanSeePayments(Boolean canSeePayments) {
        CanSeePayments = canSeePayments;
    }

    public void setCompanies(List<Company> companies) {
        Companies = companies;
    }

    public void setSpoofingLines(List<SpoofingLine> spoofingLines) {
        SpoofingLines = spoofingLines;
    }
}
