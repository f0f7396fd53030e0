package com.drabefen.base.sdk.meeting.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.drabefen.base.sdk.R;

/**
 * A dialog that fills the screen below the status bar. Subclasses set the content view, then call
 * initViews, initValues and initListener themselves.
 */
public abstract class FullScreenWithStatusBarDialog extends Dialog {

    /**
     * The context given to the constructor (an Activity for the contact dialogs).
     */
    protected Context context;

    public FullScreenWithStatusBarDialog(Context context, boolean cancelable) {
        super(context, R.style.HstFullScreenTheme);
        this.context = context;
        setCancelable(cancelable);
    }

    protected abstract void initViews();

    protected abstract void initValues();

    protected abstract void initListener();
}
