/*
 * Shows how far a review has progressed by fetching the audit status once on creation and setting
 * three step icons, two arrows and the login button to match. Statuses "0" to "2" mark more steps
 * as done in turn, and only "2" enables login. "3" clears every step and shows the reason followed
 * by a link back to RegistAndUpLoadUI. Any other value matches no case and leaves the views as the
 * layout sets them.
 */
package com.evdario.mall.ui.usercenter.log;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseLogActivity;
import com.evdario.mall.bean.AuditStatusBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.ui.usercenter.LoginUI;
import com.evdario.mall.widget.CustomTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StepUI extends BaseLogActivity {

    /**
     * Kept as fields because the response callback updates them after onCreate has returned.
     */
    private TextView reasonText;
    private TextView loginButton;
    private ImageView menuIcon;
    private ImageView step1Arrow;
    private ImageView timeIcon;
    private ImageView step2Arrow;
    private ImageView rightIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);

        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        reasonText = findViewById(R.id.reason);
        loginButton = findViewById(R.id.login);
        menuIcon = findViewById(R.id.menu);
        step1Arrow = findViewById(R.id.down_1);
        timeIcon = findViewById(R.id.time);
        step2Arrow = findViewById(R.id.down_2);
        rightIcon = findViewById(R.id.right);

        // The listener is set unconditionally; whether the button responds depends on the enabled
        // state set from the response, and before it arrives the layout's state applies.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.start(getFragmentActivity(), LoginUI.class);
            }
        });

        // Requested on an IO thread and handled on the main thread, since the callback changes
        // views; a failure gets only the base observer's handling.
        ApiClient.getInstance().create(AccountApi.class).fetchAuditStatus()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AuditStatusBean>(getFragmentActivity(),false) {

                    @Override
                    public void onSuccess(AuditStatusBean response) {
                        // Each case sets all five images and the button, so no step keeps a state
                        // from the layout.
                        switch (response.getAuditStatus()) {
                            // Only the first step and its arrow are marked done; the waiting and
                            // final steps stay unchecked.
                            case "0":
                                //待审核
                                loginButton.setEnabled(false);
                                menuIcon.setImageResource(R.drawable.menu_checked);
                                step1Arrow.setImageResource(R.drawable.step_down_checked);
                                timeIcon.setImageResource(R.drawable.time_unchecked);
                                step2Arrow.setImageResource(R.drawable.step_down_unchecked);
                                rightIcon.setImageResource(R.drawable.right_unchecked);
                                break;
                            // The first two steps and both arrows are done; the final step stays
                            // unchecked.
                            case "1":
                                //审核中
                                loginButton.setEnabled(false);
                                menuIcon.setImageResource(R.drawable.menu_checked);
                                step1Arrow.setImageResource(R.drawable.step_down_checked);
                                timeIcon.setImageResource(R.drawable.time_checked);
                                step2Arrow.setImageResource(R.drawable.step_down_checked);
                                rightIcon.setImageResource(R.drawable.right_unchecked);
                                break;
                            // All steps are done; this is the only case that enables login.
                            case "2":
                                //审核通过
                                loginButton.setEnabled(true);
                                menuIcon.setImageResource(R.drawable.menu_checked);
                                step1Arrow.setImageResource(R.drawable.step_down_checked);
                                timeIcon.setImageResource(R.drawable.time_checked);
                                step2Arrow.setImageResource(R.drawable.step_down_checked);
                                rightIcon.setImageResource(R.drawable.right_checked);
                                break;
                            case "3":
                                // Every step is shown unchecked and login stays disabled.
                                loginButton.setEnabled(false);
                                menuIcon.setImageResource(R.drawable.menu_unchecked);
                                step1Arrow.setImageResource(R.drawable.step_down_unchecked);
                                timeIcon.setImageResource(R.drawable.time_unchecked);
                                step2Arrow.setImageResource(R.drawable.step_down_unchecked);
                                rightIcon.setImageResource(R.drawable.right_unchecked);
                                //设置审核不通过原因
                                reasonText.setText(response.getReason());
                                SpannableString spannableString = new SpannableString("重新申请！");
                                // Tapping the appended text opens the registration form again; the
                                // span's style drops the underline and colours it red.
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        ActivityNavigator.start(getFragmentActivity(), RegistAndUpLoadUI.class);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint paint) {
                                        super.updateDrawState(paint);
                                        paint.setUnderlineText(false);
                                        paint.setColor(Color.RED);
                                    }
                                }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                reasonText.append(spannableString);
                                // Needed so taps reach the ClickableSpan inside the TextView.
                                reasonText.setMovementMethod(LinkMovementMethod.getInstance());
                                break;
                        }
                    }
                });
    }
}
