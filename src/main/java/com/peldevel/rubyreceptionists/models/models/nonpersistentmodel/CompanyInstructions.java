/*
 * Pairs a company name with the name of an instruction; Instructions holds a list of these
 * entries.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

public class CompanyInstructions {
    private String CompanyName;
    private String InstructionName;

    public String getCompanyName() {
        return CompanyName;
    }

    public String getInstructionName() {
        return InstructionName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setInstructionName(String instructionName) {
        InstructionName = instructionName;
    }
}
