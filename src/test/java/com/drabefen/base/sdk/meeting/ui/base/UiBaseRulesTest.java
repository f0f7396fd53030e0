/*
 * Robolectric tests for two UI base rules: HstActivityManager.toActivity finishing the stack above
 * a target, and RecyclerViewAdapter's list handling and binding through its holder. Activities are
 * registered by hand, with one added twice, and the adapter's data is checked after a mixed run of
 * adds and a remove.
 */
package com.drabefen.base.sdk.meeting.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import uni.runshisoft.UNI91CC639.hst.HSTTestActivity;
import uni.runshisoft.UNI91CC639.wxapi.WXEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class UiBaseRulesTest {

    @Test
    public void toActivityFinishesEveryActivityAboveTheOneAskedFor() {
        Activity bottom = Robolectric.setupActivity(HSTTestActivity.class);
        Activity middle = Robolectric.setupActivity(WXEntryActivity.class);
        Activity top = Robolectric.setupActivity(WXEntryActivity.class);
        HstActivityManager manager = HstActivityManager.getInstance();
        manager.addActivity(bottom);
        manager.addActivity(middle);
        manager.addActivity(top);
        // top is registered twice. The duplicate must not stop the activities above the target
        // from finishing.
        manager.addActivity(top);

        // Finishes everything above the HSTTestActivity entry, here top and middle, and leaves
        // bottom running.
        manager.toActivity(HSTTestActivity.class);

        assertTrue(top.isFinishing());
        assertTrue(middle.isFinishing());
        assertFalse(bottom.isFinishing());
    }

    @Test
    public void adapterKeepsSingleItemsOnceAndBindsThem() {
        RecyclerViewAdapter<String> adapter = new RecyclerViewAdapter<String>() {
            @Override
            public RecyclerViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder<String>(new TextView(parent.getContext())) {
                    @Override
                    public void bindViewHolder(int position, String item) {
                        ((TextView) itemView).setText(position + item);
                    }
                };
            }
        };
        // A single add skips an item already present, so two adds give [a]. add(0, "b") gives [b,
        // a], and addAll appends both items without that check, giving [b, a, a, c]. Removing null
        // changes nothing.
        adapter.add("a");
        adapter.add("a");
        adapter.add(0, "b");
        adapter.addAll(Arrays.asList("a", "c"));
        adapter.remove(null);
        assertEquals(Arrays.asList("b", "a", "a", "c"), adapter.getData());
        // Index 4 is past the four items, and getItem returns null there.
        assertNull(adapter.getItem(4));

        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerViewHolder<String> holder = adapter.createViewHolder(parent, 0);
        // Position 3 holds "c", and the holder writes position plus item, so the text is "3c".
        adapter.bindViewHolder(holder, 3);
        assertEquals("3c", ((TextView) holder.itemView).getText().toString());
    }
}
