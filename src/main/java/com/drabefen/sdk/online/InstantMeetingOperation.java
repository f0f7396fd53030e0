package com.drabefen.sdk.online;

import com.aldenex.clientcommon.beans.CompanyUserInfo;
import com.drabefen.manager.beans.DepartmentResultDto;
import com.drabefen.nativeapi.adaptor.OnlineUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The company's users and departments shared by the contact screens, and the users selected for a
 * call. The online answers update the users' state, and observers hear each user whose state
 * changed. The lists are the live ones; release() empties them in place.
 */
public class InstantMeetingOperation extends Observable {

    /**
     * At most this many users are selected at once.
     */
    private static final int MAX_SELECTED = 10;

    private static final InstantMeetingOperation INSTANCE = new InstantMeetingOperation();

    // read by the sort and search thread while pages arrive
    private final List<CompanyUserInfo> companyUserData = new CopyOnWriteArrayList<>();
    private final ArrayList<CompanyUserInfo> selectUserData = new ArrayList<>();
    private volatile DepartmentResultDto.SubDepartments departmentData;

    public static InstantMeetingOperation getInstance() {
        return INSTANCE;
    }

    public void updateCompanyUserState(OnlineUserInfo onlineUserInfo) {
        for (CompanyUserInfo user : companyUserData) {
            if (user.getUserId() == onlineUserInfo.getUserId() && user.isMeetingState() != onlineUserInfo.getUserState()) {
                user.setMeetingState(onlineUserInfo.getUserState());
                setChanged();
                notifyObservers(user);
            }
        }
    }

    /**
     * Merges a page of the company's users, leaving out the logged-in user. After the last page the
     * online service is asked for everyone's state; the answers come to updateCompanyUserState.
     */
    public void addCompanyUserData(List<CompanyUserInfo> users, String currentUserId, boolean isLastPage) {
        for (CompanyUserInfo user : users) {
            if (!String.valueOf(user.getUserId()).equals(currentUserId)) {
                companyUserData.add(user);
            }
        }
        if (isLastPage) {
            long[] ids = new long[companyUserData.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = companyUserData.get(i).getUserId();
            }
            PaasOnlineManager.getInstance().queryUserState(ids);
        }
    }

    public List<CompanyUserInfo> getCompanyUserData() {
        return companyUserData;
    }

    public void clearCompanyUserData() {
        companyUserData.clear();
    }

    /**
     * The top department with its tree; null until loaded.
     */
    public DepartmentResultDto.SubDepartments getDepartmentData() {
        return departmentData;
    }

    public void setDepartmentData(DepartmentResultDto.SubDepartments departmentData) {
        this.departmentData = departmentData;
    }

    /**
     * The department's own users, not those of its sub-departments.
     */
    public List<CompanyUserInfo> queryUserByDepartmentID(int depId) {
        List<CompanyUserInfo> users = new ArrayList<>();
        for (CompanyUserInfo user : companyUserData) {
            if (user.getDepId() == depId) {
                users.add(user);
            }
        }
        return users;
    }

    /**
     * Adds the users of the department and of all its sub-departments to users, and returns it.
     */
    public ArrayList<CompanyUserInfo> queryAllChildByParentId(ArrayList<CompanyUserInfo> users, DepartmentResultDto.SubDepartments department) {
        users.addAll(queryUserByDepartmentID(department.getDepId()));
        if (department.getSubDepartments() != null) {
            for (DepartmentResultDto.SubDepartments sub : department.getSubDepartments()) {
                queryAllChildByParentId(users, sub);
            }
        }
        return users;
    }

    /**
     * The users of the department and its sub-departments.
     */
    public int getDepUserNumberByID(int depId) {
        DepartmentResultDto.SubDepartments department = findDepartment(departmentData, depId);
        return department == null ? queryUserByDepartmentID(depId).size()
                : queryAllChildByParentId(new ArrayList<>(), department).size();
    }

    private static DepartmentResultDto.SubDepartments findDepartment(DepartmentResultDto.SubDepartments department, int depId) {
        if (department == null || department.getDepId() == depId) {
            return department;
        }
        if (department.getSubDepartments() != null) {
            for (DepartmentResultDto.SubDepartments sub : department.getSubDepartments()) {
                DepartmentResultDto.SubDepartments found = findDepartment(sub, depId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The given users, each with the state the company list holds for it.
     */
    public ArrayList<CompanyUserInfo> updateUserDataState(ArrayList<CompanyUserInfo> users) {
        for (CompanyUserInfo user : users) {
            for (CompanyUserInfo known : companyUserData) {
                if (known.getUserId() == user.getUserId()) {
                    user.setMeetingState(known.isMeetingState());
                }
            }
        }
        return new ArrayList<>(users);
    }

    /**
     * The selection, live.
     */
    public ArrayList<CompanyUserInfo> getSelectUserData() {
        return selectUserData;
    }

    /**
     * Whether any user is selected.
     */
    public boolean getSelectState() {
        return !selectUserData.isEmpty();
    }

    /**
     * Only online users are selected, at most MAX_SELECTED; false when refused. A user already
     * selected stays so (true).
     */
    public boolean addSelectUserData(CompanyUserInfo user) {
        if (selectUserData.contains(user)) {
            return true;
        }
        if (user.isMeetingState() != 1 || selectUserData.size() >= MAX_SELECTED) {
            return false;
        }
        return selectUserData.add(user);
    }

    /**
     * Selects the online ones of the users; none when that would pass MAX_SELECTED (false).
     */
    public boolean addSelectUserData(ArrayList<CompanyUserInfo> users) {
        ArrayList<CompanyUserInfo> added = new ArrayList<>();
        for (CompanyUserInfo user : users) {
            if (user.isMeetingState() == 1 && !selectUserData.contains(user) && !added.contains(user)) {
                added.add(user);
            }
        }
        if (selectUserData.size() + added.size() > MAX_SELECTED) {
            return false;
        }
        selectUserData.addAll(added);
        return true;
    }

    public void removeSelectUserData(CompanyUserInfo user) {
        selectUserData.remove(user);
    }

    public void removeSelectUserData(ArrayList<CompanyUserInfo> users) {
        selectUserData.removeAll(users);
    }

    public void clearSelectUserData() {
        selectUserData.clear();
    }

    /**
     * No favourites reach the SDK.
     */
    public boolean isCollected(long userId) {
        return false;
    }

    /**
     * Empties users, departments and selection in place; the observers stay.
     */
    public void release() {
        companyUserData.clear();
        selectUserData.clear();
        departmentData = null;
    }
}
