/*
 * Full-screen dialog that searches the shared company user list by keyword and shows the matches
 * with the same ContactAdapter rows as the contact screen. Typed keywords arrive through
 * searchAciton, go to the CompanyUserSoftImpl sorter, and come back through refreshUserList, which
 * fills the adapter; clearAciton empties it. While open it observes InstantMeetingOperation for
 * user state changes, and closing it posts to the "refresh_person_num" bus so the contact screen
 * re-reads the selected count.
 */
package com.drabefen.base.sdk.meeting.ui.contract;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.base.sdk.R;
import com.drabefen.base.sdk.meeting.ui.LiveDataBus;
import com.drabefen.base.sdk.meeting.ui.contact.CompanyUserSoftImpl;
import com.drabefen.base.sdk.meeting.ui.contact.util.AndroidUiHelper;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.aldenex.clientcommon.beans.CompanyUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class SearchDialog extends BaseContactDialog implements ClearCallBack, SearchCallBack {

    SearchView searchView;
    RecyclerView rvSearchResult;
    TextView noSearchView;
    Toolbar toolbar;
    TextView title;

    /**
     * Same as the contact screen's observer: a changed user is redrawn on the main thread; it is
     * added in initViews and removed in dismiss.
     */
    private Observer userStateObserver = (o, arg) -> {
        if (arg instanceof CompanyUserInfo) {
            Log.e("navi", "userStateObserver");
            HandlerUtils.postToMain(() -> contactAdapter.updateItem((CompanyUserInfo) arg));
        }
    };

    /**
     * The three init steps must run in this order: initValues needs the views found by initViews,
     * and initListener needs the adapter and sorter created by initValues.
     */
    public SearchDialog(Activity context, boolean isMeeting) {
        super(context, isMeeting);
        setContentView(R.layout.hst_dialog_search);
        initViews();
        initValues();
        initListener();
    }


    @Override
    protected void initViews() {
        searchView = findViewById(R.id.search_view);
        rvSearchResult = findViewById(R.id.rv_search_result);
        noSearchView = findViewById(R.id.tv_no_search);
        toolbar = findViewById(R.id.toolbar_top);
        title = findViewById(R.id.toolbar_text);
        selectView = findViewById(R.id.ll_select_view);
        selectNumberView = findViewById(R.id.tv_user_number);
        selectConfimView = findViewById(R.id.tv_confim);
        selectNameView = findViewById(R.id.tv_user_name);
        // Hidden until focus comes back with a selection; showSelectView and hideSelectView are no-ops.
        selectView.setVisibility(View.GONE);
        InstantMeetingOperation.getInstance().addObserver(userStateObserver);


    }

    @Override
    protected void initValues() {
        // companyUserInfos and the other fields set here are declared in BaseContactDialog; this
        // list is the adapter's backing list, refilled by refreshUserList.
        companyUserInfos = new ArrayList<>();
        contactAdapter = new ContactAdapter(context, companyUserInfos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvSearchResult.setLayoutManager(linearLayoutManager);
        rvSearchResult.setAdapter(contactAdapter);
        softUtils = new CompanyUserSoftImpl((Activity) context);
        title.setText("搜索联系人");
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(R.mipmap.hst_setting_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back posts to the bus before closing, and dismiss posts once more.
                LiveDataBus.getInstance().getLiveData(
                        "refresh_person_num").postValue(0);
                dismiss();
            }
        });
    }

    @Override
    protected void initListener() {
        searchView.setOnClearSearch(this);
        searchView.setOnClickSearch(this);
        selectConfimView.setOnClickListener(this);
        contactAdapter.setOnItemClickListener(this);
        contactAdapter.setOnItemCheckListener(this);
        softUtils.setListListener(this);
    }

    @Override
    public void clearAciton() {
        // Null lists with a count of 0 empty the result list.
        contactAdapter.updateData(null, null, 0);
        contactAdapter.notifyDataSetChanged();
        noSearchView.setVisibility(View.GONE);
        AndroidUiHelper.hideKeyBoard(context, searchView);
        searchView.clearFocus();
    }

    @Override
    public void show() {
        // Window attributes are set after super.show() so they apply to the shown window: full
        // screen, centered, with no decor padding.
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        searchView.etSearch.requestFocus();
        // The keyboard is requested 100 ms later, after the window has been laid out and focused,
        // so it opens on the search field.
        getWindow().getDecorView().postDelayed(() -> AndroidUiHelper.showKeyBoard(context, searchView.etSearch), 100);
    }

    @Override
    public void dismiss() {
        // Posting here lets the contact screen re-read its count, and removing the observer stops
        // updates to a closed dialog.
        LiveDataBus.getInstance().getLiveData("refresh_person_num").postValue(0);
        InstantMeetingOperation.getInstance().deleteObserver(userStateObserver);
        super.dismiss();
    }


    @Override
    public void searchAciton(String keyWord) {
        // The sorter is reloaded from the shared company data on each search, so results reflect
        // the latest user states.
        softUtils.setSortList(InstantMeetingOperation.getInstance().getCompanyUserData());
        // An empty keyword clears the results and hides the clear icon instead of searching.
        if (keyWord.isEmpty()) {
            searchView.setIvClearVisiable(View.INVISIBLE);
            contactAdapter.updateData(null, null, 0);
            contactAdapter.notifyDataSetChanged();
            noSearchView.setVisibility(View.GONE);
        } else {
            searchView.setIvClearVisiable(View.VISIBLE);
            // Matches come back through refreshUserList.
            softUtils.searchAndSortKeywordUsers(keyWord, 0, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view closes the dialog; other clicks routed here do nothing.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public void refreshUserList(List<CompanyUserInfo> infos, boolean isSearchAction) {
        // Lists not flagged as search results are ignored.
        if (!isSearchAction)
            return;
        // No match shows the empty-result text and hides the list; the previous results stay in
        // companyUserInfos but are not visible.
        if (infos.isEmpty()) {
            rvSearchResult.setVisibility(View.GONE);
            noSearchView.setVisibility(View.VISIBLE);
        } else {
            rvSearchResult.setVisibility(View.VISIBLE);
            noSearchView.setVisibility(View.GONE);
            // The backing list is replaced with the matches and the adapter is told the new count.
            companyUserInfos.clear();
            companyUserInfos.addAll(infos);
            contactAdapter.updateData(null, infos, infos.size());
            //如果处于多选状态
            if (InstantMeetingOperation.getInstance().getSelectState()) {
                contactAdapter.notifyDataSetChanged(true);
            } else {
                contactAdapter.notifyDataSetChanged(false);
            }

        }

    }

    @Override
    public void onItemClick(Object data, int viewType) {

    }

    @Override
    protected void hideSelectView() {
        // do nothing
    }

    @Override
    protected void showSelectView() {
        //do nothing
    }
}
