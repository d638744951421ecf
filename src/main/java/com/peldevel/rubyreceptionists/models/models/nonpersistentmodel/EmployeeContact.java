package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import java.util.List;

public class EmployeeContact {
    private String FirstName;
    private String LastName;
    private String JobTitle;
    private List<ContactEmails> ContactEmails;
    private List<ContactVoiceNumbers> ContactVoiceNumbers;

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public List<ContactEmails> getContactEmails() {
        return ContactEmails;
    }

    public List<ContactVoiceNumbers> getContactVoiceNumbers() {
        return ContactVoiceNumbers;
    }

    /**
     * First and last name joined by a space; a missing part is left out.
     */
    public String fullName() {
        String first = FirstName != null ? FirstName : "";
        String last = LastName != null ? LastName : "";
        return (first + " " + last).trim();
    }
}
