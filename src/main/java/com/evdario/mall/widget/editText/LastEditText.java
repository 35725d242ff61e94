/*
 * Edit text that keeps the caret at the end of its text. Whenever the selection is a plain caret,
 * it moves the caret to the end, while range selections are left alone.
 */
package com.evdario.mall.widget.editText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LastEditText extends EditText {
    public LastEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LastEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastEditText(Context context) {
        super(context);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // A range selection (start differs from end) is kept so text can still be selected.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }
}
