/*
 * Text field that shows a clear icon at its right edge while it has focus and holds text. Tapping
 * the icon clears the text, hides the keyboard and notifies a ClearListener. The view listens to
 * its own focus and text changes to show or hide the icon. It keeps the caller's focus listener
 * separately and forwards focus events to it, so a caller cannot replace the internal one.
 */
package com.evdario.mall.widget.editText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

import com.evdario.mall.R;
import com.evdario.mall.util.DimenUtil;

public class ClearEditText extends EditText implements TextWatcher, OnFocusChangeListener {
    private Drawable clearIcon;
    private OnFocusChangeListener focusListener;
    private ClearListener callback;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor, attribute reading and the icon setup are skipped.
        if(!this.isInEditMode()) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
            Drawable icon = null;
            if(array != null) {
                // With no clearIcon set, the default close icon is used.
                icon = array.getDrawable(R.styleable.ClearEditText_clearIcon);
            }

            array.recycle();
            this.setClearTextIcon(icon);
        }
    }

    public void setClearTextIcon(Drawable icon) {
        if(icon == null) {
            icon = this.getResources().getDrawable(R.drawable.close);
        }

        icon.setBounds(0, 0, icon.getIntrinsicHeight(), icon.getIntrinsicHeight());
        this.clearIcon = icon;
        this.setClearIconVisible(false);
        // Registered through super because this class's setOnFocusChangeListener only stores the
        // caller's listener.
        super.setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
    }

    /**
     * Clears any error message as well, then tells the optional callback the field was emptied.
     */
    public void clearText() {
        DimenUtil.hideKeyboard(this.getContext(), this);
        this.setError(null);
        this.setText(null);
        if(this.callback != null) {
            this.callback.onClear();
        }

    }

    /**
     * Storing the caller's listener instead of installing it keeps this view as the real focus
     * listener; onFocusChange forwards each event.
     */
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            // On focus the icon shows only if text is present; losing focus always hides it.
            this.setClearIconVisible(this.getText().length() > 0);
        } else {
            this.setClearIconVisible(false);
        }

        if(this.focusListener != null) {
            this.focusListener.onFocusChange(view, hasFocus);
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        // The right compound drawable is non-null only while the icon is shown, so touches fall
        // through when it is hidden.
        if(this.getCompoundDrawables()[2] != null) {
            int x = (int)event.getX();
            // Hit area is the icon's width just inside the right padding, e.g. width 600, padding
            // 20 and icon 48 give x between 532 and 580, both ends excluded.
            if(x > this.getWidth() - this.getPaddingRight() - this.clearIcon.getIntrinsicWidth() && x < this.getWidth() - this.getPaddingRight()) {
                // Text clears on release; the whole gesture is consumed so the field does not take
                // it.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    this.clearText();
                }

                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Text set while the field is unfocused leaves the icon hidden.
        if(this.isFocused()) {
            this.setClearIconVisible(text.length() > 0);
        }

    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    public void afterTextChanged(Editable editable) {
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = this.getCompoundDrawables();
        // Only the right slot changes; any left, top and bottom drawables are kept.
        this.setCompoundDrawables(drawables[0], drawables[1], visible?this.clearIcon:null, drawables[3]);
    }

    public void setClearIconVisibleInOut(boolean show) {
        setClearIconVisible(show);
    }

    public void setCallback(ClearListener listener) {
        this.callback = listener;
    }

    public interface ClearListener {
        void onClear();
    }
}
