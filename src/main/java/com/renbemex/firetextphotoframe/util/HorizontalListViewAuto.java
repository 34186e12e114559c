package com.renbemex.firetextphotoframe.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontally scrolling list: a tap on an item calls the OnItemClickListener with its position.
 */
public class HorizontalListViewAuto extends Gallery {
    public HorizontalListViewAuto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
