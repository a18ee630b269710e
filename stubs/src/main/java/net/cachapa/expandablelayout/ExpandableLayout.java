// Stand-in for cachapa's ExpandableLayout (not served): a FrameLayout whose content is shown (expanded) or
// hidden (collapsed); it starts as its android:visibility says (visible = expanded).
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    public void setExpanded(boolean expand) {
        setVisibility(expand ? VISIBLE : GONE);
    }
}
