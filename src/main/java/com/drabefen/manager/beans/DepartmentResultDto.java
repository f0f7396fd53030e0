package com.drabefen.manager.beans;

import java.util.ArrayList;

/**
 * The company's department tree; code 20822 means no permission to see it.
 */
public class DepartmentResultDto {

    private int code;
    private SubDepartments result;

    public int getCode() {
        return code;
    }

    public SubDepartments getResult() {
        return result;
    }

    public static class SubDepartments {

        private int depId;
        private String depName;
        private ArrayList<SubDepartments> subDepartments;
        /** Users counted in this department by the client; not sent by the server. */
        private int currentDepartmentNumber;

        public int getDepId() {
            return depId;
        }

        public String getDepName() {
            return depName;
        }

        public ArrayList<SubDepartments> getSubDepartments() {
            return subDepartments;
        }

        public int getCurrentDepartmentNumber() {
            return currentDepartmentNumber;
        }

        public void setCurrentDepartmentNumber(int pNumber) {
            currentDepartmentNumber = pNumber;
        }
    }
}
