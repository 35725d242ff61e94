/*
 * Numeric stepper built from a minus button, an edit box and a plus button. Every change of text
 * runs the watcher. The watcher enables or disables the buttons against minValue and maxValue,
 * moves the caret to the end, and reports the parsed value to the listener. The buttons step by
 * one from the current parsed text through setNumber, so they go through the same watcher. Bounds
 * are not enforced on typed text; only the buttons are disabled.
 */
package com.evdario.mall.widget.editText;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evdario.mall.R;
import com.evdario.mall.util.StringUtils;

/**
 * Description:数字输入框
 */

public class NumberInput extends LinearLayout {

    private NumberChangeListener listener;

    public void setTextChange(NumberChangeListener listener) {
        this.listener = listener;
    }

    public interface NumberChangeListener {
        void onNumberChanged(int num);
    }

    private View increaseButton;
    private View decreaseButton;
    private EditText inputEdit;
    private int value = 0;
    private int minValue = 0;
    /**
     * With these defaults and value 0, the field starts at "0" with minus disabled and plus
     * enabled.
     */
    private int maxValue = Integer.MAX_VALUE;
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-parses the whole text rather than using the changed range. Example: "5" enables
            // both buttons, while "0" disables minus.
            int currentTotal = StringUtils.toInt(inputEdit.getText().toString());
            if (currentTotal <= minValue) {
                decreaseButton.setEnabled(false);
            } else {
                decreaseButton.setEnabled(true);
            }
            if (currentTotal >= maxValue) {
                increaseButton.setEnabled(false);
            } else {
                increaseButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            inputEdit.setSelection(inputEdit.getText().length());
            if (null != listener) {
                // Runs on every change, including the initial setNumber, but no listener can be
                // set yet during construction.
                listener.onNumberChanged(getNumber());
            }
        }
    };

    public NumberInput(Context context) {
        this(context, null);
    }

    public NumberInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_numberinput_layout, this, true);

        decreaseButton = findViewById(R.id.minus);  //减
        inputEdit = findViewById(R.id.edit);        //编辑框
        increaseButton = findViewById(R.id.plus);   //加

        decreaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No clamping here; staying in range relies on the button being disabled at the
                // limit.
                setNumber(getNumber() - 1);
            }
        });
        if (value <= minValue) {
            decreaseButton.setEnabled(false);
        }
        inputEdit.requestFocus();
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputEdit.setBackground(null);
        // Added before the first setNumber so that the initial value already sets the button
        // states.
        inputEdit.addTextChangedListener(textWatcher);
        if (value <= minValue) {
            setNumber(minValue);
        } else {
            if (value >= maxValue) {
                setNumber(maxValue);
            } else {
                setNumber(value);
            }
        }

        increaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(getNumber() + 1);
            }
        });
        if (value >= maxValue) {
            increaseButton.setEnabled(false);
        }
    }


    public int getNumber() {
        return StringUtils.toInt(inputEdit.getText().toString());
    }

    public void setNumber(int modifyValue) {
        inputEdit.setText(String.valueOf(modifyValue));
    }
}
