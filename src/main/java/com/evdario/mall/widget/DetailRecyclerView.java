/*
 * Lets the host decide whether drag gestures go to the list's children or are taken over by the
 * list itself.
 */
package com.evdario.mall.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DetailRecyclerView extends RecyclerView {

    boolean canChildScroll;

    public void setCanChildScroll(boolean canChildScroll) {
        this.canChildScroll = canChildScroll;
    }

    public DetailRecyclerView(Context context) {
        super(context);
    }

    public DetailRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes every ACTION_MOVE unless canChildScroll is set, so a child keeps the down event but
     * loses the gesture once it moves. Super is never called, so RecyclerView's own interception
     * logic is skipped.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch(e.getAction()){
            case MotionEvent.ACTION_MOVE:
                if (canChildScroll)
                    return false;
                else
                    return true;
        }

        return false;
    }
}
