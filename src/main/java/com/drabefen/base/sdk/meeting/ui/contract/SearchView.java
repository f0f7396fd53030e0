package com.drabefen.base.sdk.meeting.ui.contract;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.base.sdk.R;

/**
 * The contact search box: a text field and its clear button.
 */
public class SearchView extends LinearLayout {

    EditText etSearch;
    private final TextView ivClear;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.hst_view_search, this);
        etSearch = findViewById(R.id.et_search);
        ivClear = findViewById(R.id.iv_clear);
    }

    /**
     * The box only opens the search: the field takes no input and a tap on it is a tap on this view.
     */
    public void setSearchEditClickAble() {
        etSearch.setFocusable(false);
        etSearch.setOnClickListener(v -> performClick());
    }

    /**
     * The clear button empties the field, then calls the callback.
     */
    public void setOnClearSearch(ClearCallBack callBack) {
        ivClear.setOnClickListener(v -> {
            etSearch.setText("");
            callBack.clearAciton();
        });
    }

    /**
     * Every change of the text is a search for the whole text ("" once it is emptied).
     */
    public void setOnClickSearch(SearchCallBack callBack) {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                callBack.searchAciton(s.toString());
            }
        });
    }

    public void setIvClearVisiable(int visibility) {
        ivClear.setVisibility(visibility);
    }
}
