/*
 * Passes each change in scroll position to one optional listener, after the base ScrollView has
 * handled the change.
 */
package com.ixsalin.clinisys.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class VerticalScroll extends ScrollView {

	/**
	 * Only one listener is held: setting a new one replaces the old, and passing null stops
	 * forwarding.
	 */
	private ScrollViewListener scrollViewListener = null;

	public interface ScrollViewListener {

		/**
		 * Receives the view itself together with the new and previous horizontal and vertical
		 * scroll offsets.
		 */
		void onScrollChanged(VerticalScroll scrollView, int x, int y, int oldx, int oldy);
	}

	public VerticalScroll(Context context) {
		super(context);
	}

	public VerticalScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

}
