/*
 * A Robolectric test of how ContactDialog reacts to BaseDto events posted on the default EventBus.
 * A dialog built with the last argument true closes on code 240 but not on 239, and one built with
 * false stays open.
 */
package com.drabefen.base.sdk.meeting.ui.contract;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drabefen.base.sdk.meeting.ui.contact.BaseDto;
import com.drabefen.manager.beans.DepartmentResultDto;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import uni.runshisoft.UNI91CC639.hst.HSTTestActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactDialogEventTest {

    @Test
    public void closeEventsDismissOnlyCreateGroupDialogs() {
        Activity activity = Robolectric.setupActivity(HSTTestActivity.class);
        // The last argument true marks the dialog as the create-group kind, which is the one these
        // events close.
        ContactDialog group = new ContactDialog(activity, new ArrayList<>(), new DepartmentResultDto.SubDepartments(), true);
        ContactDialog plain = new ContactDialog(activity, new ArrayList<>(), new DepartmentResultDto.SubDepartments(), false);
        group.show();
        plain.show();

        // Code 239 must leave even the group dialog open.
        EventBus.getDefault().post(new BaseDto(239));
        // Idling runs what the event delivery queued on the main looper before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(group.isShowing());

        // Code 240 closes only the group dialog, and the plain one keeps showing.
        EventBus.getDefault().post(new BaseDto(240));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(group.isShowing());
        assertTrue(plain.isShowing());
    }
}
