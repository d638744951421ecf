/*
 * Plain holder pairing a phone number string with an int ID that defaults to 0.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

public class TollFreeNumber {
    private String PhoneNumber;
    private int TollFreeNumberID;

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public int getTollFreeNumberID() {
        return TollFreeNumberID;
    }

    public void setTollFreeNumberID(int tollFreeNumberID) {
        TollFreeNumberID = tollFreeNumberID;
    }
}
