/*
 * Shows the company contact list as departments and ungrouped users, lets the user pick people,
 * and then either invites them into the current meeting or starts a new call with them. A
 * presenter created in initView loads the data and calls back through the view methods here,
 * chiefly refreshContactsData and showContactDialog, which feed the ContactAdapter. The current
 * selection, the company user data and the user-state notifications all live in the
 * InstantMeetingOperation singleton, which this fragment, its dialogs and SelectedPersonActivity
 * share. The selected count is redrawn from that shared selection whenever the adapter, a dialog
 * or the "refresh_person_num" bus reports a change, and onDestroy clears the shared data so the
 * next visit starts empty.
 */
package com.drabefen.base.sdk.meeting.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.drabefen.base.sdk.R;
import com.drabefen.base.sdk.meeting.ui.LiveDataBus;
import com.drabefen.base.sdk.meeting.ui.SdkUtil;
import com.drabefen.base.sdk.meeting.ui.contact.CompanyUserComparator;
import com.drabefen.base.sdk.meeting.ui.contact.CompanyUserInfoHelper;
import com.drabefen.base.sdk.meeting.ui.contact.ContactPresenterImpl;
import com.drabefen.base.sdk.meeting.ui.contact.IContactContract;
import com.drabefen.base.sdk.meeting.ui.contact.SelectedPersonActivity;
import com.drabefen.base.sdk.meeting.ui.contact.interfaces.OnRefreshSelectUser;
import com.drabefen.base.sdk.meeting.ui.contact.util.ContactEnterUtils;
import com.drabefen.base.sdk.meeting.ui.util.NoDoubleClickListener;
import com.drabefen.base.sdk.meeting.ui.util.UiHelper;
import com.drabefen.base.sdk.roomlist.ContactManager;
import com.drabefen.manager.beans.DepartmentResultDto;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.callback.OnlineCallCallback;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.sdk.utils.NetUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.aldenex.clientcommon.beans.CompanyUserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;

public class ContactFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener, IContactContract.IContactView {


    private TextView title;
    private Toolbar toolbar;
    private SearchView searchView;
    private TextView tvEmpty;
    private TextView contactNum;
    private TextView contactCall;
    private RecyclerView recycle;
    /**
     * Together with infos below, holds the departments and users from the last refreshContactsData
     * call; both are null until the presenter first delivers data, and sortCurrentOrganizetion
     * reuses them to redraw the list.
     */
    private ArrayList<DepartmentResultDto.SubDepartments> subs;
    private List<CompanyUserInfo> infos;
    private TextView tvRefreshState;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout bottomLayout;
    /**
     * Empty lists handed to the adapter at construction; later content arrives through updateData.
     */
    private List<CompanyUserInfo> notGroupedCompanyUserInfos;
    private List<DepartmentResultDto.SubDepartments> subDepartments;
    private ContactAdapter contactAdapter;
    private IContactContract.IContactPresent presenter;
    private LinearLayout selectedContainer;
    private ActivityResultLauncher launcher;
    /**
     * Read from the host activity's "from_meeting" extra; true makes the call button invite the
     * selection into the meeting identified by inviteCode instead of starting a new call.
     */
    private boolean isFromMeeting;
    /**
     * Caller's display name, or the platform user name when that is empty; it prefixes the subject
     * of a new call.
     */
    private String userName = "";
    private String inviteCode = "";

