/*
 * Exercises the member bar and the home grid. ProgressView must draw before it has data and must
 * spread its dots over the width for the current number of items. GridBuilder must skip null items
 * and tag the first child when items are added to an empty grid. Both grid placers must start
 * again from row 0 and column 0 on each placeItems call, not carry on from an earlier one.
 */
package com.evdario.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.GridLayout;
import android.view.View;

import com.evdario.mall.widget.grid.GridBuilder;
import com.evdario.mall.widget.grid.GridItem;
import com.evdario.mall.widget.grid.placement.GridColumnStrategy;
import com.evdario.mall.widget.grid.placement.RowGridPlacer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The member bar's drawing and the home grid's building and placing. */
@RunWith(RobolectricTestRunner.class)
public class GridAndProgressTest {

    private final Context context = RuntimeEnvironment.application;

    private static List<GridItem> cells(int n) {
        List<GridItem> items = new ArrayList<>();
        // An anonymous GridItem with no overrides, enough for the builder and placers to set its
        // row and column.
        for (int i = 0; i < n; i++) items.add(new GridItem() { });
        return items;
    }

    @Test
    public void progressDrawsBeforeDataAndPlacesDotsForTheNewCount() {
        ProgressView bar = new ProgressView(context);
        // Measuring and laying out at 300 by 90 gives the view a size, so the first draw, made
        // with no data, runs with real bounds and must not throw.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 300, 90);
        bar.draw(new Canvas(Bitmap.createBitmap(300, 90, Bitmap.Config.ARGB_8888)));

        List<ProgressView.ProgressItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) items.add(new ProgressView.ProgressItem(new ArrayList<String>(), ProgressView.TYPE_DEFAULT));
        bar.setData(items);
        List<Float> dots = new ArrayList<>();
        // This Canvas subclass records each circle's x instead of drawing, so the dot positions
        // can be checked.
        bar.draw(new Canvas(Bitmap.createBitmap(300, 90, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dots.add(cx);
            }
        });
        // Three items split 300 into thirds of 100, and each dot sits at the centre of its third:
        // 50, 150 and 250.
        assertEquals(Arrays.asList(50f, 150f, 250f), dots);
    }

    @Test
    public void gridSkipsNullItemsAndTagsTheFirstOfItemsAddedToAnEmptyGrid() {
        GridLayout built = new GridLayout(context);
        GridBuilder.create(context, built).setCellSize(100, 100).setItemViewFactory((inflater, convertView, item) -> new View(context))
                .setItems(Arrays.asList(cells(1).get(0), null)).build();
        // Of the two items given, the null one produces no view, leaving 1 child.
        assertEquals(1, built.getChildCount());

        GridLayout added = new GridLayout(context);
        GridBuilder.create(context, added).setCellSize(100, 100).setItemViewFactory((inflater, convertView, item) -> new View(context))
                .addItems(cells(2));
        // addItems on an empty grid tags its first child with "first_grid_item".
        assertEquals("first_grid_item", added.getChildAt(0).getTag());
    }

    @Test
    public void placersStartAfreshForNewItems() {
        GridColumnStrategy columns = new GridColumnStrategy(2);
        columns.placeItems(cells(4));
        List<GridItem> again = cells(2);
        columns.placeItems(again);
        // After 4 items fill rows 0 and 1 of 2 columns, the next 2 items go to row 0 again, in
        // columns 0 and 1.
        assertEquals(Arrays.asList(0, 0, 0, 1), Arrays.asList(again.get(0).getRow(), again.get(1).getRow(), again.get(0).getColumn(), again.get(1).getColumn()));

        RowGridPlacer rows = new RowGridPlacer(2);
        rows.placeItems(cells(4));
        List<GridItem> next = cells(2);
        rows.placeItems(next);
        // RowGridPlacer fills by column instead: after 4 items, the next 2 start over down column
        // 0, in rows 0 and 1.
        assertEquals(Arrays.asList(0, 0, 0, 1), Arrays.asList(next.get(0).getColumn(), next.get(1).getColumn(), next.get(0).getRow(), next.get(1).getRow()));
    }
}
