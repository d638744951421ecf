/*
 * Holds a list of FullActivity items together with an int count, both read through getters; the
 * count reads 0 when nothing has set it.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import java.util.List;

public class ActivityResponse {
    private List<FullActivity> activities;
    private int count;

    public List<FullActivity> getActivities() {
        return activities;
    }

    public int getCount() {
        return count;
    }

    public void setActivities(List<FullActivity> activities) {
        this.activities = activities;
    }

    public void setCount(int count) {
    }
}
