/*
 * Watches the touch stream of the RecyclerView it is added to. When a GestureDetector sees a
 * gesture end as a single tap over a row, it calls the listener with that row view and its adapter
 * position.
 */
package com.ixronix.missghana.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a RecyclerView row into onItemClick with that row's view and adapter position.
 * The touch is not consumed, so the row's own click listeners still run.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes GestureDetector.onTouchEvent return true for the up event
                // of a tap, which is the event onInterceptTouchEvent waits for.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && mGestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1) for a row whose adapter position
            // is not known, such as one being removed.
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        // Always false, so the RecyclerView never routes the rest of a gesture to onTouchEvent,
        // which is left empty.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
