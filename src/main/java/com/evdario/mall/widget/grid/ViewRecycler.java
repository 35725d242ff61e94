/*
 * Tracks which child views are in a GridLayout and which have been removed, by listening to the
 * grid's hierarchy changes. GridBuilder asks it for a removed view so its item factory can reuse
 * that view instead of inflating a new one.
 */
package com.evdario.mall.widget.grid;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 记录GridLayout中移除的子View，以便复用
 */
public class ViewRecycler {

    private GridLayout gridLayout;
    private Queue<View> attachedViews;
    private Queue<View> detachedViews;

    public ViewRecycler(GridLayout gridLayout) {
        this.gridLayout = gridLayout;
        attachedViews = new LinkedBlockingQueue<>();
        detachedViews = new LinkedBlockingQueue<>();
        registerHierarchyListener();
    }

    /**
     * 注册Hierarchy监听
     */
    private void registerHierarchyListener(){
        // A ViewGroup holds a single hierarchy listener, so this replaces any listener already set
        // on the grid.
        gridLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                attachedViews.add(child);
                // A re-added view is dropped from the detached queue so it cannot be handed out
                // while it is in the grid.
                detachedViews.remove(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                detachedViews.add(child);
                attachedViews.remove(child);
            }
        });
    }

    public View getRecycledView(){
        // Returns views in the order they were removed, each one once, and null when none are
        // waiting. The view stays out of both queues until it is added to the grid again.
        return detachedViews.size() > 0 ? detachedViews.poll() : null;
    }
}
