/*
 * A click saves the current text, disables the view, starts a CountDownTimer and then notifies the
 * listener. The timer's callbacks write the remaining seconds into the text and, at the end,
 * restore the saved text and enable the view again. Detaching cancels the timer.
 */
package com.evdario.mall.widget.textView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * "Get code" button: a tap starts a 60 second countdown shown in the text, disables the view
 * meanwhile and calls the listener at the start; the original text comes back at the end.
 */
public class CountDownTextView extends TextView {
    private static final int SECONDS = 60;
    private CountDownListener countDownListener;
    private CountDownTimer timer;
    private CharSequence normalText;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the countdown runs the view is disabled, so these clicks are not delivered
                // and no second timer starts.
                startCountDown();
            }
        });
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    private void startCountDown() {
        // The text is saved before the countdown replaces it, and onFinish puts it back.
        normalText = getText();
        setEnabled(false);
        // The timer runs for 60 s and ticks about once a second.
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are rounded up to whole seconds, so 59,400 ms shows
                // as 60s and 400 ms as 1s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(normalText);
                setEnabled(true);
            }
        }.start();
        if (countDownListener != null) {
            countDownListener.onCountDownStart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            // A cancelled CountDownTimer does not call onFinish, so a view detached mid-count
            // keeps its countdown text and stays disabled.
            timer.cancel();
        }
    }

    public interface CountDownListener {
        void onCountDownStart();
    }
}
