/*
 * Leaves a size-pixel gap under every list item except the last and paints all space between each
 * child and its decorated bounds in one colour. Settings go through Builder, whose package-private
 * fields the subclass's builder inherits, and the colour resource is resolved once at
 * construction.
 */
package com.brameria.xsworld.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of one colour and size (px) between the rows of a vertical list.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Protected so GridItemDecoration can spread the same gap across columns.
     */
    protected final int size;
    private final Paint paint = new Paint();
    /**
     * Reused by onDraw for every child instead of allocating a new Rect each frame.
     */
    private final Rect bounds = new Rect();

    protected LinearItemDecoration(Builder builder) {
        size = builder.size;
        // colorRes stays 0 unless color() was called, and ContextCompat.getColor throws
        // Resources.NotFoundException for an id that names no resource.
        paint.setColor(ContextCompat.getColor(builder.context, builder.colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Compares with the adapter's item count, not the visible children, so only the final item
        // of the whole data set loses its gap.
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : size);
    }

    /**
     * Fills the space each item's offsets leave around it.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bounds include the child's margins and the offsets from getItemOffsets.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Left and right strips span the full decorated height while top and bottom strips
            // span only the child's width, so each corner is painted once.
            c.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            c.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(child.getLeft(), bounds.top, child.getRight(), child.getTop(), paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bounds.bottom, paint);
        }
    }

    public static class Builder {
        final Context context;
        int colorRes;
        int size;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public LinearItemDecoration build() {
            return new LinearItemDecoration(this);
        }
    }
}
