/*
 * Works in two passes of the RecyclerView: getItemOffsets reserves headerOffset pixels above each
 * item the callback marks as a section start, and onDrawOver paints a header into that space after
 * the items are drawn. One TextView, created on first draw and never attached, is given each title
 * in turn, sized to the list width and the header height, and drawn through a translated canvas.
 * In sticky mode the top visible item also gets a header, clamped to the top edge.
 */
package com.JaldaTor.transform905009.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Section headers for a vertical list: the first item of each section gets room above it, and
 * the section's title is drawn there. With sticky headers on, the title of the section at the top
 * of the list stays pinned at the top while its items scroll under it.
 */
public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Tells the decoration where sections start and what their titles are.
     */
    public interface SectionCallback {
        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }

    /**
     * Both the height of the reserved space and the exact height of every header.
     */
    private final int headerOffset;
    private final boolean sticky;
    private final SectionCallback sectionCallback;

    /**
     * Shared for every header drawn, which is why it is re-measured each time its text changes.
     */
    private TextView headerView;

    public RecyclerSectionItemDecoration(int headerHeight, boolean sticky, @NonNull SectionCallback sectionCallback) {
        this.headerOffset = headerHeight;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // Items without an adapter position get no space.
        if (pos != RecyclerView.NO_POSITION && sectionCallback.isSection(pos)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (headerView == null) {
            headerView = createHeaderView(parent);
        }

        // Only the first child with a valid position gets the sticky header.
        boolean first = true;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;

            // A header is drawn above each section start and, when sticky, for the top item.
            if ((first && sticky) || sectionCallback.isSection(position)) {
                // In sticky mode this asks for the title at any top position, not only at section
                // starts, so the callback must answer for every position.
                headerView.setText(sectionCallback.getSectionHeader(position));
                fixLayoutSize(headerView, parent);
                drawHeader(c, child, headerView);
            }
            first = false;
        }
    }

    private void drawHeader(Canvas c, View child, View header) {
        c.save();
        if (sticky) {
            // Clamping to 0 pins the header: with a 48px header and an item top of 100 it is drawn
            // at 52, with a top of 20 at 0. A section header drawn later in the loop paints over
            // it where they meet.
            c.translate(0, Math.max(0, child.getTop() - header.getHeight()));
        } else {
            // Without sticky the header fills exactly the space getItemOffsets reserved above the
            // item.
            c.translate(0, child.getTop() - header.getHeight());
        }
        header.draw(c);
        c.restore();
    }

    private TextView createHeaderView(RecyclerView parent) {
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        return view;
    }

    /**
     * Measures and lays out the header at the list's width and the header height, since it is
     * drawn by hand and never attached.
     */
    private void fixLayoutSize(View view, RecyclerView parent) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(headerOffset, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
