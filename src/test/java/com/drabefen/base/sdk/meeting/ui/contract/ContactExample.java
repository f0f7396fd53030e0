package com.drabefen.base.sdk.meeting.ui.contract;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.base.sdk.R;
import com.drabefen.nativeapi.interfaces.OnlineManager;
import com.drabefen.stub.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Example: mvn -B test -Dtest=ContactExample starts the stub web API, logs zhangwei in, opens
 * ContactActivity and prints what it lists (users with their state icon).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactExample {

    @Test
    public void run() throws Exception {
        PlatformServer server = new PlatformServer();
        server.start();
        try {
            OnlineManager online = ContactScreensTest.login(server, "zhangwei", "zw123456");
            online.setUserState(1011, 1); // the server side: who is online or in a meeting
            online.setUserState(1012, 2);
            ContactActivity activity = ContactScreensTest.open(null);
            RecyclerView list = activity.findViewById(R.id.recycle);
            System.out.println("title: " + ((TextView) activity.findViewById(R.id.toolbar_text)).getText());
            List<String> rows = ContactScreensTest.rows(list);
            for (int i = 0; i < rows.size(); i++) {
                View status = list.getChildAt(i).findViewById(R.id.contacts_staff_status);
                System.out.println("  " + rows.get(i) + (status == null ? "" : " ["
                        + activity.getResources().getResourceEntryName(shadowOf(((ImageView) status).getDrawable()).getCreatedFromResId()) + "]"));
            }
        } finally {
            server.stop();
        }
    }
}
