/*
 * After the list draws its rows, the header row of the current section is drawn again over the top
 * edge, so it stays in view while its section scrolls. Header rows are marked by view type through
 * PinnedSectionListAdapter, even when ListView wraps the adapter for header or footer views. The
 * header view is built once per section and cached in pinnedView, with its position in
 * pinnedPosition. The data observer and setAdapter clear that position, which forces a rebuild on
 * the next draw.
 */
package com.alvivio.fangdd.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 滚动时把当前分组的标题行固定在列表顶部，下一个标题到来时把它顶上去
 */
public class PinnedSectionListView extends ListView {

	/**
	 * Adapters that want pinned rows implement this; a row is a section header when its view type
	 * returns true.
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private View pinnedView;
	/**
	 * -1 means no header is cached; dispatchDraw builds a new header view whenever the current
	 * section differs from this.
	 */
	private int pinnedPosition = -1;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			pinnedPosition = -1;
		}

		@Override
		public void onInvalidated() {
			pinnedPosition = -1;
		}
	};

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer is moved from the old adapter to the new one, so changes to a replaced
		// adapter no longer reset the cache.
		if (getAdapter() != null) {
			getAdapter().unregisterDataSetObserver(dataObserver);
		}
		pinnedPosition = -1;
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
	}

	private boolean isPinned(ListAdapter adapter, int position) {
		// When the list has header or footer views, the inner adapter answers which types are
		// pinned, while the view type comes from the outer adapter, whose positions include the
		// added rows.
		ListAdapter inner = adapter instanceof WrapperListAdapter
				? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
		return inner instanceof PinnedSectionListAdapter
				&& ((PinnedSectionListAdapter) inner).isItemViewTypePinned(adapter.getItemViewType(position));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		int first = getFirstVisiblePosition();
		if (adapter == null || getChildCount() == 0) {
			return;
		}
		//当前所在分组的标题行
		int section = first;
		// Walks back from the first visible row to the nearest header at or above it; the result
		// is -1 if there is none.
		while (section >= 0 && !isPinned(adapter, section)) {
			section--;
		}
		// Nothing is pinned when no section starts above, or when the first visible row is the
		// header itself and is still fully in place below the top padding.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (section != pinnedPosition) {
			pinnedView = adapter.getView(section, null, this);
			// The width is exactly the list's content width, and the height is left unspecified so
			// the header takes its natural height.
			pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
			pinnedPosition = section;
		}
		//下一个标题行进入顶部时把固定的标题顶上去
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (isPinned(adapter, first + i)) {
				// The next visible header pushes the pinned one up by their overlap and never
				// down: a next header 30 px below the padding with a 50 px pinned header gives an
				// offset of -20.
				offset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - pinnedView.getHeight());
				break;
			}
		}
		canvas.save();
		// The header was laid out at 0,0, so this translation places it at the padded top edge,
		// shifted up by the offset.
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		drawChild(canvas, pinnedView, getDrawingTime());
		canvas.restore();
	}
}
