package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

/**
 * One e-mail address of an employee contact.
 */
public class ContactEmails {
    private String Email;

    public String getEmail() {
        return Email;
    }
}
