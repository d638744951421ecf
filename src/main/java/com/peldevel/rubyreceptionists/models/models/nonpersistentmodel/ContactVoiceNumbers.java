package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

/**
 * One phone of an employee contact, e.g. "Mobile", "5035551234", "".
 */
public class ContactVoiceNumbers {
    private String Description;
    private String DialString;
    private String Extension;

    public String getDescription() {
        return Description;
    }

    public String getDialString() {
        return DialString;
    }

    public String getExtension() {
        return Extension;
    }
}
