package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import java.util.ArrayList;
import java.util.List;

public class EmployeeDirectoryResponse {
    private List<EmployeeContact> EmployeeContacts = new ArrayList<>();

    public List<EmployeeContact> getEmployeeContacts() {
        return EmployeeContacts;
    }
}
