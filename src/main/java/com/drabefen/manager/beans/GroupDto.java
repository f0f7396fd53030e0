package com.drabefen.manager.beans;

import java.util.List;

/**
 * The groups (departments) whose name contains the keyword; code 20822 means no permission.
 */
public class GroupDto {

    private int code;
    private List<DepartmentResultDto.SubDepartments> result;

    public List<DepartmentResultDto.SubDepartments> getResult() {
        return result;
    }
}
