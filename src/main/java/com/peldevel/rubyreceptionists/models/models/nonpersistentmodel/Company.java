/*
 * Pairs a company id with its name. The Gson @SerializedName annotation maps the JSON key "Id"
 * onto companyId, and Name uses its field name as the key.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import com.google.gson.annotations.SerializedName;

public class Company {
    @SerializedName("Id")
    private Integer companyId;

    private String Name;

    public Integer getCompanyId() {
        return companyId;
    }

    public String getName() {
        return Name;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public void setName(String name) {
        Name = name;
    }
}
