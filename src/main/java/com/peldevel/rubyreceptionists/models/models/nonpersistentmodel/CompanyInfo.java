/*
 * Carries a company's profile, including ids, name, phone numbers, greeting, address parts,
 * business hours and invoice data, and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle fields in the same order, because a Parcel
 * is read back by position. Nullable Integer ids travel as a presence byte followed by the int.
 * getFullAddress and getPhonesFormatted join several fields into display strings separated by
 * newlines.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CompanyInfo implements Parcelable {
    /**
     * The ids are boxed Integers so they can be absent; the parcel code keeps that null through a
     * flag byte.
     */
    private Integer CompanyID;
    private Integer ClientPoolID;
    private String CompanyName;
    private String DidFormatted;
    private Integer DIDID;
    private String Greeting;
    private List<TollFreeNumber> TollFreeNumbers;
    private String AboutThisCompany;
    private String Website;
    private String Address1;
    private String Address2;
    private String City;
    private String State;
    private String Zip;
    private String BusinessHours;
    /**
     * A primitive, so it defaults to false, and it travels in the parcel as a single byte.
     */
    private boolean HasInvoicePDFs;
    private String FaxNumber;
    private List<InvoiceSummary> InvoiceSummaries;


    /**
     * Reads in exactly the order writeToParcel writes. Adding or moving a field in one method
     * without the other shifts every later value.
     */
    protected CompanyInfo(Parcel in) {
        // A marker byte of 0 means the id was null and no int follows; any other value means the
        // next int is the id.
        if (in.readByte() == 0) {
            CompanyID = null;
        } else {
            CompanyID = in.readInt();
        }
        if (in.readByte() == 0) {
            ClientPoolID = null;
        } else {
            ClientPoolID = in.readInt();
        }
        // readString returns null for a string written as null, so the string fields need no
        // marker byte.
        CompanyName = in.readString();
        DidFormatted = in.readString();
        if (in.readByte() == 0) {
            DIDID = null;
        } else {
            DIDID = in.readInt();
        }
        Greeting = in.readString();
        AboutThisCompany = in.readString();
        Website = in.readString();
        Address1 = in.readString();
        Address2 = in.readString();
        City = in.readString();
        State = in.readString();
        Zip = in.readString();
        BusinessHours = in.readString();
        // Any nonzero byte reads as true.
        HasInvoicePDFs = in.readByte() != 0;
        FaxNumber = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android calls createFromParcel to rebuild an instance
     * and newArray to allocate typed arrays of them.
     */
    public static final Creator<CompanyInfo> CREATOR = new Creator<CompanyInfo>() {
        @Override
        public CompanyInfo createFromParcel(Parcel in) {
            return new CompanyInfo(in);
        }

        @Override
        public CompanyInfo[] newArray(int size) {
            // Returns an array whose slots are all null, for the caller to fill.
            return new CompanyInfo[size];
        }
    };

    public String getAboutThisCompany() {
        return AboutThisCompany;
    }

    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public String getBusinessHours() {
        return BusinessHours;
    }

    public String getCity() {
        return City;
    }

    public Integer getClientPoolID() {
        return ClientPoolID;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public Integer getDIDID() {
        return DIDID;
    }

    public String getDidFormatted() {
        return DidFormatted;
    }

    public String getFaxNumber() {
        return FaxNumber;
    }

    public String getGreeting() {
        return Greeting;
    }

    /**
     * Builds the address from Address1, City, State and Zip, appending each part only when it is
     * non-null. For example, A, B, C and D give "A\nB, C D". With only City "B" set, the result is
     * "\nB", and with none set it is the empty string.
     */
    public String getFullAddress() {

        String fullAddress = "";
        if (getAddress1() != null)
            fullAddress = getAddress1();
        if (getCity() != null)
            fullAddress += "\n" + getCity();
        if (getState() != null)
            fullAddress += ", " + getState();
        if (getZip() != null)
            fullAddress += " " + getZip();

        return fullAddress;

    }

    public List<InvoiceSummary> getInvoiceSummaries() {
        return InvoiceSummaries;
    }

    /**
     * Puts DidFormatted and the phone number of the first toll-free entry on separate lines. For
     * example, DID "X" with entries whose numbers are T1 and T2 gives "X\nT1", so later entries
     * are never shown. A null or empty list leaves just the DID, and nothing set gives "".
     */
    public String getPhonesFormatted() {

        String phonesFormatted = "";
        if (getDidFormatted() != null)
            phonesFormatted = getDidFormatted();
        // The null check comes first so isEmpty and get(0) are never called on a null list.
        if (getTollFreeNumbers() != null && !getTollFreeNumbers().isEmpty())
            phonesFormatted += "\n" + getTollFreeNumbers().get(0).getPhoneNumber();

        return phonesFormatted;

    }

    public String getState() {
        return State;
    }

    public List<TollFreeNumber> getTollFreeNumbers() {
        return TollFreeNumbers;
    }

    public String getWebsite() {
        return Website;
    }

    public String getZip() {
        return Zip;
    }

    public boolean isHasInvoicePdfs() {
        return HasInvoicePDFs;
    }

    public void setAboutThisCompany(String aboutThisCompany) {
        AboutThisCompany = aboutThisCompany;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public void setBusinessHours(String businessHours) {
        BusinessHours = businessHours;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setClientPoolID(Integer clientPoolID) {
        ClientPoolID = clientPoolID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setDIDID(Integer DIDID) {
        this.DIDID = DIDID;
    }

    public void setDidFormatted(String didFormatted) {
        DidFormatted = didFormatted;
    }

    public void setFaxNumber(String faxNumber) {
        FaxNumber = faxNumber;
    }

    public void setGreeting(String greeting) {
        Greeting = greeting;
    }

    public void setHasInvoicePdfs(boolean hasInvoicePdfs) {
        HasInvoicePDFs = hasInvoicePdfs;
    }

    public void setInvoiceSummaries(List<InvoiceSummary> invoiceSummaries) {
        InvoiceSummaries = invoiceSummaries;
    }

    public void setState(String state) {
        State = state;
    }

    public void setTollFreeNumbers(List<TollFreeNumber> tollFreeNumbers) {
        TollFreeNumbers = tollFreeNumbers;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no file descriptors among the parcel contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes flag byte 1 followed by the int, or 0 alone, matching the three checks in the
        // Parcel constructor.
        if (CompanyID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(CompanyID);
        }
        if (ClientPoolID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ClientPoolID);
        }
        dest.writeString(CompanyName);
        dest.writeString(DidFormatted);
        if (DIDID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(DIDID);
        }
        dest.writeString(Greeting);
        dest.writeString(AboutThisCompany);
        dest.writeString(Website);
        dest.writeString(Address1);
        dest.writeString(Address2);
        dest.writeString(City);
        dest.writeString(State);
        dest.writeString(Zip);
        dest.writeString(BusinessHours);
        // The boolean is written as byte 1 or 0.
        dest.writeByte((byte) (HasInvoicePDFs ? 1 : 0));
        dest.writeString(FaxNumber);
    }
}
