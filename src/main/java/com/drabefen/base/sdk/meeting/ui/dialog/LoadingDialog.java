/*
 * Plain dialog that shows the loading layout with one line of text. The text comes from a string
 * resource at construction and can be replaced with updateText.
 */
package com.drabefen.base.sdk.meeting.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.drabefen.base.sdk.R;

/**
 * A progress dialog with one line of text.
 */
public class LoadingDialog extends Dialog {

    private final TextView textView;

    public LoadingDialog(Context context, int textRes) {
        super(context);
        // The content view must be set before findViewById, which would otherwise return null.
        setContentView(R.layout.hst_dialog_loading);
        textView = findViewById(R.id.hst_loading_text);
        textView.setText(textRes);
    }

    public void updateText(String text) {
        textView.setText(text);
    }
}
