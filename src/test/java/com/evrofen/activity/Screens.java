package com.evrofen.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Lays views out at phone size, as a screen would, so that a list's rows exist. */
public final class Screens {

    public static void layOut(View view) {
        // The width is fixed at 1080 and the height may grow up to 4000, so the list binds every
        // row that fits before it is laid out at its measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    public static View row(RecyclerView list, int position) {
        layOut(list);
        // findViewHolderForAdapterPosition returns null for a row that is not bound, and that
        // throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Screens() {
    }
}
