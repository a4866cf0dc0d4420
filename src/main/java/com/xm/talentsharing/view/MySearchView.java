/*
 * Horizontal bar built in code: an EditText that takes all the spare width, followed by a text
 * button. The keyboard's search action and a button tap both call submit, which passes the trimmed
 * text to the listener set through setSearch; before a listener is set, searches are dropped.
 */
package com.xm.talentsharing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search field of the task list: the keyboard's search action or the 搜索 button passes the
 * trimmed text to toSearch.
 */
public class MySearchView extends LinearLayout {
    public interface Search {
        void toSearch(String text);
    }

    private Search search;
    private final EditText editText;

    public MySearchView(Context context) {
        this(context, null);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint("搜索任务");
        // A width of 0 with weight 1 gives the field whatever width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submit();
                    // Returning true consumes the search action; other actions return false so
                    // their default handling still runs.
                    return true;
                }
                return false;
            }
        });
        TextView button = new TextView(context);
        button.setText("搜索");
        // This padding is in raw pixels, not dp.
        button.setPadding(24, 12, 24, 12);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        addView(button);
    }

    public void setSearch(Search search) {
        this.search = search;
    }

    private void submit() {
        // Text made only of spaces is passed on as an empty string.
        if (search != null) search.toSearch(editText.getText().toString().trim());
    }
}
