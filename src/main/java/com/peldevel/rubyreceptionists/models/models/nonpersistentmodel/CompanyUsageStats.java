/*
 * Ties a company's id, client pool id and name to its UsageStats. The ids are boxed Longs, so they
 * may be null. The field UsageStats shares its type's name; in declarations the simple name still
 * refers to the type, while in expressions it refers to the field.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

public class CompanyUsageStats {
    private Long ClientPoolId;
    private Long CompanyID;
    private String CompanyName;
    private UsageStats UsageStats;

    public Long getClientPoolId() {
        return ClientPoolId;
    }

    public Long getCompanyID() {
        return CompanyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public UsageStats getUsageStats() {
        return UsageStats;
    }

    public void setClientPoolId(Long clientPoolId) {
        ClientPoolId = clientPoolId;
    }

    public void setCompanyID(Long companyID) {
        CompanyID = companyID;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setUsageStats(UsageStats usageStats) {
        UsageStats = usageStats;
    }
}
