/*
 * A HorizontalScrollView that passes each scroll change, with the new and previous x and y
 * offsets, to one optional listener after the standard handling.
 */
package com.ixsalin.clinisys.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScroll extends HorizontalScrollView {

  public HorizontalScroll(Context context) {
    super(context);
  }

  public HorizontalScroll(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HorizontalScroll(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public interface ScrollViewListener {
    void onScrollChanged(HorizontalScroll scrollView, int x, int y, int oldx, int oldy);
  }

  /**
   * Holds one listener only: setting a new one replaces the old one, and null stops forwarding.
   */
  private ScrollViewListener scrollViewListener = null;

  public void onScrollChanged(int x, int y, int oldx, int oldy) {
    // The superclass handles the change first, so the view is up to date before the listener runs.
    super.onScrollChanged(x, y, oldx, oldy);
    if (scrollViewListener != null) {
      scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
    }
  }

  public void setScrollViewListener(ScrollViewListener scrollViewListener) {
    this.scrollViewListener = scrollViewListener;
  }
}
