/*
 * RecyclerView adapter for a contact picker whose rows come from one mixed list: departments
 * first, then users, then optionally a trailing Integer shown as the total-count row. Each row's
 * view type is picked from the element's runtime class. The selected users are not stored here but
 * in the InstantMeetingOperation singleton. Binding reads that selection to set each checkbox, and
 * checkbox listeners write to it on the main thread and then call the OnItemCheckListener. Row
 * positions are stored as view tags at bind time so that listeners can look up their content
 * later. Department row clicks go to the OnItemClickListener.
 */
package com.drabefen.base.sdk.meeting.ui.contract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.drabefen.base.sdk.R;
import com.drabefen.base.sdk.meeting.ui.contact.CompanyUserComparator;
import com.drabefen.base.sdk.meeting.ui.util.NoDoubleClickListener;
import com.drabefen.manager.beans.DepartmentResultDto;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.aldenex.clientcommon.beans.CompanyUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private OnItemCheckListener onItemCheckListener;
    private boolean isCheck = false;
    /**
     * Holds SubDepartments, CompanyUserInfo and at most one final Integer count. Anything that is
     * neither a user nor a department is drawn as the count row.
     */
    private List<Object> content = new ArrayList<>();
    /**
     * Holds the department objects whose group checkbox added their users.
     */
    private List<Object> checkedDepartments;

    private Context context;

    public static final int ITEM_USER_INFO = 48;

    public static final int ITEM_DEPARTMENT_INFO = 49;

    public static final int ITEM_ALL_USER_NUM = 50;

    /**
     * Limit used by isOverMaxNum: once 10 users are selected, clicking an unselected online user
     * is refused with a toast.
     */
    private static final int maxSelectedNum = 10;

    private static final int USER_OFFLINE = 0; //用户离线
    private static final int USER_ONLINE = 1; //用户在线
    private static final int USER_ON_MEETING = 2; //用户会议中

    /**
     * Users only, in the given order and unsorted, with no count row. A null list leaves the
     * adapter empty.
     */
    public ContactAdapter(Context context, List<CompanyUserInfo> users) {
        this.context = context;
        checkedDepartments = new ArrayList<>();
        if (users != null) {
            content.addAll(users);
        }
    }

    /**
     * Same as the users-only form, but appends num as the last row, which renders as the
     * total-count line.
     */
    public ContactAdapter(Context context, List<CompanyUserInfo> users, int num) {
        this.context = context;
        checkedDepartments = new ArrayList<>();
        if (users != null) {
            content.addAll(users);
        }
        content.add(num);
    }

    /**
     * Departments are added before users so they are listed first; no count row is added.
     */
    public ContactAdapter(Context context, List<CompanyUserInfo> users, List<DepartmentResultDto.SubDepartments> departments) {
        this.context = context;
        checkedDepartments = new ArrayList<>();
        if (departments != null) {
            content.addAll(departments);
        }
        if (users != null) {
            content.addAll(users);
        }
    }

    /**
     * Departments, then users, then num as the final count row.
     */
    public ContactAdapter(Context context, List<CompanyUserInfo> users, List<DepartmentResultDto.SubDepartments> departments, int num) {
        this.context = context;
        checkedDepartments = new ArrayList<>();
        if (departments != null) {
            content.addAll(departments);
        }
        if (users != null) {
            content.addAll(users);
        }
        content.add(num);
    }



    /**
     * Stores the check flag and redraws every row.
     */
    public void notifyDataSetChanged(boolean check) {
        this.isCheck = check;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.onItemCheckListener = listener;

    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the element's class, so the Integer count and any other object map
        // to ITEM_ALL_USER_NUM.
        if (content.get(position) instanceof CompanyUserInfo) {
            return ITEM_USER_INFO;
        } else if (content.get(position) instanceof DepartmentResultDto.SubDepartments) {
            return ITEM_DEPARTMENT_INFO;
        } else {
            return ITEM_ALL_USER_NUM;
        }
    }

    /**
     * Rebuilds the rows as departments, then sorted users, then value. The users list is sorted in
     * place, so the caller's list changes order too. It does not notify, so callers must refresh
     * the view afterwards.
     */
    public void updateData(List<DepartmentResultDto.SubDepartments> subDepartments, List<CompanyUserInfo> users, Integer value) {
        content.clear();
        if (subDepartments != null) {
            content.addAll(subDepartments);
        }
        if (users != null) {
            Collections.sort(users, new CompanyUserComparator());
            content.addAll(users);
        }
        content.add(value);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_USER_INFO) {
            return new ViewHolderAboutStaff(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hst_contact_item_staff, parent, false));
        } else if (viewType == ITEM_DEPARTMENT_INFO) {
            return new ViewHolderAboutDepartment(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hst_item_department, parent, false));
        } else {
            return new ViewHolerAboutAllNum(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hst_item_show_all_user_num, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag must be set before binding. Binding calls setChecked, which can fire the
        // checkbox listener, and every listener reads its row's content through this tag.
        holder.itemView.setTag(position);

        if (getItemViewType(position) == ITEM_USER_INFO) {
            onBindStaffViewHolder(holder, position);
        } else if (getItemViewType(position) == ITEM_DEPARTMENT_INFO) {
            onBindDepartmentViewHolder(holder, position);
        } else {
            onBindAllNumViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    /**
     * The checkbox mirrors whether the shared selection contains this user. If that changes the
     * checked state, the listener fires, adds or removes the same user again and calls
     * onCheckChange.
     */
    public void onBindStaffViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderAboutStaff viewHolderStaff = (ViewHolderAboutStaff) holder;

        CompanyUserInfo userInfo = (CompanyUserInfo) content.get(position);

        viewHolderStaff.contactsStaffName.setText(userInfo.getDisplayName());
        if (InstantMeetingOperation.getInstance().isCollected(userInfo.getUserId())) {
            viewHolderStaff.contactsMycollectionIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolderStaff.contactsMycollectionIcon.setVisibility(View.INVISIBLE);
        }

        viewHolderStaff.addUserView.setVisibility(View.VISIBLE);
        viewHolderStaff.addUserView.setChecked(InstantMeetingOperation.getInstance().getSelectUserData().contains(content.get(position)));

        // A state other than 0, 1 or 2 leaves the icon unchanged, which in a recycled holder is
        // the previous row's image.
        switch (userInfo.isMeetingState()) {
            case USER_ONLINE:
                viewHolderStaff.contactsStaffStatus.setImageResource(R.mipmap.hst_state_online);
                break;
            case USER_OFFLINE:
                viewHolderStaff.contactsStaffStatus.setImageResource(R.mipmap.hst_state_offline);
                break;
            case USER_ON_MEETING:
                viewHolderStaff.contactsStaffStatus.setImageResource(R.mipmap.hst_state_meeting);
                break;
            default:
                break;
        }


    }

    public void onBindAllNumViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolerAboutAllNum viewHolderAllUserNum = (ViewHolerAboutAllNum) holder;
        // The count object is passed to the format string as is; for example, 42 fills the
        // placeholder in hst_roomlist_total_contacts.
        String showText = String.format(context.getString(R.string.hst_roomlist_total_contacts), content.get(position));
        viewHolderAllUserNum.allNum.setText(showText);
    }

    public void onBindDepartmentViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderAboutDepartment viewHolderDepartment = (ViewHolderAboutDepartment) holder;
        DepartmentResultDto.SubDepartments subDepartments = (DepartmentResultDto.SubDepartments) content.get(position);
        viewHolderDepartment.contactsDepartmentName.setText(subDepartments.getDepName());

        int depId = subDepartments.getDepId();
        // The figure in parentheses, such as (7), comes from getDepUserNumberByID, not from the
        // rows in this list.
        String departmentNumber = "(" + InstantMeetingOperation.getInstance().getDepUserNumberByID(depId) + ")";
        viewHolderDepartment.departmentNumber.setText(departmentNumber);
        // The group checkbox is hidden on every bind, so users cannot tick it from these rows.
        viewHolderDepartment.addGroupView.setVisibility(View.GONE);

    }

    /**
     * Counts the department's users, gathered by queryAllChildByParentId, whose userId matches any
     * selected user. Returns true only when every one matched and there is at least one, so an
     * empty department gives false. Example: 3 members with 3 matched gives true; 2 matched gives
     * false.
     */
    private boolean selectAllPerson(Object object) {
        //如果子部门选中的人数等于实际的人数，就返回true
        ArrayList<CompanyUserInfo> companyUserInfo = InstantMeetingOperation.getInstance().getSelectUserData();
        DepartmentResultDto.SubDepartments subDepartments = (DepartmentResultDto.SubDepartments) object;
        ArrayList<CompanyUserInfo> allDepartUser = new ArrayList<>();
        allDepartUser = InstantMeetingOperation.getInstance().queryAllChildByParentId(allDepartUser, subDepartments);
        int choiceNum = 0;

        Iterator<CompanyUserInfo> it = allDepartUser.iterator();
        while (it.hasNext()) {
            CompanyUserInfo subInfo = it.next();
            Iterator<CompanyUserInfo> it2 = companyUserInfo.iterator();
            while (it2.hasNext()) {
                CompanyUserInfo compInfo = it2.next();
                if (subInfo.getUserId() == compInfo.getUserId()) {
                    choiceNum++;
                    break;
                }
            }
        }
        if (choiceNum != 0 && choiceNum == allDepartUser.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the row by identity, or else by userId, in which case it copies the meeting state into
     * the stored object. Only that row is redrawn, and a user with no matching row changes
     * nothing.
     */
    public void updateItem(CompanyUserInfo userInfo) {
        if (content == null || content.isEmpty()) return;
        int index = -1;
        for (int i = 0; i < content.size(); i++) {
            Object object = content.get(i);
            if (object instanceof CompanyUserInfo) {
                if (object == userInfo) {
                    index = i;
                    break;
                } else {
                    CompanyUserInfo itemUserInfo = (CompanyUserInfo) object;
                    if (itemUserInfo.getUserId() == userInfo.getUserId()) {
                        index = i;
                        itemUserInfo.setMeetingState(userInfo.isMeetingState());
                        break;
                    }
                }
            }
        }


        if (index != -1) {
            notifyItemChanged(index);
        }
    }




    /**
     * Receives a department row's content object and its view type.
     */
    public interface OnItemClickListener {
        void onItemClick(Object info, int itemViewType);
    }

    /**
     * Called after each checkbox change has been applied to the shared selection.
     */
    public interface OnItemCheckListener {
        void onCheckChange();
    }

    class ViewHolderAboutStaff extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView contactsStaffName;
        ImageView contactsStaffStatus;
        ImageView contactsMycollectionIcon;
        LinearLayout itemStaff;
        CheckBox addUserView;

        public ViewHolderAboutStaff(View itemView) {
            super(itemView);
            initView(itemView);
            view = itemView;
            itemStaff.setOnClickListener(this);
            // The checkbox is made non-clickable so that only a row click toggles it, and its
            // listener does the selection work.
            addUserView.setClickable(false);
            addUserView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The work is posted to the main thread, and the row is resolved from the view tag
                // when it runs. If addSelectUserData refuses, the box is unchecked. That fires
                // this listener again with false, which calls removeSelectUserData, so
                // onCheckChange runs twice.
                HandlerUtils.postToMain(() -> {
                    if (isChecked) {
                        if (!InstantMeetingOperation.getInstance().addSelectUserData(((CompanyUserInfo) content.get((Integer) view.getTag())))) {
                            addUserView.setChecked(false);
                        }
                    } else {
                        InstantMeetingOperation.getInstance().removeSelectUserData(((CompanyUserInfo) content.get((Integer) view.getTag())));
                    }
                    if (onItemCheckListener != null) {
                        onItemCheckListener.onCheckChange();
                    }
                });
            });
        }

        private void initView(View view) {
            contactsStaffName = view.findViewById(R.id.contacts_staff_name);
            contactsStaffStatus = view.findViewById(R.id.contacts_staff_status);
            contactsMycollectionIcon = view.findViewById(R.id.contacts_my_collection_iv);
            itemStaff = view.findViewById(R.id.item_staff_ll);
            addUserView = view.findViewById(R.id.cb_add_user);

        }

        /**
         * Only online users can be checked, and not when 10 or more are already selected;
         * unchecking is always allowed. For other states, a click can only clear a checked box.
         * Example: with 10 selected, clicking an unchecked online user shows the toast and leaves
         * the box unchecked.
         */
        @Override
        public void onClick(View v) {
            int position = (int) view.getTag();
            if (((CompanyUserInfo) content.get(position)).isMeetingState() == USER_ONLINE) {
                if (!addUserView.isChecked()) {
                    if (isOverMaxNum()) {
                        ToastUtils.showShort("已超过最大人数,暂时无法选择");
                    } else {
                        addUserView.setChecked(!addUserView.isChecked());
                    }
                } else {
                    addUserView.setChecked(!addUserView.isChecked());
                }
            } else {
                if (addUserView.isChecked()) {
                    addUserView.setChecked(!addUserView.isChecked());
                }
            }
        }
    }

    class ViewHolderAboutDepartment extends RecyclerView.ViewHolder {
        View view;
        LinearLayout itemDepartment;
        TextView contactsDepartmentName;
        CheckBox addGroupView;
        TextView departmentNumber;

        public ViewHolderAboutDepartment(View itemView) {
            super(itemView);
            initView(itemView);
            view = itemView;
            // NoDoubleClickListener guards against repeated taps; the row's content and its view
            // type go to the click listener.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    int position = (int) view.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(content.get(position), getItemViewType());
                    }

                }
            });
            addGroupView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                HandlerUtils.postToMain(() -> {
                    // All users under the department are gathered and added or removed as one
                    // batch.
                    ArrayList<CompanyUserInfo> addUserArrayList = new ArrayList<>();
                    addUserArrayList = InstantMeetingOperation.getInstance().queryAllChildByParentId(addUserArrayList, (DepartmentResultDto.SubDepartments) content.get((Integer) view.getTag()));
                    if (isChecked) {
                        if (!InstantMeetingOperation.getInstance().addSelectUserData(addUserArrayList)) {
                            addGroupView.setChecked(false);
                            // On a refused add, the box is unchecked and the department is removed
                            // from checkedDepartments. Unchecking runs this listener again, which removes
                            // the users.
                            checkedDepartments.remove(content.get((Integer) view.getTag()));
                        } else {
                            // The contains check keeps each department in checkedDepartments only once.
                            if (!checkedDepartments.contains(content.get((Integer) view.getTag()))) {
                                checkedDepartments.add(content.get((Integer) view.getTag()));
                            }
                        }
                    } else {
                        InstantMeetingOperation.getInstance().removeSelectUserData(addUserArrayList);
                        checkedDepartments.remove(content.get((Integer) view.getTag()));
                    }
                    if (onItemCheckListener != null) {
                        onItemCheckListener.onCheckChange();
                    }
                });
            });
        }

        private void initView(View view) {
            contactsDepartmentName = view.findViewById(R.id.contacts_department_name);
            itemDepartment = view.findViewById(R.id.item_department_ll);
            addGroupView = view.findViewById(R.id.cb_add_group);
            departmentNumber = view.findViewById(R.id.tv_department_number);
        }
    }

    class ViewHolerAboutAllNum extends RecyclerView.ViewHolder {
        TextView allNum;
        View view;

        public ViewHolerAboutAllNum(View itemView) {
            super(itemView);
            allNum = itemView.findViewById(R.id.item_all_user_num);
            view = itemView;
        }
    }

    /**
     * True at 10 or more selected users; for example, 9 selected allows one more, while 10 blocks
     * further selection.
     */
    private boolean isOverMaxNum() {
        ArrayList<CompanyUserInfo> selectUsers = InstantMeetingOperation.getInstance().getSelectUserData();
        if (selectUsers.size() >= maxSelectedNum) {
            return true;
        } else {
            return false;
        }
    }


}
