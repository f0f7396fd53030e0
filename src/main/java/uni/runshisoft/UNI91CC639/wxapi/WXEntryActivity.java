/*
 * Activity whose behavior comes entirely from AbsWXCallbackActivity; it adds no members.
 */
package uni.runshisoft.UNI91CC639.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
