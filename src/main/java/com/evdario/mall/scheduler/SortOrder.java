/*
 * Sort-order values as string constants, both numeric codes and asc/desc words.
 */
package com.evdario.mall.scheduler;

/**
 * 排序方式
 */
public interface SortOrder {

    String SORT_NEWEST = "1";

    /**
     * 顺序
     */
    String SORT_ASC = "asc";

    /**
     * 逆序
     */
    String SORT_DESC = "desc";

    String SORT_DEFAULT = "4";
}
