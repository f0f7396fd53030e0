/*
 * Single-method callback: implementers supply clearAciton, which takes no arguments and returns
 * nothing.
 */
package com.drabefen.base.sdk.meeting.ui.contract;

public interface ClearCallBack {
    void clearAciton();
}
