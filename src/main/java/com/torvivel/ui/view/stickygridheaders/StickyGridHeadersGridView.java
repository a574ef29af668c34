/*
 * Wraps the given adapter in HeadersAdapter, which inserts a full row of placeholder Cells before
 * each run of items sharing a header id and pads the run's last row with more Cells. Every section
 * therefore starts on a new grid row. After the children are drawn, dispatchDraw paints each
 * section's header view across the content width at that row's top. The wrapper's column count
 * must match the grid's, so it is pushed in whenever the count is set or measured differently, and
 * click positions are mapped back through the entries list.
 */
package com.torvivel.ui.view.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with section headers: items of a {@link StickyGridHeadersSimpleAdapter} that share a
 * header id form a section, opened by its header drawn across the full width. Item clicks report
 * the position in the given adapter.
 */
public class StickyGridHeadersGridView extends GridView {

	/**
	 * Last value passed to setNumColumns, used while the grid has not yet settled its real count.
	 */
	private int requestedColumns;
	/**
	 * Inner width shared with Cell.onMeasure, which measures headers to it.
	 */
	private int contentWidth;
	private HeadersAdapter headersAdapter;

	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		requestedColumns = numColumns;
		if (headersAdapter != null) {
			headersAdapter.setColumns(columns());
		}
	}

	/**
	 * Measured count first, then the requested one, then 1, so the wrapper never gets 0 columns;
	 * rebuild takes a remainder by it.
	 */
	private int columns() {
		if (getNumColumns() > 0) {
			return getNumColumns();
		}
		return requestedColumns > 0 ? requestedColumns : 1;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (headersAdapter != null) {
			// Stops the previous wrapper from rebuilding when its adapter changes.
			headersAdapter.delegate.unregisterDataSetObserver(headersAdapter.observer);
		}
		headersAdapter = adapter == null ? null
				: new HeadersAdapter((StickyGridHeadersSimpleAdapter) adapter, columns());
		super.setAdapter(headersAdapter);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header and padding cells have negative entries and are skipped; the id passed on
				// is the wrapper's, which is the delegate's item id for real items.
				int adapterPosition = headersAdapter.entries.get(position);
				if (adapterPosition >= 0) {
					listener.onItemClick(parent, view, adapterPosition, id);
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Stored before super measures the children, since Cells read it while measuring.
		contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// An auto-fit grid knows its column count only after measuring; a different count rebuilds
		// the entries so the padding matches the real rows.
		if (headersAdapter != null && getNumColumns() > 0 && headersAdapter.columns != getNumColumns()) {
			headersAdapter.setColumns(getNumColumns());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Only the first Cell of a header row has drawHeader set; the canvas is moved to that
		// row's top, where the header is painted over the Cells.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof Cell && ((Cell) child).drawHeader) {
				canvas.save();
				canvas.translate(getPaddingLeft(), child.getTop());
				((Cell) child).header.draw(canvas);
				canvas.restore();
			}
		}
	}

	/**
	 * 网格里的占位格: 标题行的格子量出标题的高度 (第一个格子负责画标题); 段末补齐的格子取本行第一个格子的高度。
	 */
	private class Cell extends View {
		/**
		 * Header view this Cell takes its height from; both cell kinds in a header row point at
		 * it, so the whole row gets that height.
		 */
		View header;
		/**
		 * Used by padding Cells: the first view of the same row, whose measured height they copy.
		 */
		View reference;
		boolean drawHeader;

		Cell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// With neither header nor reference set, the Cell has height 0.
			int height = 0;
			if (header != null) {
				header.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = header.getMeasuredHeight();
				// dispatchDraw translates the canvas to the row before drawing, so the header is
				// laid out at the origin.
				header.layout(0, 0, contentWidth, height);
			} else if (reference != null) {
				height = reference.getMeasuredHeight();
			}
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	/** 给原适配器插入标题行和补齐格子 */
	private class HeadersAdapter extends BaseAdapter {
		/**
		 * Negative markers in entries, kept apart from real positions, which are 0 or more.
		 */
		private static final int HEADER = -1;
		private static final int HEADER_FILLER = -2;
		private static final int FILLER = -3;

		final StickyGridHeadersSimpleAdapter delegate;
		/**
		 * Must equal the grid's column count, or sections would not begin on row boundaries.
		 */
		int columns;
		/** >= 0: 原适配器的位置; 否则为 HEADER / HEADER_FILLER / FILLER */
		final List<Integer> entries = new ArrayList<Integer>();
		/** 每项所属段的第一个原位置 (标题用) */
		final List<Integer> sectionStarts = new ArrayList<Integer>();
		/**
		 * Header views by section start, offered back to the delegate as convertView when that
		 * header is built again.
		 */
		final SparseArray<View> headerViews = new SparseArray<View>();
		/**
		 * Item views by wrapper position, read by padding Cells for their row height.
		 */
		final SparseArray<View> itemViews = new SparseArray<View>();

		final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				// Rebuilds before notifying so the grid reads the new count.
				rebuild();
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				rebuild();
				notifyDataSetInvalidated();
			}
		};

		HeadersAdapter(StickyGridHeadersSimpleAdapter delegate, int columns) {
			this.delegate = delegate;
			this.columns = columns;
			delegate.registerDataSetObserver(observer);
			rebuild();
		}

		void setColumns(int columns) {
			this.columns = columns;
			rebuild();
			notifyDataSetChanged();
		}

		private void add(int entry, int sectionStart) {
			entries.add(entry);
			sectionStarts.add(sectionStart);
		}

		/**
		 * A section is a run of consecutive items with equal header ids; the same id appearing
		 * again later starts a new section.
		 */
		void rebuild() {
			entries.clear();
			sectionStarts.clear();
			int count = delegate.getCount();
			int i = 0;
			while (i < count) {
				long id = delegate.getHeaderId(i);
				add(HEADER, i);
				// columns - 1 header fillers complete the header row.
				for (int c = 1; c < columns; c++) {
					add(HEADER_FILLER, i);
				}
				int j = i;
				while (j < count && delegate.getHeaderId(j) == id) {
					add(j, i);
					j++;
				}
				// Pads the last row: 7 items in 3 columns leave rest 1, so 2 FILLERs follow; rest
				// 0 adds none.
				int rest = (j - i) % columns;
				for (int c = rest == 0 ? columns : rest; c < columns; c++) {
					add(FILLER, i);
				}
				i = j;
			}
		}

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public Object getItem(int position) {
			int entry = entries.get(position);
			return entry >= 0 ? delegate.getItem(entry) : null;
		}

		@Override
		public long getItemId(int position) {
			int entry = entries.get(position);
			return entry >= 0 ? delegate.getItemId(entry) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int entry = entries.get(position);
			return entry >= 0 && delegate.isEnabled(entry);
		}

		@Override
		public int getViewTypeCount() {
			// One extra type, numbered after the delegate's, is shared by all Cells so they are
			// recycled only into each other.
			return delegate.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int entry = entries.get(position);
			// Real items keep the delegate's own view type.
			return entry >= 0 ? delegate.getItemViewType(entry) : delegate.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int entry = entries.get(position);
			if (entry >= 0) {
				View view = delegate.getView(entry, convertView, parent);
				// Kept so padding Cells in the same row can copy this view's height.
				itemViews.put(position, view);
				return view;
			}
			// A recycled Cell's fields are reset below, since it may have served another role.
			Cell cell = convertView instanceof Cell ? (Cell) convertView : new Cell(getContext());
			int sectionStart = sectionStarts.get(position);
			cell.header = null;
			cell.reference = null;
			cell.drawHeader = entry == HEADER;
			if (entry == HEADER) {
				// Asks the delegate for the header of the section starting at sectionStart,
				// offering the last header built for it.
				View header = delegate.getHeaderView(sectionStart, headerViews.get(sectionStart), parent);
				headerViews.put(sectionStart, header);
				cell.header = header;
			} else if (entry == HEADER_FILLER) {
				// Shares the view the row's HEADER cell stored, so it takes its height only if
				// that cell got its view first.
				cell.header = headerViews.get(sectionStart);
			} else {
				// position - position % columns is the row's first cell, always a real item: with
				// 3 columns, position 8 reads position 6.
				cell.reference = itemViews.get(position - position % columns);
			}
			return cell;
		}
	}
}
