/*
 * Gives each RecyclerView item a bottom gap of half the height passed in, and no other offset.
 */
package de.bravaria.journal.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that sets space below list entries
 */

public class JournalAllMsgsDecorater extends RecyclerView.ItemDecoration {

    private final int mVerticalSpaceHeight;

    public JournalAllMsgsDecorater(int mVerticalSpaceHeight) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Integer division halves the height, so 16 gives 8 and an odd value such as 5 gives 2.
        outRect.bottom = mVerticalSpaceHeight/2;
    }
}
