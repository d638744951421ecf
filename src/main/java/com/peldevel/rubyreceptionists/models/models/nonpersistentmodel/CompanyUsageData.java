/*
 * One call-count data point: an int count labelled with a day-of-week name and a date. The date is
 * kept as text and is never parsed here.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

public class CompanyUsageData {

    private int CallCount;
    private String DayOfWeekName;
    private String Date;

    public int getCallCount() {
        return CallCount;
    }

    public String getDate() {
        return Date;
    }

    public String getDayOfWeekName() {
        return DayOfWeekName;
    }

    public void setCallCount(int callCount) {
        CallCount = callCount;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setDayOfWeekName(String dayOfWeekName) {
        DayOfWeekName = dayOfWeekName;
    }
}
