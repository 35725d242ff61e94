/*
 * Lays GridItems onto a grid with a fixed number of rows, filling column by column, and gives each
 * item a column and row. placeItems sizes the grid by summing the column spans of items that fit
 * the row count, then places the items in list order. placeItem scans columns left to right and
 * rows top to bottom for the first spot where canPlace finds the item's whole rectangle free. The
 * occupied array is indexed [column][row], and the occupancy and filled-column state carry over
 * from item to item within one placeItems call.
 */
package com.evdario.mall.widget.grid.placement;

import java.util.List;

import com.evdario.mall.widget.grid.GridItem;

public class RowGridPlacer implements GridDataListener {

    private List<?extends GridItem> items;

    /**
     * 行数
     */
    private int spanCount = 3;
    /**
     * 列数
     */
    private int columnCount;

    /**
     * Lowest column not yet known to be full; placeItem starts its scan here and allocate resets
     * it to 0.
     */
    private int nextColumn;
    
    private int[][] occupied;
    private int[] columnFilled;

    public RowGridPlacer(int spanCount) {
        if(spanCount >0)
            this.spanCount = spanCount;
    }

    @Override
    public void placeItems(List<? extends GridItem> items) {
        this.items = items;
        if(this.items == null || this.items.size() == 0)
            return;
        // Items taller than spanCount add no columns and are not placed; the sum is the width the
        // items would need if each had columns to itself.
        columnCount = countColumns();
        if (columnCount == 0)
            return;
        allocate();
        for (GridItem e : this.items) {
            if(e.getRowSpec() <= spanCount)
                placeItem(e);
        }
    }

    private int countColumns(){
        int rc = 0;
        for (GridItem e : items) {
            if(e.getRowSpec() <= spanCount)
                rc = rc + e.getColumnSpec();
        }
        return rc;
    }

    /**
     * 分配空间
     */
    private void allocate(){
        occupied = new int[columnCount][spanCount];
        columnFilled = new int[columnCount];
        // A new placement searches the new grid from its first column.
        nextColumn = 0;

        for (int i = 0; i < columnCount; i++) {
            columnFilled[i] = 0;
            for(int j = 0; j < spanCount ;j++){
                occupied[i][j] = 0;
            }
        }
    }

    // 查找合适的列
    private void placeItem(GridItem element) {
        int currentRow=0,currentColumn=0;
        int rowspan = element.getRowSpec();
        boolean firstNotFull = true;
        for (int indexColumn = nextColumn; indexColumn < columnCount; ++indexColumn) {
            if (columnFilled[indexColumn] == 1)
                continue;
            if (firstNotFull) {
                nextColumn = indexColumn;
                firstNotFull = false;
            }
            // Stops once the item no longer fits below: with spanCount 3 and rowspan 2, only rows
            // 0 and 1 are tried.
            for(int indexRow = 0 ; indexRow < spanCount && rowspan <= (spanCount - indexRow);indexRow++){
                if(1 == occupied[indexColumn][indexRow] )
                    continue;
                else if(canPlace(element,indexColumn,indexRow)){
                    element.setColumn(indexColumn);
                    element.setRow(indexRow);
                    currentColumn = indexColumn;
                    currentRow = indexRow;
                    for(int i = currentColumn ;i < element.getColumnSpec() + currentColumn ; i++){
                        for(int j = currentRow; j < element.getRowSpec() + currentRow ; j++){
                            occupied[i][j] = 1;
                        }
                    }
                    // The product of the column's 0/1 cells is 1 only when all are taken, and only
                    // the item's first column is checked. With spanCount 3, a 2-tall item at (0,0)
                    // followed by a 1-tall one at (0,2) marks column 0 filled.
                    int rc = 1;
                    for(int i = 0; i < spanCount;i++){
                        rc = rc * occupied[indexColumn][i];
                    }
                    if(1 == rc){
                        columnFilled[indexColumn] = 1;
                    }
                    return;
                }
            }
        }
    }

    private boolean canPlace(GridItem element,int currentColumn,int currentRow){
        for(int i = currentColumn ;i < element.getColumnSpec() + currentColumn ; i++){
            for(int j = currentRow; j < element.getRowSpec() + currentRow ; j++){
                if(occupied[i][j] == 1)
                    return false;
            }
        }
        return true;
    }
}
