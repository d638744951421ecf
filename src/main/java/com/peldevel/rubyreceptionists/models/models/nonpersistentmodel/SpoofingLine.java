/*
 * Plain holder for a company's ID and name plus a name and number, all as strings. The accessors
 * for CompanyID are spelled getCompanyId and setCompanyId.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

public class SpoofingLine {
    private String CompanyID;
    private String CompanyName;
    private String NameToSpoof;
    private String NumberToSpoof;

    public String getCompanyId() {
        return CompanyID;
    }

    public void setCompanyId(String companyId) {
        CompanyID = companyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getNameToSpoof() {
        return NameToSpoof;
    }

    public void setNameToSpoof(String nameToSpoof) {
        NameToSpoof = nameToSpoof;
    }

    public String getNumberToSpoof() {
        return NumberToSpoof;
    }

    public void setNumberToSpoof(String numberToSpoof) {
        NumberToSpoof = numberToSpoof;
    }
}
