package com.evdario.mall.widget.status;

import com.evdario.mall.widget.status.views.StatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches a content view between its status views (by status tag) and the content itself.
 */
public class StatusLayoutManager {
    private final List<StatusView> statusViews = new ArrayList<>();

    public void addStatusView(StatusView statusView) {
        statusViews.add(statusView);
    }

    /**
     * Shows the status view added under this tag; an unknown tag only brings back the content.
     */
    public void showStatus(String status) {
        StatusView shown = null;
        // Every other view is hidden first and the match is shown last. hide() makes the content
        // visible again, so hiding after the show would undo it.
        for (StatusView view : statusViews) {
            if (view.getStatus().equals(status)) {
                shown = view;
            } else {
                view.hide();
            }
        }
        if (shown != null) {
            shown.show();
        }
    }

    public void showContent() {
        for (StatusView view : statusViews) {
            view.hide();
        }
    }
}
