/*
 * Builds its children in code in a fixed order: left button, right row, centred title, then a
 * full-width container for a custom centre view. Later children draw over earlier ones. The styled
 * attributes are read once, in the constructor. After that, screens change the bar only through
 * the getters and setCenterView, which hides the title and swaps the container's content.
 */
package com.evdario.mall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdario.mall.R;

/**
 * Title bar with a left image button, a centre title or custom view, and on the right a text, an
 * image button or a custom view; what shows comes from the ctb_* attributes. A background is
 * always set (white by default) because screens fade it with setAlpha.
 */
public class CustomTitleBar extends RelativeLayout {
    private ImageButton leftImageButton;
    private TextView centerTextView;
    private FrameLayout centerContainer;
    /**
     * Null until a centre layout attribute or setCenterView supplies a view.
     */
    private View centerCustomView;
    private ImageButton rightImageButton;
    private TextView rightTextView;
    /**
     * Null unless ctb_rightCustomView names a layout. It is only set in the constructor.
     */
    private View rightCustomView;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Checked before anything else, so a background given in XML or a style is kept and only a
        // missing one is filled.
        if (getBackground() == null) {
            setBackground(new ColorDrawable(Color.WHITE));
        }
        // Recycled at the end of the constructor, so every attribute read must come before that.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        // Converts 12dp to pixels with the display density; at density 2 it is 24px. It is used as
        // the side padding of the buttons and the right text.
        int padding = dp(12);

        leftImageButton = new ImageButton(context);
        // The generated id is needed because the centre container is positioned RIGHT_OF this
        // button.
        leftImageButton.setId(View.generateViewId());
        leftImageButton.setBackground(null);
        leftImageButton.setPadding(padding, 0, padding, 0);
        // Falls back to the back-arrow drawable when ctb_leftImage is absent. ctb_showLeft
        // defaults to true.
        leftImageButton.setImageResource(t.getResourceId(R.styleable.CustomTitleBar_ctb_leftImage, R.drawable.tittle_back));
        leftImageButton.setVisibility(t.getBoolean(R.styleable.CustomTitleBar_ctb_showLeft, true) ? VISIBLE : GONE);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftImageButton, leftParams);

        LinearLayout rightLayout = new LinearLayout(context);
        // The id is needed for the centre container's LEFT_OF rule.
        rightLayout.setId(View.generateViewId());
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView = new TextView(context);
        rightTextView.setPadding(padding, 0, padding, 0);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setTextColor(Color.parseColor("#434343"));
        rightTextView.setText(t.getString(R.styleable.CustomTitleBar_ctb_rightText));
        // Checked after setText, so a missing or empty ctb_rightText hides the view instead of
        // leaving its padding as empty space.
        rightTextView.setVisibility(rightTextView.length() > 0 ? VISIBLE : GONE);
        rightLayout.addView(rightTextView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightImageButton = new ImageButton(context);
        rightImageButton.setBackground(null);
        rightImageButton.setPadding(padding, 0, padding, 0);
        // A value of 0 means the attribute is absent. The button is then hidden but still created,
        // so getRightImageButton does not return null.
        int rightImage = t.getResourceId(R.styleable.CustomTitleBar_ctb_rightImage, 0);
        if (rightImage != 0) {
            rightImageButton.setImageResource(rightImage);
        } else {
            rightImageButton.setVisibility(GONE);
        }
        rightLayout.addView(rightImageButton, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int rightLayoutRes = t.getResourceId(R.styleable.CustomTitleBar_ctb_rightCustomView, 0);
        if (rightLayoutRes != 0) {
            // Inflated against rightLayout without attaching, so its XML layout params apply. It
            // is added last, so it sits right of the text and the button.
            rightCustomView = LayoutInflater.from(context).inflate(rightLayoutRes, rightLayout, false);
            rightLayout.addView(rightCustomView);
        }
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);

        // Centred on the whole bar's width rather than on the gap between the side views.
        centerTextView = new TextView(context);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerTextView.setTextColor(Color.parseColor("#333333"));
        centerTextView.setSingleLine(true);
        centerTextView.setText(t.getString(R.styleable.CustomTitleBar_ctb_centerText));
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerTextView, centerParams);

        // Custom centre views fill the space between the left button and the right views.
        centerContainer = new FrameLayout(context);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerParams.addRule(RIGHT_OF, leftImageButton.getId());
        containerParams.addRule(LEFT_OF, rightLayout.getId());
        // When an anchor is GONE, RIGHT_OF and LEFT_OF fall back to the parent edge. A hidden left
        // button therefore lets the container reach the left edge.
        containerParams.alignWithParent = true;
        addView(centerContainer, containerParams);
        int centerLayoutRes = t.getResourceId(R.styleable.CustomTitleBar_ctb_centerCustomView, 0);
        if (centerLayoutRes != 0) {
            // Goes through setCenterView, so a centre view from XML hides the title the same way a
            // runtime one does.
            setCenterView(LayoutInflater.from(context).inflate(centerLayoutRes, centerContainer, false));
        }
        t.recycle();
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Replaces the centre title (or a previous custom view) with this view, centred vertically.
     */
    public void setCenterView(View view) {
        // Clears any earlier custom view, so the container holds at most one.
        centerContainer.removeAllViews();
        // The title is only hidden, so getCenterTextView still works. Nothing in this class shows
        // the title again.
        centerTextView.setVisibility(GONE);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Keeps the view's own width and height when it has layout params, and wraps otherwise.
        // Gravity.CENTER centres it between the side views.
        centerContainer.addView(view, new FrameLayout.LayoutParams(lp != null ? lp.width : LayoutParams.WRAP_CONTENT,
                lp != null ? lp.height : LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        centerCustomView = view;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public View getCenterCustomView() {
        return centerCustomView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public View getRightCustomView() {
        return rightCustomView;
    }
}
