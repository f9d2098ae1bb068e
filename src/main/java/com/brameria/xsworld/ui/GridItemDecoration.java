/*
 * Spaces a GridLayoutManager's items by splitting one gap size across neighbouring columns, and
 * adds a bottom gap to every row except the last; its Builder reuses the parent's setters and
 * builds this subclass.
 */
package com.brameria.xsworld.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the columns and rows of a GridLayoutManager; every column keeps the same width.
 */
public class GridItemDecoration extends LinearItemDecoration {

    private GridItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Casts the layout manager, so any other layout manager throws ClassCastException.
        int span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % span;
        // Rows are position / span; with 7 items and span 3, index 6 is in row 2, the same row as
        // the last item, so it gets no bottom gap.
        boolean lastRow = position / span == (state.getItemCount() - 1) / span;
        // Each item gives up about size - size/span horizontally, so columns stay equal and two
        // neighbours' facing offsets add up to size; span 3, size 30 gives column 0 (0, 20),
        // column 1 (10, 10), column 2 (20, 0).
        outRect.set(column * size / span, 0, size - (column + 1) * size / span, lastRow ? 0 : size);
    }

    public static class Builder extends LinearItemDecoration.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
