/*
 * Holds the settings item's title and subtitle strings and applies them to the views in
 * executeBindings. setSubtitleText sets dirty bit 1, setTitleText bit 2 and invalidateAll bit 4,
 * and executeBindings applies only the parts whose bits are set. The subtitle is two-way: on a
 * full rebind a text watcher is attached whose listener feeds the TextView's text back through
 * setSubtitleText. The title only flows from the variable to the view. Setters and executeBindings
 * share mDirtyFlags under a lock on this.
 */
package de.bravaria.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.bravaria.R;

public class SettingsItemBindingImpl extends SettingsItemBinding {

    @SuppressLint("RestrictedApi")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Icon and divider have no binding expressions and are found by id at slots 3 and 4. The
        // root, title and subtitle at 0, 1 and 2 are found by tag.
        sViewsWithIds.put(R.id.open_callback_number_icon, 3);
        sViewsWithIds.put(R.id.view8, 4);
    }

    public SettingsItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SettingsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: both variables are plain strings, so nothing is registered and
        // onFieldChange has nothing to route.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (TextView) bindings[2], (TextView) bindings[1], (View) bindings[4]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.settingsSubtitle.setTag(null);
        this.settingsTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Every subtitle edit stores the new text and schedules a rebind. That rebind writes the same
     * text back through TextViewBindingAdapter.setText, which returns early when the contents are
     * unchanged, so an edit does not loop.
     */
    private InverseBindingListener settingsSubtitleandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String settingsSubtitleString = TextViewBindingAdapter.getTextString(settingsSubtitle);
            String SubtitleTextObj = mSubtitleText;
            setSubtitleText(settingsSubtitleString);
        }
    };

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 6 and 8 select the subtitle and the title. Any other id returns false, telling the
        // caller this binding has no such variable.
        if (6 == variableId) {
            setSubtitleText((String) variable);
        } else if (8 == variableId) {
            setTitleText((String) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setSubtitleText(@Nullable String SubtitleText) {
        this.mSubtitleText = SubtitleText;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setTitleText(@Nullable String TitleText) {
        this.mTitleText = TitleText;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @SuppressLint("RestrictedApi")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String SubtitleTextObj = this.mSubtitleText;
        String TitleTextObj = this.mTitleText;

        // Mask 5 is subtitle bit 1 plus full-rebind bit 4. Example: after setTitleText only bit 2
        // is set, so 2 & 5 is 0 and the subtitle is left alone, while 2 & 6 refreshes the title.
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.settingsSubtitle, SubtitleTextObj);
        }
        // Only a full rebind attaches the watcher, so it is set up once after construction rather
        // than on each subtitle change.
        if ((dirtyFlags & 4) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.settingsSubtitle, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, settingsSubtitleandroidTextAttrChanged);
        }
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.settingsTitle, TitleTextObj);
        }
    }
}
