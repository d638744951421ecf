/*
 * Holds one calendar event. Its start and end are kept both as Date values and as separate String
 * fields, alongside an all-day flag, a location, a name and a selection flag. No method converts
 * between the Date and String forms, so callers set each pair themselves and nothing here keeps
 * the two consistent.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import java.util.Date;

public class CalendarEvent {
    private  Date startDate;
    private Date endDate;
    /**
     * A boxed Boolean, so all-day can be left unset as null, unlike isSelected, which is a
     * primitive that starts as false.
     */
    private Boolean isAllDay;
    private String location;
    private String EventName;
    private String EventStartDate;
    private String EventEndDate;
    private boolean isSelected;

    public Date getEndDate() {
        return endDate;
    }

    public String getEventEndDate() {
        return EventEndDate;
    }

    public String getEventName() {
        return EventName;
    }

    public String getEventStartDate() {
        return EventStartDate;
    }

    public Boolean getIsAllDay() {
        return isAllDay;
    }

    public String getLocation() {
        return location;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEventEndDate(String eventEndDate) {
        EventEndDate = eventEndDate;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public void setEventStartDate(String eventStartDate) {
        EventStartDate = eventStartDate;
    }

    public void setIsAllDay(Boolean isAllDay) {
        this.isAllDay = isAllDay;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
