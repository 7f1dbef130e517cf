/*
 * Keeps an ItemAdapter, a RecyclerView and a RecyclerHelper together in final fields set once by
 * the constructor, with no behaviour of its own.
 */
package com.lanbetec.photovideoalbum;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {
    public final ItemAdapter adapter;
    public final RecyclerView recyclerView;
    public final RecyclerHelper helper;

    public RecyclerBinding(ItemAdapter adapter, RecyclerView recyclerView, RecyclerHelper helper) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.helper = helper;
    }
}
