/*
 * Holds a voicemail box's display name, ID and greeting list. Only the greeting list has a setter;
 * the name and ID can be read but are set by other code, and their package-private fields are open
 * to other classes in this package.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import java.util.List;

public class VoiceMails {
    String VmBoxDisplayName;
    Integer VmBoxID;
    List<GreetingList> GreetingList;

    public List<GreetingList> getGreetingList() {
        return GreetingList;
    }

    public void setGreetingList(List<GreetingList> greetingList) {
        GreetingList = greetingList;
    }

    public String getVmBoxDisplayName() {
        return VmBoxDisplayName;
    }

    public Integer getVmBoxID() {
        return VmBoxID;
    }

}
