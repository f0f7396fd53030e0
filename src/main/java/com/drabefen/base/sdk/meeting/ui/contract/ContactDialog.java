/*
 * Shows one department's members and subdepartments in a dialog, and opens another ContactDialog
 * on top for each subdepartment the user taps. The constructor binds views, builds the adapter and
 * the CompanyUserSoftImpl helper, registers click and list listeners, then calls softUtils.soft().
 * refreshUserList passes a user list, the department's subdepartments and its member count to the
 * adapter. While the dialog is open, an observer on InstantMeetingOperation pushes single-user
 * changes into the adapter. dismiss removes that observer and notifies an optional
 * OnRefreshSelectUser listener.
 */
package com.drabefen.base.sdk.meeting.ui.contract;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.drabefen.base.sdk.R;
import com.drabefen.base.sdk.meeting.ui.contact.CompanyUserSoftImpl;
import com.drabefen.base.sdk.meeting.ui.contact.interfaces.OnRefreshSelectUser;
import com.drabefen.base.sdk.meeting.ui.util.NoDoubleClickListener;
import com.drabefen.base.sdk.meeting.ui.util.UiHelper;
import com.drabefen.manager.beans.DepartmentResultDto;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.aldenex.clientcommon.beans.CompanyUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ContactDialog extends BaseContactDialog {

    Button searchBtn;
    Button cancelButton;
    Button contactBackBtn;
    TextView departmentName;
    LinearLayout emptyView;
    RecyclerView recyclerView;
    SearchView search;
    TextView tvRrefresh;

    private boolean isShowSearch = true;

    private OnRefreshSelectUser onRefreshSelectUser;


    /**
     * Reacts only when the notification argument is a CompanyUserInfo and ignores any other value;
     * the adapter update goes through HandlerUtils.postToMain instead of running inside the notify
     * call.
     */
    private Observer userStateObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (arg instanceof CompanyUserInfo) {
                Log.e("navi", "userStateObserver");
                HandlerUtils.postToMain(() -> contactAdapter.updateItem((CompanyUserInfo) arg));
            }
        }
    };

    /**
     * The call order matters: initValues creates contactAdapter and softUtils, which initListener
     * and the final soft() call dereference. subDepartments must be non-null because initViews
     * reads its name.
     */
    public ContactDialog(Activity activity, List<CompanyUserInfo> userlist, DepartmentResultDto.SubDepartments subDepartments, boolean isCreateGroup) {
        super(activity,isCreateGroup);
        this.companyUserInfos = userlist;
        this.subDepartments = subDepartments;
        setContentView(R.layout.hst_dialog_contact_list);
        initViews();
        initValues();
        initListener();
        softUtils.soft();
    }

    @Override
    protected void initViews() {
        searchBtn = findViewById(R.id.btn_search);
        contactBackBtn = findViewById(R.id.btn_contact_back);
        departmentName = findViewById(R.id.tv_department_name);
        emptyView = findViewById(R.id.ll_empty);
        recyclerView = findViewById(R.id.recy_subdepartment_member);
        cancelButton = findViewById(R.id.btn_contact_cancel);
        search = findViewById(R.id.search);
        tvRrefresh = findViewById(R.id.refresh_state);
        searchBtn = findViewById(R.id.btn_search);
        selectView=findViewById(R.id.ll_select_view);
        selectNumberView=findViewById(R.id.tv_user_number);
        selectConfimView=findViewById(R.id.tv_confim);
        selectNameView=findViewById(R.id.tv_user_name);

        departmentName.setText(this.subDepartments.getDepName());
        emptyView.setVisibility(View.GONE);
        search.setSearchEditClickAble();
        selectView.setVisibility(View.GONE);
        // The observer is added here and removed in dismiss, so each dialog in a nested stack
        // keeps its own observer until it closes.
        InstantMeetingOperation.getInstance().addObserver(userStateObserver);
    }

    @Override
    protected void initValues(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        contactAdapter = new ContactAdapter(context, new ArrayList<>(),new ArrayList<>());
        recyclerView.setAdapter(contactAdapter);
        softUtils=new CompanyUserSoftImpl(activity);
    }

    @Override
    protected void showSelectView(){
        // Only redraws the adapter; unlike hideSelectView, it never changes selectView's
        // visibility, which initViews set to GONE.
        contactAdapter.notifyDataSetChanged(false);
    }

    @Override
    protected void hideSelectView(){
        contactAdapter.notifyDataSetChanged(false);
        selectView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);
    }


    @Override
    protected void initListener() {
        selectConfimView.setOnClickListener(this);
        contactAdapter.setOnItemClickListener(this);
        contactAdapter.setOnItemCheckListener(this);
        cancelButton.setOnClickListener(this);
        contactBackBtn.setOnClickListener(this);
        // Registers this dialog as the list listener on softUtils, so refreshUserList can receive
        // the resulting user list.
        softUtils.setListListener(this);
        selectView.setOnClickListener(this);

        search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                SearchDialog dialog = new SearchDialog((Activity) context, false);
                dialog.show();
            }
        });
        tvRrefresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the refresh label act; every other id listed below falls
        // through without effect.
        int id = v.getId();

        if (id == R.id.btn_contact_back) {

            dismiss();

        } else if (id == R.id.btn_search) {

        }  else if (id == R.id.btn_contact_cancel) {

        } else if (id == R.id.tv_confim) {

        } else if (id == R.id.search) {

        }else if(id==R.id.refresh_state){
            // A null or empty member list shows a short toast and skips re-sorting and the refresh
            // animation.
            if (companyUserInfos == null || companyUserInfos.isEmpty()) {
                ToastUtils.showShort("暂无通讯录人员信息");
                return;
            }
            // Hands the cached member list back to softUtils, reruns soft(), then animates the
            // refresh label through UiHelper.
            softUtils.setSortList(companyUserInfos);
            softUtils.soft();
            UiHelper.refreshRotationg(tvRrefresh);
        }
    }

    @Override
    public void dismiss() {

        // Only a dialog given a listener through setOnRefreshSelectUser reports here; nested
        // dialogs opened in onItemClick are never given one.
        if (onRefreshSelectUser != null) {
            onRefreshSelectUser.onRefreshSelectNum();
        }
        InstantMeetingOperation.getInstance().deleteObserver(userStateObserver);

        super.dismiss();
    }

    @Override
    public void onItemClick(Object t, int type) {
        // only department items open a nested contact dialog
        if (type != ContactAdapter.ITEM_USER_INFO) {

            // Any item that is not ITEM_USER_INFO is cast to SubDepartments, so the adapter must
            // hold only those two kinds.
            DepartmentResultDto.SubDepartments subDepartments = (DepartmentResultDto.SubDepartments) t;
            List<CompanyUserInfo> userList = InstantMeetingOperation.getInstance()
                    .queryUserByDepartmentID(subDepartments.getDepId());

            // The member count is stored on the item because the child dialog's refreshUserList
            // reads getCurrentDepartmentNumber from it.
            subDepartments.setCurrentDepartmentNumber(InstantMeetingOperation.getInstance().
            getDepUserNumberByID(subDepartments.getDepId()));

            // The child dialog reuses this dialog's activity and isCreateGroup flag and opens on
            // top, while this one stays open underneath.
            new ContactDialog(activity, userList, subDepartments,isCreateGroup).show();
        }
    }

    @Override
    public void refreshUserList(List<CompanyUserInfo> selectUsers, boolean isShow){
        // The empty view appears only when there are no users and the subdepartment list is null;
        // for example, zero users with a non-null subdepartment list still reach the adapter with
        // the empty view hidden.
        if (selectUsers.isEmpty()&&subDepartments.getSubDepartments()==null) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            contactAdapter.updateData(subDepartments.getSubDepartments(), selectUsers,subDepartments.getCurrentDepartmentNumber());
        }
        showSelectView();

    }

    @Override
    public void show() {
        super.show();

        // companyUserInfos must be non-null here. An empty list goes straight to refreshUserList,
        // and a non-empty one is given to softUtils through setSortList.
        if (companyUserInfos.isEmpty()){
            refreshUserList(companyUserInfos,true);
        }else {
            softUtils.setSortList(companyUserInfos);
        }
    }

    /**
     * show() always runs first; only a false argument is stored, so passing true leaves
     * isShowSearch at its current value.
     */
    public void show(boolean isShowSearch) {
        show();
        if (!isShowSearch) {
            this.isShowSearch = isShowSearch;
        }
    }

    public void setOnRefreshSelectUser(OnRefreshSelectUser onRefreshSelectUser) {
        this.onRefreshSelectUser = onRefreshSelectUser;
    }
}
