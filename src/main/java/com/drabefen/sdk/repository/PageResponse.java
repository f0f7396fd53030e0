package com.drabefen.sdk.repository;

import java.util.List;

/**
 * One page of a paged query; pages start at 1.
 */
public class PageResponse<T> {

    private int currentPage;
    private int pageSize;
    private int totalRowsAmount;
    private List<T> items;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalRowsAmount() {
        return totalRowsAmount;
    }

    public List<T> getItems() {
        return items;
    }
}
