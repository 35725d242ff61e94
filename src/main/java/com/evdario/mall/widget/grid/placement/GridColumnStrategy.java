/*
 * Lays GridItems onto a grid with a fixed number of columns and gives each item a row and column.
 * placeItems sizes the grid by summing the row spans of items that fit the column count, then
 * places the items in list order. placeItem takes the first free spot, scanning rows top to bottom
 * and columns left to right, and uses canPlace to test the item's whole rectangle. The occupied
 * cells and the filled rows carry over from item to item within one placeItems call, and nextRow
 * lets later items skip leading rows that are already full.
 */
package com.evdario.mall.widget.grid.placement;

import java.util.List;

import com.evdario.mall.widget.grid.GridItem;

public class GridColumnStrategy implements GridDataListener {

    /**
     * common data
     */
    private List<?extends GridItem> items;
    /**
     * 行数
     */
    private int rowCount;
    /**
     * 列
     */
    private int spanCount = 3;

    /**
     * Lowest row not yet known to be full; placeItem starts its scan here and allocate resets it
     * to 0.
     */
    private int nextRow;

    /**
     * 指定位置用于标注已经被占据
     */
    private int[][] occupied;
    /**
     * 用于判断某些行是否被填满
     */
    private int[] rowFilled;

    public GridColumnStrategy(int spanCount){
        if(spanCount >0)
            this.spanCount = spanCount;
    }

    @Override
    public void placeItems(List<? extends GridItem> datas) {
        this.items = datas;
        if(this.items == null || this.items.size() == 0)
            return;
        // Items wider than spanCount add no rows and are not placed; the sum is the height the
        // items would need if each had rows to itself.
        rowCount = countRows();
        if (rowCount == 0)
            return;
        allocate();
        for (GridItem e : this.items) {
            if(e.getColumnSpec() <= spanCount)
                placeItem(e);
        }
    }

    private int countRows(){
        int rc = 0;
        for (GridItem e : items) {
            if(e.getColumnSpec() <= spanCount)
                rc = rc + e.getRowSpec();
        }
        return rc;
    }

    /**
     * 分配空间
     */
    private void allocate(){
        occupied= new int[rowCount][spanCount];
        rowFilled = new int[rowCount];
        // A new placement searches the new grid from its first row.
        nextRow = 0;

        for (int i = 0; i < rowCount; i++) {
            rowFilled[i] = 0;
            for(int j = 0; j < spanCount ;j++){
                occupied[i][j] = 0;
            }
        }
    }

    // 查找合适的列
    private void placeItem(GridItem element) {
        int currentRow=0,currentColumn=0;
        int colspan=element.getColumnSpec();
        boolean firstNotFull=true;
        for(int indexRow = nextRow ; indexRow < rowCount;++indexRow){
            if(rowFilled[indexRow] ==1 )
                continue;
            if(firstNotFull){
                nextRow = indexRow;
                firstNotFull=false;
            }
            // Stops once the item can no longer fit to the right: with spanCount 3 and colspan 2,
            // only columns 0 and 1 are tried.
            for(int indexColumn = 0 ; indexColumn < spanCount && colspan <= (spanCount - indexColumn) ;indexColumn++){
                if(1 == occupied[indexRow][indexColumn] )
                    continue;
                else if(canPlace(element,indexRow,indexColumn)){
                    element.setRow(indexRow);
                    element.setColumn(indexColumn);
                    currentRow = indexRow;
                    currentColumn = indexColumn;
                    //将空间占据
                    for(int i = currentRow ;i < element.getRowSpec() + currentRow ; i++){
                        for(int j = currentColumn; j < element.getColumnSpec() + currentColumn ; j++){
                            occupied[i][j] = 1;
                        }
                    }
                    // The product of the row's 0/1 cells is 1 only when every cell is taken, and
                    // only the item's top row is checked. Example with spanCount 3: a 2-wide item
                    // goes to (0,0), a 1-wide item lands at (0,2) and marks row 0 filled, so the
                    // next item starts at row 1.
                    int rc = 1;
                    for(int i = 0; i < spanCount;i++){
                        rc = rc * occupied[indexRow][i];
                    }
                    if(1 == rc){
                        rowFilled[indexRow] = 1;
                    }
                    return;
                }
            }
        }
    }

    private boolean canPlace(GridItem element,int currentRow,int currentColumn){
        for(int i = currentRow ;i < element.getRowSpec() + currentRow ; i++){
            for(int j = currentColumn; j < element.getColumnSpec() + currentColumn ; j++){
                if(occupied[i][j] == 1)
                    return false;
            }
        }
        return true;
    }

}
