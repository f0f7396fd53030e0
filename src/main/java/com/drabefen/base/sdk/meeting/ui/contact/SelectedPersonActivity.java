/*
 * Screen that lists the users currently selected in InstantMeetingOperation, with refresh and
 * load-more turned off. It closes when any value is posted on the meeting_kick_user_second_page
 * LiveDataBus channel. It returns RESULT_OK when the user leaves by the toolbar arrow or the back
 * key.
 */
package com.drabefen.base.sdk.meeting.ui.contact;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.base.sdk.R;
import com.drabefen.base.sdk.meeting.ui.LiveDataBus;
import com.drabefen.base.sdk.meeting.ui.base.HstBaseActivity;
import com.drabefen.base.sdk.meeting.ui.contact.adapter.SelectedAdapter;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 已选联系人
 */
public class SelectedPersonActivity extends HstBaseActivity {
    private SelectedAdapter selectedAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private Toolbar toolbar;

    /**
     * The posted value is ignored; any emission closes the screen.
     */
    Observer<Integer> observer = new Observer<Integer>() {
        @Override
        public void onChanged(Integer integer) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hst_activity_contact_selected);
        // initView must run first because it assigns the toolbar that setToolBar configures; in
        // the reverse order, setToolBar would use a null toolbar.
        initView();
        setToolBar();
    }

    public void setToolBar() {
        toolbar.setTitle("已选联系人");
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(R.mipmap.hst_setting_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is set whichever way the screen is left, so the caller gets the same
                // result from the toolbar arrow and the back key.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    public void initView() {
        smartRefreshLayout = findViewById(R.id.adapter);
        recyclerView = findViewById(R.id.recycle);
        toolbar = findViewById(R.id.toolbar_top);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        selectedAdapter = new SelectedAdapter(InstantMeetingOperation.getInstance().getSelectUserData());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(selectedAdapter);
        // Observing with this activity as the lifecycle owner ties delivery to its lifecycle, so
        // the observer fires only while the activity is active.
        LiveDataBus.getInstance().getLiveData("meeting_kick_user_second_page").observe(this, observer);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveDataBus.getInstance().getLiveData("meeting_kick_user_second_page").removeObserver(observer);
        LiveDataBus.getInstance().clear("meeting_kick_user_second_page");
    }
}
