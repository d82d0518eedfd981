/*
 * Recycler view that swaps visibility with a separate empty view. An observer on the current
 * adapter rechecks the item count after changes, inserts and removes: at zero items the empty view
 * shows and the list hides, otherwise the reverse.
 */
package com.briravo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

	public View emptyView;


	public EmptyRecyclerView(Context context) {
		super(context);
	}

	public EmptyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Range changes and moves leave the item count unchanged, so they need no handling here.
	 */
	public final AdapterDataObserver dataObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			updateEmptyView();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			Log.i("EmptyRecyclerView", "onItemRangeInserted" + itemCount);
			updateEmptyView();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			updateEmptyView();
		}
	};

	/**
	 * Does nothing until both an empty view and an adapter are set. setAdapter and setEmptyView
	 * each call it, so the order of those two calls does not matter.
	 */
	public final void updateEmptyView() {
		if (null == emptyView || null == getAdapter()) {
			return;
		}

		boolean showEmptyView = getAdapter().getItemCount() == 0;
		emptyView.setVisibility(showEmptyView ? VISIBLE : GONE);
		setVisibility(showEmptyView ? GONE : VISIBLE);
	}


	@Override
	public void setAdapter(Adapter adapter) {
		Adapter oldAdapter = getAdapter();

		// The old adapter is unregistered first so it stops toggling visibility.
		if (null != oldAdapter) {
			oldAdapter.unregisterAdapterDataObserver(dataObserver);
		}

		super.setAdapter(adapter);

		if (null != adapter) {
			adapter.registerAdapterDataObserver(dataObserver);
		}

		updateEmptyView(); // we don't want to wait for the first data change event on the adapter, so we manually call it here
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		updateEmptyView();
	}
}
