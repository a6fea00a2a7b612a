/*
 * Holds the adapter and the selected position, both shared with subclasses. A subclass decides how
 * setAdapter wires in the adapter, keeps selectedPosition up to date and calls fireSelected when
 * the selection changes. The listener then gets the selected child, the position and the adapter's
 * item id, or a nothing-selected call.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group showing the items of an Adapter, one of which is selected (TosGallery lays them
 * out).
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    /**
     * The selected item changed.
     */
    public interface WheelItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    /**
     * Marks that nothing is selected: getSelectedView then returns null, and fireSelected reports
     * onNothingSelected.
     */
    public static final int INVALID_POSITION = -1;

    protected T adapter;
    protected int selectedPosition = INVALID_POSITION;
    private WheelItemSelectedListener onItemSelectedListener;

    public TosAdapterView(Context context) {
        super(context);
    }

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getAdapter() {
        return adapter;
    }

    public abstract void setAdapter(T adapter);

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public View getSelectedView() {
        // Treats the child index as the adapter position, which holds when one child is added per
        // item in adapter order, as TosGallery's rebuild does.
        return selectedPosition == INVALID_POSITION ? null : getChildAt(selectedPosition);
    }

    public void setOnItemSelectedListener(WheelItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public WheelItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    /**
     * Tells the listener about the current selection.
     */
    protected void fireSelected() {
        if (onItemSelectedListener == null) {
            return;
        }
        // A missing adapter also counts as nothing selected, so getItemId is reached only when an
        // adapter is present.
        if (selectedPosition == INVALID_POSITION || adapter == null) {
            onItemSelectedListener.onNothingSelected(this);
        } else {
            onItemSelectedListener.onItemSelected(this, getSelectedView(), selectedPosition,
                    adapter.getItemId(selectedPosition));
        }
    }
}
