// Stand-in for com.android.support:gridlayout-v7 (not served): the framework's GridLayout under the
// support name; layouts give it android:columnCount / android:rowCount.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayout extends android.widget.GridLayout {
    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
