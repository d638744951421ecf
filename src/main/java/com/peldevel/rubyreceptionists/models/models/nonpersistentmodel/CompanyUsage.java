/*
 * Groups two lists of CompanyUsageData, one held as TopCallsPerDay and one as CallsPerDayOfWeek.
 * Either list is null until its setter is called.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import java.util.List;

public class CompanyUsage {
    private List<CompanyUsageData>TopCallsPerDay;
    private List<CompanyUsageData>CallsPerDayOfWeek;

    public List<CompanyUsageData> getCallsPerDayOfWeek() {
        return CallsPerDayOfWeek;
    }

    public List<CompanyUsageData> getTopCallsPerDay() {
        return TopCallsPerDay;
    }

    public void setCallsPerDayOfWeek(List<CompanyUsageData> callsPerDayOfWeek) {
        CallsPerDayOfWeek = callsPerDayOfWeek;
    }

    public void setTopCallsPerDay(List<CompanyUsageData> topCallsPerDay) {
        TopCallsPerDay = topCallsPerDay;
    }
}
