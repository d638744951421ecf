/*
 * Holds the paging and filter values for a saved-caller lookup: skip and page size, first name,
 * last name, phone, a basic flag and a changed-since date. Paging starts at offset 0 with 100
 * records unless changed.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import java.util.Date;

public class SavedCallerList {
    private Integer Skip = 0;
    private Integer MaxRecords = 100;
    private String FirstName;
    private String LastName;
    private String Phone;
    private Boolean IsBasic;
    private Date ChangedSince;

    public SavedCallerList() {

    }

    /**
     * Copies all seven fields. The Date is the same instance as in the source, so changing it
     * through one object changes it in the other.
     */
    public SavedCallerList(SavedCallerList SavedCallerList) {
        FirstName = SavedCallerList.getFirstName();
        LastName = SavedCallerList.getLastName();
        Phone = SavedCallerList.getPhone();
        Skip = SavedCallerList.getSkip();
        IsBasic = SavedCallerList.getIsBasic();
        ChangedSince = SavedCallerList.getChangedSince();
        MaxRecords = SavedCallerList.getMaxRecords();
    }

    public Date getChangedSince() {
        return ChangedSince;
    }

    public void setChangedSince(Date changedSince) {
        ChangedSince = changedSince;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public Boolean getIsBasic() {
        return IsBasic;
    }

    public void setIsBasic(Boolean isBasic) {
        IsBasic = isBasic;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public Integer getMaxRecords() {
        return MaxRecords;
    }

    public void setMaxRecords(Integer maxRecords) {
        MaxRecords = maxRecords;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public Integer getSkip() {
        return Skip;
    }

    public void setSkip(Integer skip) {
        Skip = skip;
    }
}
