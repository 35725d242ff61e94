/*
 * A mutable holder for one grid item's layout values: row, column, row and column spans, width,
 * height and position. Subclasses add the item itself. Nothing here checks the values, so callers
 * must keep spans positive and cells inside the grid.
 */
package com.evdario.mall.widget.grid;

/**
 * GridLayout中一个item的位置与跨度；width/height为0时按单元格尺寸计算
 */
public abstract class GridItem {

    /**
     * Spans start at 1, so an item covers a single cell unless set otherwise.
     */
    private int rowSpec = 1;
    private int columnSpec = 1;
    private int row;
    private int column;
    private int width;
    private int height;
    private int position;

    public int getRowSpec() {
        return rowSpec;
    }

    public void setRowSpec(int rowSpec) {
        this.rowSpec = rowSpec;
    }

    public int getColumnSpec() {
        return columnSpec;
    }

    public void setColumnSpec(int columnSpec) {
        this.columnSpec = columnSpec;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
