/*
 * Wraps a list of CompanyInstructions entries. getCompanyInstructions returns the stored list
 * itself, so changes made through it are seen by this object.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import java.util.List;

public class Instructions {
    private List<CompanyInstructions> CompanyInstructions;

    public List<CompanyInstructions> getCompanyInstructions() {
        return CompanyInstructions;
    }

    public void setCompanyInstructions(List<CompanyInstructions> companyInstructions) {
        CompanyInstructions = companyInstructions;
    }
}
