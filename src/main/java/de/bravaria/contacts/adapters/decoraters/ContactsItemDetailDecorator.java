/*
 * Gives every row the same offset on the left, right and bottom and adds it on top only for
 * adapter position 0; with 8, the first row has 8 all round.
 */
package de.bravaria.contacts.adapters.decoraters;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the rows: the given height below each row and above the first, and the same on the left
 * and right.
 */
public class ContactsItemDetailDecorator extends RecyclerView.ItemDecoration {

    private final int mVerticalSpaceHeight;

    public ContactsItemDetailDecorator(int mVerticalSpaceHeight) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mVerticalSpaceHeight;
        // Other rows keep top 0, since the row above already supplies its bottom offset.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mVerticalSpaceHeight;
        }
        outRect.left = mVerticalSpaceHeight;
        outRect.right = mVerticalSpaceHeight;
    }
}
