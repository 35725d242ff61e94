/*
 * Builds a settings row by inflating a fixed layout into this RelativeLayout. When created from
 * XML, it then applies a title, optional left and right icons and the divider's visibility from
 * custom attributes. Callers fill the value text through getValue().
 */
package com.evdario.mall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdario.mall.R;

public class CustomSettingLayout extends RelativeLayout {

    private TextView titleView;
    private TextView valueView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private View divider;
    private String title;
    private int leftIconRes;
    private int rightIconRes;

    public CustomSettingLayout(Context context) {
        super(context);

        initViews(context);
    }

    /**
     * Only this constructor reads XML attributes, so a row built in code keeps its icons and
     * divider as the inflated layout defines them.
     */
    public CustomSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CustomSettingLayout);

        title = t.getString(R.styleable.CustomSettingLayout_csl_title);
        // -1 marks an absent attribute, so a missing icon makes its view GONE and takes no space.
        // The icon is set as a background, so it is stretched to the view's bounds.
        leftIconRes = t.getResourceId(R.styleable.CustomSettingLayout_csl_leftIcon, -1);
        rightIconRes = t.getResourceId(R.styleable.CustomSettingLayout_csl_rightIcon, -1);
        // The divider is shown unless the attribute is set to false.
        boolean isShow = t.getBoolean(R.styleable.CustomSettingLayout_csl_divider, true);
        titleView.setText(title);
        if (leftIconRes != -1) {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setBackgroundResource(leftIconRes);
        } else
            leftIcon.setVisibility(GONE);
        if (rightIconRes != -1) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setBackgroundResource(rightIconRes);
        } else
            rightIcon.setVisibility(GONE);
        if (isShow) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
        // The TypedArray goes back to the system pool here and must not be read after this line.
        t.recycle();
    }

    public void initViews(Context context) {
        // Attaching to this layout makes the inflated views its children, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.custom_set_layout, this, true);
        titleView = findViewById(R.id.tv_title);
        valueView = findViewById(R.id.value);
        leftIcon = findViewById(R.id.left_icon);
        rightIcon = findViewById(R.id.right_icon);
        divider = findViewById(R.id.divider);
    }

    public TextView getValue() {
        return valueView;
    }

}
