/*
 * Holds one saved caller: ID, names, company, phone list, a familiar flag, a selection flag and a
 * modify time. Name setters strip symbol characters through stripOutEmojis. Phone getters derive
 * digit-only or formatted lists from the raw list. The object can travel in an Android Parcel,
 * where writeToParcel and the Parcel constructor must keep the same field order and flag bytes.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SavedCaller implements Parcelable {
    public static final Creator<SavedCaller> CREATOR = new Creator<SavedCaller>() {
        @Override
        public SavedCaller createFromParcel(Parcel in) {
            return new SavedCaller(in);
        }

        @Override
        public SavedCaller[] newArray(int size) {
            return new SavedCaller[size];
        }
    };
    private Integer ID;

    private String CompanyName;
    private String LastName;
    private String FirstName;
    private Integer MaxRecords;
    private boolean IsFamiliar;
    private List<String> Phones;
    /**
     * Tri-state Boolean that starts false; the parcel code writes a null value as byte 2.
     */
    private Boolean isSelected = false;
    private String modifyTime;


    /**
     * Copies the other caller's fields but always sets the familiar flag to true. It leaves the
     * selection flag at its default false. Phones receives the same list instance that the source
     * returns, so later changes to that list are seen by both callers.
     */
    public SavedCaller(SavedCaller savedCaller) {
        if (savedCaller.getID() != null) {
            ID = savedCaller.getID();
        }
        CompanyName = savedCaller.getCompanyName();
        FirstName = savedCaller.getFirstName();
        LastName = savedCaller.getLastName();
        MaxRecords = savedCaller.getMaxRecords();
        IsFamiliar = true;
        Phones = savedCaller.getPhones();
        modifyTime = savedCaller.getModifyTime();

    }

    /**
     * Removes every character that is not a letter, number, punctuation mark or separator. Emoji
     * go, and so do currency and math symbols: "Ann 😀 $5" becomes "Ann  5". A null input is
     * returned as null.
     */
    public static String stripOutEmojis(String s) {
        String out = s;
        if (s != null) {
            out = s.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}]", "");
        }
        return out;
    }

    public SavedCaller() {

    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = stripOutEmojis(companyName);
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = stripOutEmojis(firstName);
    }

    /**
     *
     * @return Returns list of phone numbers with all characters other than
     * digits and '.' removed, and values of 10 characters long formatted like: (111) 222-3333.
     * Phone numbers that aren't 10 characters long are not included in the list.
     * Returns null if there are no phones.
     */
    public List<String> getFormattedPhones() {
        if (Phones == null) return null;

        List<String> formattedPhones = new ArrayList<>(Phones.size());
        // Works on the digit-and-dot versions, so an input of "(555) 123-4567" is reduced to
        // "5551234567" first. That gives 10 characters, and the replacement turns it into "(555)
        // 123-4567" again.
        for (String phone : getStrippedPhones()) {
            // Only 10-character results are kept. "555.123.4567" stays 12 characters after
            // stripping because dots are kept, so it is left out.
            if (phone.length() == 10) {
                // Groups of 3, 3 and the remaining digits. A 10-character entry that contains a
                // dot, such as "555.123456", has no seven-digit run the pattern can match, so it
                // is added unchanged.
                formattedPhones.add(phone.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1) $2-$3"));
            }
        }

        return formattedPhones;
    }

    /**
     * Joins the names with one space when both are set, e.g. "Ann" and "Lee" give "Ann Lee". It
     * falls back to whichever name is non-null, and to an empty string when both are null.
     */
    public String getFullName() {
        if (FirstName != null && LastName != null) {
            return FirstName + " " + LastName;
        } else {
            if (FirstName != null) return FirstName;
            if (LastName != null) return LastName;
            return "";
        }
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = stripOutEmojis(lastName);
    }

    public Integer getMaxRecords() {
        return MaxRecords;
    }

    public void setMaxRecords(Integer maxRecords) {
        MaxRecords = maxRecords;
    }

    public List<String> getPhones() {
        return Phones;
    }

    public void setPhones(List<String> phones) {
        Phones = phones;
    }

    /**
     *
     * @return Returns list of phone numbers with all characters other than digits and '.' removed.
     * If none in list, list is empty. Returns null if there are no phones.
     */
    public List<String> getStrippedPhones() {
        if (Phones == null) return null;

        List<String> strippedPhones = new ArrayList<>(Phones.size());
        for (String phone : Phones) {
            // Every entry is kept, even one that becomes empty after stripping; a null entry would
            // throw here.
            strippedPhones.add(phone.replaceAll("[^\\d.]", ""));
        }

        return strippedPhones;
    }

    public boolean isFamiliar() {
        return IsFamiliar;
    }

    public void setFamiliar(boolean IsFamiliar) {
        this.IsFamiliar = IsFamiliar;
    }

    public void setIsFamiliar(boolean familiar) {
        IsFamiliar = familiar;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (ID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ID);
        }
        dest.writeString(CompanyName);
        dest.writeString(LastName);
        dest.writeString(FirstName);
        if (MaxRecords == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(MaxRecords);
        }
        dest.writeByte((byte) (IsFamiliar ? 1 : 0));
        if (Phones == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(Phones);
        }
        if (isSelected == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }
        dest.writeString(modifyTime);
    }

    /**
     * Mirrors writeToParcel step by step; changing the order on one side breaks decoding on the
     * other.
     */
    protected SavedCaller(Parcel in) {
        if (in.readByte() == 0) {
            ID = null;
        } else {
            ID = in.readInt();
        }
        CompanyName = in.readString();
        LastName = in.readString();
        FirstName = in.readString();
        if (in.readByte() == 0) {
            MaxRecords = null;
        } else {
            MaxRecords = in.readInt();
        }
        IsFamiliar = in.readByte() != 0;
        // Only flag 1 means a list follows; in that case a new ArrayList is filled from the
        // parcel.
        if (in.readByte() == 1) {
            Phones = new ArrayList<String>();
            in.readList(Phones, String.class.getClassLoader());
        } else {
            Phones = null;
        }
        byte tmpIsSelected = in.readByte();
        // Turns the tri-state byte back into null, true or false.
        isSelected = tmpIsSelected == 2 ? null : tmpIsSelected != 0;
        modifyTime = in.readString();
    }
}
