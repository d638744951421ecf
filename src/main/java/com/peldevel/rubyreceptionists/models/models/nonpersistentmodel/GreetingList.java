/*
 * Describes one greeting entry: its VmBoxGreetingID, a description, a modification time, a sort
 * order and a schedule description. The fields are package-private, so code in this package can
 * read or set them directly. Only the description has a setter.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import java.util.Date;

public class GreetingList {
    Integer VmBoxGreetingID;
    String GreetingDescription;
    Date ModifyTime;
    Integer SortOrder;
    String GreetingScheduleDescription;

    public String getGreetingDescription() {
        return GreetingDescription;
    }

    public String getGreetingScheduleDescription() {
        return GreetingScheduleDescription;
    }

    public Date getModifyTime() {
        return ModifyTime;
    }

    public Integer getSortOrder() {
        return SortOrder;
    }

    public Integer getVmBoxGreetingID() {
        return VmBoxGreetingID;
    }

    public void setGreetingDescription(String greetingDescription) {
        GreetingDescription = greetingDescription;
    }
}
