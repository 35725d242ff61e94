/*
 * Fills a GridLayout from a list of GridItems and drives focus effects on the views it creates.
 * Callers chain the setters and then call build(). build() first lets the data listener place the
 * items, derives the column and row counts from their spans, then sizes, positions and adds one
 * view per item, with an optional shadow row at the end. The builder registers itself as the focus
 * and click listener of every item view. On focus it scales the view, brings it to the front,
 * refreshes the shadow bitmap and plays a sound; clicks are passed on with the item read through
 * GridItemHost.
 */
package com.evdario.mall.widget.grid;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;

import com.evdario.mall.widget.grid.placement.GridDataListener;
import com.evdario.mall.widget.grid.listener.GridItemClickListener;
import com.evdario.mall.widget.grid.listener.GridItemFactory;
import com.evdario.mall.widget.grid.listener.OnItemFocusListener;
import com.evdario.mall.widget.grid.util.ViewCapture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将GridItem列表填充到GridLayout中，并处理焦点动画与阴影
 */
public class GridBuilder implements View.OnFocusChangeListener,
        View.OnClickListener {

    /**
     * Animation length in milliseconds, as AnimatorSet.setDuration takes it.
     */
    private final static long DEFAULT_DURATION = 200;

    private Context context;
    private GridLayout gridLayout;
    private LayoutInflater inflater;
    private ViewRecycler recycler;
    private GridItemFactory itemViewFactory;
    private GridItemClickListener clickListener;
    private GridDataListener dataListener;
    private OnItemFocusListener focusListener;
    private View.OnKeyListener keyListener;

    private List<? extends GridItem> items;

    /**
     * setExtraSize stores twice the given sizes, and the focus scale adds them to the item size;
     * setExtraSize(10, 10) on a 200px wide item gives scaleX (20 + 200) / 200 = 1.1.
     */
    private float extraWidth = 0;
    private float extraHeight = 0;
    /**
     * Used only when neither extra size is positive.
     */
    private float focusScale = 1;

    private int cellWidth = 200;
    private int cellHeight = 200;

    private int verticalSpacing = 5;
    private int horizontalSpacing = 5;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;

    /**
     * Both start at 1, and computeSpans can only raise them.
     */
    private int rowCount = 1;
    private int columnCount = 1;

    private long animationDuration = DEFAULT_DURATION;
    private ImageView shadowView;
    private int shadowVisibility = View.GONE;
    private boolean soundEnabled = true;

    private GridBuilder(Context context, GridLayout gridLayout) {
        this.context = context;
        this.gridLayout = gridLayout;
        inflater = LayoutInflater.from(context);

        // Default margins are off so the only gaps are the spacing margins set in addItem;
        // unclipped children and padding let a scaled, focused view draw past its cell and the
        // grid bounds.
        this.gridLayout.setUseDefaultMargins(false);
        this.gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        this.gridLayout.setClipChildren(false);
        this.gridLayout.setClipToPadding(false);
    }

    //创建一个GridBuilder
    public static GridBuilder create(Context context, GridLayout gridLayout) {
        return new GridBuilder(context, gridLayout);
    }

    //设置item尺寸
    public GridBuilder setCellSize(int width, int height) {
        this.cellWidth = width;
        this.cellHeight = height;
        return this;
    }

    //设置间距
    public GridBuilder setUniformSpacing(int spacing) {
        this.verticalSpacing = spacing;
        this.horizontalSpacing = spacing;
        return this;
    }

    public GridBuilder setSpacing(int vertical, int horizontal) {
        this.verticalSpacing = vertical;
        this.horizontalSpacing = horizontal;
        return this;
    }

    //设置内边距
    public GridBuilder setPadding(int top, int bottom, int left, int right) {
        this.paddingTop = top;
        this.paddingBottom = bottom;
        this.paddingLeft = left;
        this.paddingRight = right;
        return this;
    }

    //设置音效
    public GridBuilder setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
        return this;
    }

    //设置添加item
    private GridBuilder addItem(GridItem item) {
        // With no factory, or when it returns null, the item gets no view. A view the recycler saw
        // removed from the grid is offered for reuse.
        View itemView = null;
        if (itemViewFactory != null)
            itemView = itemViewFactory.createView(inflater,
                    recycler != null ? recycler.getRecycledView() : null, item);

        if (itemView != null) {
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // 计算项目宽度和高度
            params.width = (item.getWidth() > 0 ? item.getWidth()
                    : item.getColumnSpec() * cellWidth)
                    + ((item.getColumnSpec() > 1 && item.getWidth() <= 0) ?
                    horizontalSpacing * (item.getColumnSpec() - 1) : 0);
            params.height = (item.getHeight() > 0 ? item.getHeight()
                    : item.getRowSpec() * cellHeight)
                    + ((item.getRowSpec() > 1 && item.getHeight() <= 0) ?
                    verticalSpacing * (item.getRowSpec() - 1) : 0);

            // The computed size is written back into the item so animateFocusIn and
            // animateFocusOut can work out scale ratios from it.
            if (item.getWidth() <= 0)
                item.setWidth(params.width);
            if (item.getHeight() <= 0)
                item.setHeight(params.height);

            params.rowSpec = GridLayout.spec(item.getRow(), item.getRowSpec());
            params.columnSpec = GridLayout.spec(item.getColumn(), item.getColumnSpec());

            // Spacing goes in as a top or left margin only after the first row or column. This
            // matches the gaps already added inside multi-cell items, so edges line up.
            if (item.getRow() > 0)
                params.topMargin = verticalSpacing;
            if (item.getColumn() > 0)
                params.leftMargin = horizontalSpacing;

            itemView.setLayoutParams(params);
            itemView.setFocusable(true);
            itemView.setClickable(true);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnKeyListener(keyListener);
            // The view's own click sound is off; onFocusChange turns it on only to play the
            // navigation sound.
            itemView.setSoundEffectsEnabled(false);

            //item焦点初始在第一个
            if (gridLayout.getChildCount() == 0 && (items == null || items.isEmpty() || item == items.get(0)))
                itemView.setTag("first_grid_item");

            gridLayout.addView(itemView);
        }

        return this;
    }


    public GridBuilder setItems(List<? extends GridItem> items) {
        this.items = items;
        return this;
    }

    public GridBuilder setShadowVisibility(int visibility) {
        this.shadowVisibility = visibility;
        return this;
    }

    public GridBuilder setAnimationDuration(long duration) {
        this.animationDuration = duration;
        return this;
    }

    public GridBuilder setExtraSize(float width, float height) {
        this.extraWidth = 2 * width;
        this.extraHeight = 2 * height;
        return this;
    }

    public GridBuilder setFocusScale(float scale) {
        this.focusScale = scale;
        return this;
    }

    public GridBuilder setDataListener(GridDataListener listener) {
        this.dataListener = listener;
        return this;
    }

    //计算网格数量
    private void computeSpans() {
        // For each starting row it sums the column spans of the items there, and for each starting
        // column it sums their row spans; the largest sums become columnCount and rowCount. Items
        // in row 0 with columnSpec 2 and 1 give 3 columns. An item is counted only under its
        // starting row and column.
        Map<Integer, Integer> rowSpans = new HashMap<Integer, Integer>();
        Map<Integer, Integer> columnSpans = new HashMap<Integer, Integer>();

        for (GridItem item : this.items) {
            // Null entries are skipped, as build skips them.
            if (item == null)
                continue;

            int row = item.getRow();
            int column = item.getColumn();

            if (rowSpans.containsKey(row))
                rowSpans.put(row, rowSpans.get(row) + item.getColumnSpec());
            else
                rowSpans.put(row, item.getColumnSpec());

            if (columnSpans.containsKey(column))
                columnSpans.put(column, columnSpans.get(column) + item.getRowSpec());
            else
                columnSpans.put(column, item.getRowSpec());
        }

        for (Integer key : rowSpans.keySet()) {
            int value = rowSpans.get(key);
            if (value >= this.columnCount)
                this.columnCount = value;
        }
        for (Integer key : columnSpans.keySet()) {
            int value = columnSpans.get(key);
            if (value >= this.rowCount)
                this.rowCount = value;
        }
    }

    //展示适配器
    public void build() {
        // The data listener runs before the empty check and before rows and columns are read by
        // computeSpans.
        if (this.dataListener != null)
            this.dataListener.placeItems(this.items);

        if (this.items == null || this.items.size() == 0)
            return;

        this.computeSpans();
        this.gridLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Only the column count is set on the layout; rowCount is used to place the shadow.
        this.gridLayout.setColumnCount(this.columnCount);

        // 阴影
        if (shadowVisibility != View.GONE) {
            // The shadow takes one extra row after the item rows, and addShadow places it at
            // rowCount - 1.
            this.rowCount = this.rowCount + 1;
        }

        // Null entries are skipped, as computeSpans does.
        for (GridItem item : this.items)
            if (item != null)
                this.addItem(item);

        // The shadow is added after every item view exists.
        if (this.shadowVisibility != View.GONE)
            addShadow();
    }

    //添加item
    public void addItems(List<? extends GridItem> items) {
        // Appends views with the current cell size and spacing; it neither recomputes columnCount
        // nor moves the shadow.
        if (items != null)
            for (GridItem item : items)
                this.addItem(item);
    }

    //添加阴影
    private void addShadow() {
        shadowView = new ImageView(this.context);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // Spans every column plus the gaps between them; 3 columns of 200 with spacing 5 give 3 *
        // 200 + 5 * 2 = 610. The height is one cell.
        params.width = this.columnCount * this.cellWidth
                + (this.columnCount > 1 ? this.horizontalSpacing * (this.columnCount - 1) : 0);
        params.height = this.cellHeight;

        params.rowSpec = GridLayout.spec(this.rowCount - 1, 1);
        params.columnSpec = GridLayout.spec(0, columnCount);

        shadowView.setLayoutParams(params);
        shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bitmap is set before the shadow view joins the grid, with an offset of 0.
        updateShadow(0);

        this.gridLayout.addView(shadowView);
        shadowView.setVisibility(this.shadowVisibility);

    }

    private void updateShadow(int deltaY) {
        // Only VISIBLE refreshes the bitmap; with INVISIBLE the shadow view stays in the grid
        // without one.
        if (shadowView != null && shadowVisibility == View.VISIBLE) {
            // ViewCapture builds the bitmap from the grid with the bottom padding and offset, then
            // ViewCapture.process turns it into the shadow image.
            Bitmap bitmap = ViewCapture.capture(this.gridLayout, paddingBottom, deltaY);
            bitmap = ViewCapture.process(bitmap);
            shadowView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Views that do not implement GridItemHost, such as the shadow ImageView, are ignored.
        if (view instanceof GridItemHost) {
            GridItem item = ((GridItemHost) view).getGridItem();
            if (this.focusListener != null)
                this.focusListener.onItemFocusChange(item, view, hasFocus);
            if (hasFocus) {
                // bringToFront moves the view to the end of the child list so its scaled-up form
                // draws over its neighbours; invalidate redraws the grid with the new order.
                view.bringToFront();
                this.gridLayout.invalidate();
                animateFocusIn(view, item);
                updateShadow(this.cellHeight);
                // playSoundEffect plays only while sound effects are enabled on the view, so they
                // are turned on just for this call and off again.
                if (this.soundEnabled) {
                    view.setSoundEffectsEnabled(true);
                    view.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
                    view.setSoundEffectsEnabled(false);
                }
            } else {
                animateFocusOut(view, item);
                // On focus loss the shadow is refreshed only if no child of the grid still has
                // focus.
                if (gridLayout.getFocusedChild() == null)
                    updateShadow(this.cellHeight);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from views that are not GridItemHost, or when no click listener is set, are
        // dropped.
        if (this.clickListener != null && view instanceof GridItemHost)
            this.clickListener.onItemClick(((GridItemHost) view).getGridItem(), view);
    }

    public GridBuilder setClickListener(GridItemClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public GridBuilder setFocusListener(OnItemFocusListener listener) {
        this.focusListener = listener;
        return this;
    }

    public GridBuilder setKeyListener(View.OnKeyListener listener) {
        this.keyListener = listener;
        return this;
    }

    public GridBuilder setRecycler(ViewRecycler recycler) {
        this.recycler = recycler;
        return this;
    }

    private void animateFocusIn(View view, GridItem item) {
        // No animation runs when there is no extra size and the scale is 1.
        if (0 != this.extraWidth || 0 != this.extraHeight
                || 1 != this.focusScale) {
            float itemWidth = item.getWidth();
            float itemHeight = item.getHeight();
            // A positive extra size takes precedence over focusScale; the target scale is the
            // enlarged size over the item's stored size.
            if (this.extraWidth > 0 || this.extraHeight > 0) {
                animateScaleWithDuration(view,
                        1,
                        1,
                        (this.extraWidth + itemWidth) / itemWidth,
                        (this.extraHeight + itemHeight) / itemHeight,
                        animationDuration);
            } else {
                animateScaleWithDuration(view, 1, 1, this.focusScale, this.focusScale,
                        animationDuration);
            }
        }
    }

    private void animateFocusOut(View view, GridItem item) {
        if (0 != this.extraWidth || 0 != this.extraHeight
                || 1 != this.focusScale) {
            float itemWidth = item.getWidth();
            float itemHeight = item.getHeight();
            // Runs the same scale as animateFocusIn in reverse, from the enlarged size back to 1.
            if (this.extraWidth > 0 || this.extraHeight > 0) {
                animateScaleWithDuration(view,
                        (this.extraWidth + itemWidth) / itemWidth,
                        (this.extraHeight + itemHeight) / itemHeight,
                        1,
                        1,
                        animationDuration);
            } else {
                animateScaleWithDuration(view, this.focusScale, this.focusScale, 1, 1,
                        animationDuration);
            }
        }
    }

    //焦点动画
    public static void animateScale(View viewItem, float startX,
                                    float startY, float endX, float endY) {
        animateScaleWithDuration(viewItem, startX, startY, endX, endY,
                DEFAULT_DURATION);
    }

    public static void animateScaleWithDuration(View viewItem, float startX,
                                                float startY, float endX, float endY, long duration) {

        // The "scaleX" and "scaleY" property names map to the View's setScaleX and setScaleY. Both
        // animations start from the given start values, not from the view's current scale.
        ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(viewItem,
                "scaleX", startX, endX);
        ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(viewItem,
                "scaleY", startY, endY);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(duration);
        animSet.playTogether(scaleAnimationX, scaleAnimationY);
        animSet.start();
    }

    public GridBuilder setItemViewFactory(GridItemFactory itemViewFactory) {
        this.itemViewFactory = itemViewFactory;
        return this;
    }
}
