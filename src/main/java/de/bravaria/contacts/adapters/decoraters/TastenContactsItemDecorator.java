/*
 * Spaces the rows of a RecyclerView from one size: every row gets it left, right and below, the
 * first row also above. Both branches of the SDK check set the same bottom and top, so the offsets
 * come out the same on every Android version.
 */
package de.bravaria.contacts.adapters.decoraters;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TastenContactsItemDecorator extends RecyclerView.ItemDecoration {

    private final int mVerticalSpaceHeight;

    public TastenContactsItemDecorator(int mVerticalSpaceHeight)
    {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        if (Build.VERSION.SDK_INT < 21)
        {
            outRect.bottom = mVerticalSpaceHeight;
            if (parent.getChildAdapterPosition(view) == 0)
            {
                outRect.top = mVerticalSpaceHeight;
            }
        } else
        {
            outRect.bottom = mVerticalSpaceHeight;
            if (parent.getChildAdapterPosition(view) == 0)
            {
                outRect.top = mVerticalSpaceHeight;
            }
        }
        // Left and right are set outside the check, for every row alike.
        outRect.left = mVerticalSpaceHeight;
        outRect.right = mVerticalSpaceHeight;
    }
}