    /**
     * Notified by InstantMeetingOperation with a changed CompanyUserInfo, and other argument types
     * are ignored. The update is posted to the main thread because adapter changes must happen
     * there, whatever thread sends the notification.
     */
    private Observer userStateObserver = (o, arg) -> {
        if (arg instanceof CompanyUserInfo) {
            Log.e("navi", "userStateObserver");
            HandlerUtils.postToMain(() -> {
                contactAdapter.updateItem((CompanyUserInfo) arg);
            });
        }
    };



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hst_fragment_contact_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: it creates the views and the adapter that setToolbar and
        // initListner use.
        initView(view);
       setToolbar();
        initListner();
    }

    private void initView(@NonNull View view) {
        tvRefreshState = view.findViewById(R.id.state_refresh);
        bottomLayout = view.findViewById(R.id.ll_bottom);
        // Uses getActivity() directly, so the fragment must be attached to an activity; a missing
        // from_meeting extra means false, and a missing invite_code leaves inviteCode null.
        isFromMeeting = getActivity().getIntent().getBooleanExtra("from_meeting", false);
        String userName = PlatformConfig.getInstance().getCurrentUserInfo().getDisplayName();
        this.userName = (TextUtils.isEmpty(userName) ? PlatformConfig.getInstance().getUserName() : userName);
        inviteCode = getActivity().getIntent().getStringExtra("invite_code");
        smartRefreshLayout = view.findViewById(R.id.adapter);
        recycle = view.findViewById(R.id.recycle);
        toolbar = view.findViewById(R.id.toolbar_top);
        searchView = view.findViewById(R.id.search);
        tvEmpty = view.findViewById(R.id.tv_no_meeting);
        contactNum = view.findViewById(R.id.contact_num);
        contactCall = view.findViewById(R.id.contact_call);
        selectedContainer = view.findViewById(R.id.ll_selected);
        title = view.findViewById(R.id.toolbar_text);
        searchView.setSearchEditClickAble();
        //下拉刷新
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));
        //设置监听
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; onLoadMore just logs.
        smartRefreshLayout.setEnableLoadMore(false);
        notGroupedCompanyUserInfos = new ArrayList<>();
        subDepartments = new ArrayList<>();
        contactAdapter = new ContactAdapter(getActivity(), notGroupedCompanyUserInfos, subDepartments);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycle.setLayoutManager(linearLayoutManager);
        recycle.setAdapter(contactAdapter);
        // Registered here and removed in onDestroy.
        InstantMeetingOperation.getInstance().addObserver(userStateObserver);
        smartRefreshLayout.autoRefresh();
        // presenter is assigned only in setPresenter, so the next call depends on this constructor
        // having passed itself back through setPresenter.
        new ContactPresenterImpl(getActivity(), this);
        presenter.start();
        presenter.registerInstantListener();
        initRawContactNum();


    }

    private void initRawContactNum() {
        // Tied to the view lifecycle, so posts to the bus (for instance when SearchDialog closes)
        // update the counter only while the view exists; the text reads 0 until the first post or
        // selection change.
        LiveDataBus.getInstance().getLiveData("refresh_person_num").observe(getViewLifecycleOwner(), this::refreshSelectUserNum);
        contactNum.setText(String.valueOf(0));
    }

    /**
     * The argument is ignored: the count is always read from the shared selection, so every
     * caller, whether passing 0 or a bus value, shows the same number. For example, three selected
     * users display "3".
     */
    private void refreshSelectUserNum(Integer number) {
        String countSelect = String.valueOf(InstantMeetingOperation.getInstance().getSelectUserData().size());
        contactNum.setText(countSelect);


    }


    private void setToolbar() {
        // The toolbar's own title is blanked and the separate title view is used instead;
        // refreshContactsData replaces this text with the current department name.
        title.setText("选择联系人");
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(R.mipmap.hst_setting_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity rather than stepping up a department level.
                getActivity().finish();
            }
        });


    }

    private void initListner() {
        // Must run here, during view creation: registerForActivityResult has to be called before
        // the fragment is started, and launcher must exist before the selection bar can be
        // clicked.
        registerActivityResult();
        contactAdapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                onItemClickEvent(item, position);
            }
        });
        contactAdapter.setOnItemCheckListener(new ContactAdapter.OnItemCheckListener() {
            @Override
            public void onCheckChange() {
                // Any checkbox change re-reads the selection size.
                refreshSelectUserNum(0);
            }
        });

        //批量选择人的页面
        selectedContainer.setOnClickListener(new NoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View view) {
                // The result comes back to the callback set in registerActivityResult.
                launcher.launch(new Intent(getActivity(),
                        SelectedPersonActivity.class));
            }
        });
        //点击搜索框，展开搜索框弹窗
        searchView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The search dialog reports selection changes back through the
                // "refresh_person_num" bus when it closes.
                new SearchDialog(getActivity(), false).show();
            }
        });
        //集体呼叫或邀请
        contactCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches need at least one selected user; with none, a toast is shown and
                // nothing is sent.
                if (InstantMeetingOperation.getInstance().getSelectUserData().isEmpty()) {
                    ToastUtils.showShort("请选择呼叫用户");
                    return;
                }
                // Inside a meeting the selection is invited under inviteCode; otherwise a new call
                // is created with the selected IDs and, once it succeeds, its room is joined.
                if (isFromMeeting) {
                    SdkUtil.getContactManager().inviteUsers(inviteCode, InstantMeetingOperation.getInstance().getSelectUserData(), new ContactManager.OnInviteUserCallback() {
                        @Override
                        public void inviteResult(int result, String inviteCode) {
                            // 0 or less (-1: the invite failed) is failure. Any other result closes the host
                            // activity, unless the screen has already gone.
                            if (result <= 0) {
                                ToastUtils.showShort("呼叫失败,请稍后再试");
                            } else {
                                ToastUtils.showShort("已发送邀请");
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }

                        }
                    });
                } else {
                    // The subject is the caller's name plus a fixed suffix, and the invitees come
                    // from CompanyUserInfoHelper.getSelectedUserId rather than the selection list
                    // used in the invite branch.
                    SdkUtil.getContactManager().makeCall(userName + "的会议", CompanyUserInfoHelper.getSelectedUserId(), new OnlineCallCallback() {
                        @Override
                        public void onSuccess(int roomID, long inviteId) {
                            // The success callback is handed to the main looper before touching
                            // the activity, and the null check below skips joining when the
                            // fragment has been detached meanwhile.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // The invite ID, not roomID, is what identifies the room to
                                    // join, passed as a decimal string.
                                    ContactEnterUtils.getInstance(getContext()).joinInstantMeetingRoom(inviteId + "", getActivity());
                                }
                            });
                        }

                        @Override
                        public void onFailed(int errorId, String errorMsg) {
                            ToastUtils.showShort("呼叫失败,请稍后再试");
                        }

                    });
                }

            }
        });
        // Tapping the refresh-state view re-sorts the current list.
        tvRefreshState.setOnClickListener(this::sortCurrentOrganizetion);

    }


    /**
     * Sorts infos in place with CompanyUserComparator and hands the same lists back to the adapter
     * with the total company user count. It stops with a toast when the shared company user data
     * is empty.
     */
    private void sortCurrentOrganizetion(View view) {
        if (InstantMeetingOperation.getInstance().getCompanyUserData().isEmpty()) {
            ToastUtils.showShort("暂无通讯录人员信息");
            return;
        }
        Collections.sort(infos, new CompanyUserComparator());
        contactAdapter.updateData(subs, infos, InstantMeetingOperation.getInstance().getCompanyUserData().size());
        contactAdapter.notifyDataSetChanged(false);
        UiHelper.refreshRotationg(view);
    }

    private void registerActivityResult() {
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only RESULT_OK refreshes: SelectedPersonActivity may have changed the shared
                // selection, so the count is re-read and the rows redrawn to show their new
                // checked state. Any other result leaves the screen as it was.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    contactNum.setText(String.valueOf(InstantMeetingOperation.getInstance().getSelectUserData().size()));
                    contactAdapter.notifyDataSetChanged(false);
                }
            }
        });
    }

    private void onItemClickEvent(Object object, int viewType) {
        // Every item type except ITEM_USER_INFO is opened as a sub-department
        if (viewType != ContactAdapter.ITEM_USER_INFO) {
            presenter.getNextSubDepartments((DepartmentResultDto.SubDepartments) object);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener and observer are removed first so no callbacks reach the fragment while the
        // company data, the selection and the contact manager are cleared for the next visit.
        presenter.unRegisterInstantListener();
        InstantMeetingOperation.getInstance().deleteObserver(userStateObserver);
        InstantMeetingOperation.getInstance().clearCompanyUserData();
        InstantMeetingOperation.getInstance().getSelectUserData().clear();
        SdkUtil.getContactManager().clear();
        LiveDataBus.getInstance().getLiveData("refresh_person_num").removeObserver(this::refreshSelectUserNum);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Log.e("navi", "onRefresh");
        // Without a network the spinner is stopped at once; otherwise it keeps running until
        // refreshContactsData calls finishRefresh.
        if (!NetUtils.isNetworkAvailable(requireContext())) {
            ToastUtils.showShort(R.string.hst_meeting_network_disable);
            smartRefreshLayout.finishRefresh();

        } else {
            presenter.requestUserOnlineData();
        }

    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Log.e("navi", "onLoadMore");
    }

    @Override
    public void setPresenter(IContactContract.IContactPresent present) {
        Log.e("navi", "setPresenter");
        // The only place presenter is set; see initView.
        this.presenter = present;
    }

    @Override
    public void showMenuDialog(CompanyUserInfo info) {
        Log.e("navi", "showMenuDialog");

    }

    @Override
    public void showInviteDialog(ArrayList<CompanyUserInfo> companyUserInfos) {
        Log.e("navi", "showInviteDialog");

    }

    @Override
    public void showContactDialog(DepartmentResultDto.SubDepartments department, List<CompanyUserInfo> users) {
        Log.e("navi", "showContactDialog");
        // The department's current member count is refreshed from the shared data before the
        // dialog shows it.
        department.setCurrentDepartmentNumber(
                InstantMeetingOperation.getInstance().
                        getDepUserNumberByID(department.getDepId()));
        ContactDialog contactDialog = new ContactDialog(requireActivity(),
                users, department, false);
        // Selection changes inside the dialog re-read the shared selection size so the counter
        // here stays in step.
        contactDialog.setOnRefreshSelectUser(new OnRefreshSelectUser() {

            @Override
            public void onRefreshSelectNum() {
                refreshSelectUserNum(0);
            }
        });
        contactDialog.show();
    }

    @Override
    public void showEmptyView(int type) {
        Log.e("navi", "showEmptyView");
        // Hides the bottom bar with the call button along with the list, so nothing can be called
        // from an empty screen.
        smartRefreshLayout.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public WeakReference<Activity> getWeakReferenceActivity() {
        return null;
    }

    @Override
    public void refreshContactsData(ArrayList<DepartmentResultDto.SubDepartments> subs, List<CompanyUserInfo> notGroupedCompanyUserInfos) {
        Log.e("navi", "refreshContactsData");
        // Kept for sortCurrentOrganizetion, which sorts these same lists later.
        this.subs = subs;
        this.infos = notGroupedCompanyUserInfos;
        // The title shows the current department name only when department data exists; otherwise
        // the fixed title from setToolbar stays.
        if (InstantMeetingOperation.getInstance().getDepartmentData() != null) {
            title.setText(InstantMeetingOperation.getInstance().getDepartmentData().getDepName());
        }

        // Ends the spinner and then disables pull-to-refresh, so data is loaded once per visit and
        // later changes come through the presenter and the user-state observer.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.setEnableRefresh(false);
        // The third argument is the total company user count, not the size of the lists passed.
        contactAdapter.updateData(subs, notGroupedCompanyUserInfos,
                InstantMeetingOperation.getInstance().getCompanyUserData().size());
        contactAdapter.notifyDataSetChanged(false);
        recycle.requestLayout();
    }


    @Override
    public void showGroupDialog() {
        Log.e("navi", "showGroupDialog");

    }

    @Override
    public void dismissInviteDialog() {
        Log.e("navi", "dismissInviteDialog");

    }

    @Override
    public void showContactsView() {
        Log.e("navi", "showContactsView");
    }

    @Override
    public void showForceDialog() {
        Log.e("navi", "showForceDialog");


    }
}
