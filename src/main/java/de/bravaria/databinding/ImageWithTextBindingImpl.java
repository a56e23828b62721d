/*
 * Shows a drawable and a text inside a constraint layout, driven by two plain values and no
 * observable objects, so only the setters trigger updates. Each setter stores its value, sets its
 * dirty bit and requests a rebind. executeBindings then takes and clears the bits and refreshes
 * only the views whose bits are set.
 */
package de.bravaria.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ImageWithTextBindingImpl extends ImageWithTextBinding {

    // Views
    private final ConstraintLayout mboundView0;



    public ImageWithTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ImageWithTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots are used because neither value is observable. Indices 0 to 2 are
        // the root, image and text, all found by tag since sViewsWithIds is null.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        imageView.setTag(null);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        textView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    /**
     * 0x1 stands for the image, 0x2 for the text and 0x4 for a full invalidate.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 takes the image and id 7 the text; any other id returns false.
        if (3 == variableId) {
            setImage((Integer) variable);
        }
        else if (7 == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setImage(int Image) {
        this.mImage = Image;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setText(String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field image
        int Image = mImage;
        // field text
        String Text = mText;

        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // Example: after setText alone dirtyFlags is 0x2, so 0x2 & 0x6 updates the text, while
            // 0x2 & 0x5 is 0 and the image is left alone.
            TextViewBindingAdapter.setText(this.textView2, Text);
        }
        // On the first pass the invalidate bit applies both views, using 0 and null if the setters
        // have not run yet.
        if ((dirtyFlags & 0x5L) != 0) {

            this.imageView.setImageResource(Image);
        }
    }
}
