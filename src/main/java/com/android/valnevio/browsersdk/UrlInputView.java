package com.android.valnevio.browsersdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The title bar's address field: one line, Go on the keyboard, search suggestions below it.
 */
public class UrlInputView extends AppCompatAutoCompleteTextView {

    public UrlInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_GO);
    }
}
