/*
 * Same minus, edit box and plus stepper as NumberInput, but its text watcher is not attached when
 * built. Callers attach or detach the watcher returned by getTextWatcher through addTextWatcher
 * and removeTextWatcher. That lets setNumber run with or without the listener being called.
 * setNumber sets the button states directly, so they follow values set in code even while the
 * watcher is detached. Typed changes update the buttons and reach the listener only while the
 * watcher is attached.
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

public class NumberInputForRecycle extends LinearLayout {

    private RecycleNumberChangeListener listener;

    public void setTextChange(RecycleNumberChangeListener listener) {
        this.listener = listener;
    }

    public interface RecycleNumberChangeListener {
        void onNumberChanged(int num);
    }

    private View plusButton;    //加
    private View minusButton;      //减
    private EditText inputEdit;         //输入框
    private int value = 0;
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;

    /**
     * Holds the single instance that getTextWatcher returns, so removing it later matches what was
     * added.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int currentTotal = StringUtils.toInt(inputEdit.getText().toString());
            if (currentTotal <= minValue) {
                minusButton.setEnabled(false);
            } else {
                minusButton.setEnabled(true);
            }
            if (currentTotal >= maxValue) {
                plusButton.setEnabled(false);
            } else {
                plusButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            inputEdit.setSelection(inputEdit.getText().length());
            if (null != listener) {
                listener.onNumberChanged(getNumber());
            }
        }
    };

    public NumberInputForRecycle(Context context) {
        this(context, null);
    }

    public NumberInputForRecycle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberInputForRecycle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_numberinput_layout, this, true);

        minusButton = findViewById(R.id.minus);
        inputEdit = findViewById(R.id.edit);
        plusButton = findViewById(R.id.plus);

        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(getNumber() - 1);
            }
        });
        if (value <= minValue) {
            minusButton.setEnabled(false);
        }
        inputEdit.requestFocus();
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputEdit.setBackground(null);
        // The watcher is not attached yet, so this initial value reaches no listener; setNumber
        // sets the buttons itself.
        if (value <= minValue) {
            setNumber(minValue);
        } else {
            if (value >= maxValue) {
                setNumber(maxValue);
            } else {
                setNumber(value);
            }
        }

        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(getNumber() + 1);
            }
        });
        if (value >= maxValue) {
            plusButton.setEnabled(false);
        }
    }

    //移除监听
    public void removeTextWatcher(TextWatcher textWatcher) {
        // Pass the same instance from getTextWatcher, or the watcher stays attached.
        inputEdit.removeTextChangedListener(textWatcher);
    }

    //添加监听
    public void addTextWatcher(TextWatcher textWatcher) {
        inputEdit.addTextChangedListener(textWatcher);
    }

    //获取当前的监听
    public TextWatcher getTextWatcher() {
        return textWatcher;
    }


    public int getNumber() {
        return StringUtils.toInt(inputEdit.getText().toString());
    }

    public void setNumber(int modifyValue) {
        inputEdit.setText(String.valueOf(modifyValue));
        // Repeats the watcher's checks so the buttons are right even when the watcher is detached,
        // e.g. setNumber(0) disables minus.
        if (modifyValue <= minValue) {
            minusButton.setEnabled(false);
        } else {
            minusButton.setEnabled(true);
        }
        if (modifyValue >= maxValue) {
            plusButton.setEnabled(false);
        } else {
            plusButton.setEnabled(true);
        }
    }
}
