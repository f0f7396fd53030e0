/*
 * Abstract full-screen contact picker dialog that shows the user selection held in the
 * InstantMeetingOperation singleton in a summary bar with a count, a list of names and a confirm
 * button. Subclasses build the views, assign the four select* view fields and implement showing
 * and hiding the bar. updateSelectData does nothing until all four views are set. Each time the
 * window regains focus, the bar is refreshed and the adapter redrawn, or the bar is hidden when
 * selection mode is off. The dialog listens on EventBus only while shown, and in group-creation
 * mode it closes itself on the close or create-success event.
 */
package com.drabefen.base.sdk.meeting.ui.contract;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.base.sdk.R;
import com.drabefen.base.sdk.meeting.ui.contact.BaseDto;
import com.drabefen.base.sdk.meeting.ui.contact.BaseSoftUtils;
import com.drabefen.base.sdk.meeting.ui.dialog.FullScreenWithStatusBarDialog;
import com.drabefen.manager.beans.DepartmentResultDto;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.aldenex.clientcommon.beans.CompanyUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's item click and check callbacks and the BaseSoftUtils list listener.
 * onCheckChange has an empty body here, so subclasses override it to react to checkbox changes.
 */
public abstract class BaseContactDialog extends FullScreenWithStatusBarDialog implements ContactAdapter.OnItemClickListener, View.OnClickListener, ContactAdapter.OnItemCheckListener, BaseSoftUtils.SoftListListener<CompanyUserInfo>{

    protected Activity activity;

    protected BaseSoftUtils<CompanyUserInfo> softUtils;

    protected List<CompanyUserInfo> companyUserInfos;

    protected DepartmentResultDto.SubDepartments subDepartments;

    // 是否是多人会控创建组
    protected boolean isCreateGroup;

    // 选人模块的IDView
    protected TextView selectNumberView;

    protected LinearLayout selectView;

    protected TextView selectNameView;

    protected TextView selectConfimView;

    protected ContactAdapter contactAdapter;

    /**
     * Passes true to the full-screen dialog base. isCreateGroup sets the two-user minimum for
     * confirming and makes the dialog close itself on group events.
     */
    public BaseContactDialog(Activity activity, boolean isCreateGroup) {
        super(activity, true);
        this.activity = activity;
        this.isCreateGroup = isCreateGroup;
    }

    @Override
    protected void initValues() {

    }

    /**
     * Acts only when the shared selection is empty: it clears the selection, posts the
     * close-create-group event and dismisses. With users selected it returns without doing
     * anything.
     */
    protected void showReallyCancelDialog() {
        if (InstantMeetingOperation.getInstance().getSelectUserData().isEmpty()) {
            InstantMeetingOperation.getInstance().clearSelectUserData();
            EventBus.getDefault().post(new BaseDto(BaseDto.ROOMLISTACTIVITY_CLOSE_CREATE_GROUP));
            dismiss();
            return;
        }

    }

    /**
     * Each display name is followed by a semicolon and a space, so two users A and B give "A; B;
     * ". An empty list gives an empty string.
     */
    protected String getSelectName(ArrayList<CompanyUserInfo> datas) {
        StringBuilder strBuilder = new StringBuilder();
        for (CompanyUserInfo companyUserInfo : datas) {
            strBuilder.append(companyUserInfo.getDisplayName());
            strBuilder.append("; ");
        }
        return strBuilder.toString();
    }

    /**
     * When the window regains focus, for example after another window on top closes, the bar is
     * rebuilt from the shared selection and the adapter fully redrawn. When selection mode is off,
     * the bar is hidden instead.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (InstantMeetingOperation.getInstance().getSelectState()) {
                updateSelectData();
                if (contactAdapter != null) {
                    contactAdapter.notifyDataSetChanged();
                }
            } else {
                hideSelectView();
            }
        }
    }

    /**
     * Needs all four summary views to be set by the subclass; otherwise it returns without any
     * effect.
     */
    protected void updateSelectData() {
        if (selectView == null || selectNumberView == null
                || selectNameView == null || selectConfimView == null) {
            return;
        }

        ArrayList<CompanyUserInfo> selectedUser = InstantMeetingOperation.getInstance().getSelectUserData();
        // Below 100 the count gets the highlight colour; at 100 or more the colour is left as it
        // was.
        if (selectedUser.size() < 100)
        {
            selectNumberView.setTextColor(activity.getResources().getColor(R.color.hst_textcolor_3290f6));
        }
        // Creating a group needs at least two selected users; otherwise one is enough. For
        // example, with one user selected the confirm button is enabled only outside group
        // creation. Disabling the button does not reset its text colour.
        if (isCreateGroup) {
            if (selectedUser.size() < 2) {
                selectConfimView.setEnabled(false);
            } else {
                selectConfimView.setTextColor(activity.getResources().getColor(R.color.hst_textcolor_3290f6));
                selectConfimView.setEnabled(true);
            }
        } else {
            if (selectedUser.size() < 1) {
                selectConfimView.setEnabled(false);
            } else {
                selectConfimView.setTextColor(activity.getResources().getColor(R.color.hst_textcolor_3290f6));
                selectConfimView.setEnabled(true);
            }
        }
        selectView.setVisibility(View.VISIBLE);
        selectNumberView.setText("" + selectedUser.size());
        selectNameView.setText(getSelectName(selectedUser));
    }

    protected abstract void showSelectView();

    protected abstract void hideSelectView();

    /**
     * Registering only when not already registered keeps EventBus from rejecting a second
     * registration if show runs twice.
     */
    @Override
    public void show() {
        super.show();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering here stops events from reaching a dismissed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Delivered on the main thread. Dialogs that are not creating a group ignore both events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void runOnMain(BaseDto baseDto) {
        if ((baseDto.getType() == BaseDto.ROOMLISTACTIVITY_CLOSE_CREATE_GROUP
                || baseDto.getType() == BaseDto.ROOMLISTACTIVITY_CREATE_GROUP_SUCCESS)
                && isCreateGroup) {
            dismiss();
        }
    }

    @Override
    public void onCheckChange() {

    }
}
