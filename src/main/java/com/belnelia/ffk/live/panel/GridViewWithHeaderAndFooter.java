package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GridView with full-width header rows above its cells and footer rows below them. A header or
 * footer takes the first cell of its row, stretched over the whole width; the other cells of the
 * row, and those after the last item, are empty spacers as high as a row's first cell.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Told about a touch that falls on no cell; returning true consumes it.
     */
    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int action);
    }

    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    private final Map<View, FullWidthLayout> containers = new HashMap<View, FullWidthLayout>();
    private final WrapperAdapter wrapper = new WrapperAdapter();
    private OnTouchInvalidPositionListener invalidPositionListener;
    private int lastColumns = -1;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        wrapper.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        wrapper.notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        if (footers.remove(view)) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        invalidPositionListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        wrapper.setInner(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With auto-fit columns the count is known only now; the rows must be counted again.
        if (getNumColumns() != lastColumns) {
            lastColumns = getNumColumns();
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (invalidPositionListener != null
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION
                && invalidPositionListener.onTouchInvalidPosition(ev.getActionMasked())) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    private FullWidthLayout containerOf(View view) {
        FullWidthLayout container = containers.get(view);
        if (container == null) {
            container = new FullWidthLayout(getContext());
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            containers.put(view, container);
        }
        return container;
    }

    /**
     * Lays its child out over the grid's whole inner width instead of one column.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int realLeft = GridViewWithHeaderAndFooter.this.getPaddingLeft();
            if (realLeft != left) {
                offsetLeftAndRight(realLeft - left);
            }
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Empty cell as high as the first cell of its row.
     */
    private static class Spacer extends View {
        private final View rowView;

        Spacer(Context context, View rowView) {
            super(context);
            this.rowView = rowView;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowView.getMeasuredHeight());
        }
    }

    private class WrapperAdapter extends BaseAdapter {
        private ListAdapter inner;
        private View rowStartView;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        void setInner(ListAdapter adapter) {
            if (inner != null) {
                inner.unregisterDataSetObserver(observer);
            }
            inner = adapter;
            if (inner != null) {
                inner.registerDataSetObserver(observer);
            }
        }

        private int innerCount() {
            return inner == null ? 0 : inner.getCount();
        }

        /**
         * Cells of the inner items, padded up to whole rows.
         */
        private int itemCells() {
            int cols = columns();
            return (innerCount() + cols - 1) / cols * cols;
        }

        @Override
        public int getCount() {
            return (headers.size() + footers.size()) * columns() + itemCells();
        }

        /**
         * The inner position of a cell, or -1 for a header, footer or padding cell.
         */
        private int innerPosition(int position) {
            int index = position - headers.size() * columns();
            return index >= 0 && index < innerCount() ? index : -1;
        }

        /**
         * The header or footer view of the row a cell is in, or null.
         */
        private View rowView(int position) {
            int cols = columns();
            int headerCells = headers.size() * cols;
            if (position < headerCells) {
                return headers.get(position / cols);
            }
            int footerIndex = (position - headerCells - itemCells()) / cols;
            return position >= headerCells + itemCells() ? footers.get(footerIndex) : null;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = innerPosition(position);
            return index >= 0 && inner.isEnabled(index);
        }

        @Override
        public Object getItem(int position) {
            int index = innerPosition(position);
            return index >= 0 ? inner.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            int index = innerPosition(position);
            return index >= 0 ? inner.getItemId(index) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return inner != null && inner.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return inner == null ? 1 : inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = innerPosition(position);
            return index >= 0 ? inner.getItemViewType(index) : ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = innerPosition(position);
            View rowView = rowView(position);
            View view;
            if (index >= 0) {
                view = inner.getView(index, convertView, parent);
            } else if (rowView != null && position % columns() == 0) {
                view = containerOf(rowView);
            } else {
                view = new Spacer(getContext(), rowStartView);
            }
            // A row's cells are made from its first one on, so the spacers of a row can follow
            // the height of its first cell.
            if (position % columns() == 0) {
                rowStartView = view;
            }
            return view;
        }
    }
}
