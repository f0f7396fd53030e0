/*
 * Screen that hosts a ContactFragment in its container and closes itself as soon as the
 * meeting_kick_user channel of LiveDataBus emits a value.
 */
package com.drabefen.base.sdk.meeting.ui.contract;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.drabefen.base.sdk.R;
import com.drabefen.base.sdk.meeting.ui.LiveDataBus;
import com.drabefen.base.sdk.meeting.ui.base.HstBaseActivity;

public class ContactActivity extends HstBaseActivity {

    /**
     * Any emitted value finishes the activity; the integer itself is ignored.
     */
    Observer<Integer> observer = new Observer<Integer>() {
        @Override
        public void onChanged(Integer s) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hst_activity_contact_list);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ContactFragment contactFragment = new ContactFragment();
        transaction.replace(R.id.fl_container, contactFragment);
        // Committing with state loss allowed avoids an exception if the activity state was already
        // saved, at the cost of possibly losing this transaction.
        transaction.commitAllowingStateLoss();

        LiveDataBus.getInstance().getLiveData("meeting_kick_user").observe(this, observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The observer is removed by hand, and then the channel is cleared on the bus, after the
        // activity's own teardown.
        LiveDataBus.getInstance().getLiveData("meeting_kick_user").removeObserver(observer);
        LiveDataBus.getInstance().clear("meeting_kick_user");
    }

}
