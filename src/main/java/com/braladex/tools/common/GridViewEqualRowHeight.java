package com.braladex.tools.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that makes every cell in a full row as tall as the tallest cell in that row.
 */
public class GridViewEqualRowHeight extends GridView {

    
    /**
     * Set only through setNumColumns; a column count given any other way is not seen here, and
     * layoutChildren then uses the count GridView works out.
     */
    private int m_numColumns;

    
    public GridViewEqualRowHeight(Context context)
    {
        super(context);
    }

    
    public GridViewEqualRowHeight(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public GridViewEqualRowHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        
        final int childCount = getChildCount();
        // An auto-fit count (negative) or one not set here gives way to the count GridView works out.
        final int numColumns = (m_numColumns > 0) ? m_numColumns : getNumColumns();
        
        // Only complete rows are adjusted. With 7 children and 3 columns, rows 0-2 and 3-5 are
        // equalised and the seventh child is left as is.
        for (int i=0; i <= (childCount - numColumns); i = i+numColumns) {
            adjustGridViewRow(i, i+numColumns);
        }
    }

    /**
     * Adjust the heights of the views in the row in such a way as all of them
     * are the same height as the tallest of them.
     * @param startInd index of the first view in the row
     * @param endInd index after the last view in the row
     */
    
    private void adjustGridViewRow(int startInd, int endInd) {
        // Heights are read after super.layoutChildren, so they reflect the current layout pass.
        int maxHeight = 0;
        int childHeight=0;
        int i;
        //setMinimumHeight is like setting the height of the view. It prepares the attribute
        //and the view is actually redrawn when layoutChildren() is called
        for (i=startInd; i < endInd; i++) {
            View child = getChildAt(i);
            childHeight = child.getHeight();
            if(childHeight > maxHeight)
                maxHeight = childHeight;
        }
        for (i=startInd; i < endInd; i++) {
            /*
             * It seems we have to explicitly set the heights because if the children are just
             * observing the parents height via LayoutParams, the difference in the heights is
             * not propagated upwards. On the other hand if the height is measured directly,
             * the change is visible in the View but when those changes are pulled by a Parent
             * like GridView, the heights do not match.
             * There might be a cleaner way to do this but it works.
             */
            getChildAt(i).setMinimumHeight(maxHeight);
        }
    }
    
    
        
    /**
    * When using GridView.setNumColumns, we need to keep the value of the
    * property so we can exploit it in order to calculate the number of rows
    * made available evenly by that amount of columns.
    */
    @Override
    public void setNumColumns(int numColumns) {
        // Stored before passing on, because layoutChildren relies on this value to split children
        // into rows.
        m_numColumns=numColumns;
        super.setNumColumns(numColumns);
    }

}
