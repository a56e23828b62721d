/*
 * Keeps the seven weekday buttons of a schedule row in step with an FmcSchedule, marking each
 * button selected when the matching day flag is true. The schedule itself is observed in slot 0
 * from the moment setItem is called. Both a new item and a change notified by the item set dirty
 * bit 0x1 and request a rebind. executeBindings takes and clears the bits under the lock; if 0x1
 * or the invalidate bit 0x2 is set, it reads all seven flags and applies them. The duration text
 * and delete icon are only located here.
 */
package de.bravaria.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.shared.api.ifmc.model.FmcSchedule;

public class IfmcScheduleItemBindingImpl extends IfmcScheduleItemBinding {

    public IfmcScheduleItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private IfmcScheduleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 7 hold Monday to Sunday in layout order, while the parent constructor takes
        // the buttons in alphabetical order, so the indices passed look shuffled; slots 8 and 9
        // are found by id.
        super(bindingComponent, root, 1, (LinearLayout) bindings[0], (ImageView) bindings[9], (TextView) bindings[8], (AppCompatButton) bindings[5], (AppCompatButton) bindings[1], (AppCompatButton) bindings[6], (AppCompatButton) bindings[7], (AppCompatButton) bindings[4], (AppCompatButton) bindings[2], (AppCompatButton) bindings[3]);
        // Only the views found by tag are cleared here; tvDuration and ivDelete, found by id, are
        // not touched.
        container.setTag(null);
        tvFriday.setTag(null);
        tvMonday.setTag(null);
        tvSaturday.setTag(null);
        tvSunday.setTag(null);
        tvThursday.setTag(null);
        tvTuesday.setTag(null);
        tvWednesday.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvDuration, 8);
        sViewsWithIds.put(R.id.ivDelete, 9);
    }

    /**
     * 0x1 covers both a new item and a change reported by it, and 0x2 is a full invalidate.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
        if (4 == variableId) {
            setItem((FmcSchedule) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable FmcSchedule Item) {
        // Registering the new schedule in slot 0 means its later change notifications reach
        // onChangeItem and mark the row dirty.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((FmcSchedule) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(FmcSchedule Item, int fieldId) {
        // Only field id 0 marks the row dirty; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field item
        FmcSchedule Item = mItem;
        // field item.monday
        boolean ItemMonday = false;
        // field item.tuesday
        boolean ItemTuesday = false;
        // field item.thursday
        boolean ItemThursday = false;
        // field item.wednesday
        boolean ItemWednesday = false;
        // field item.friday
        boolean ItemFriday = false;
        // field item.saturday
        boolean ItemSaturday = false;
        // field item.sunday
        boolean ItemSunday = false;

        // Example: with dirtyFlags 0x1 the mask 0x3 gives 0x1, so all seven flags are re-read even
        // if only one day changed.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null schedule every flag keeps its default of false.
            if (Item != null) {
                // read item.monday
                ItemMonday = Item.getMonday();
                // read item.tuesday
                ItemTuesday = Item.getTuesday();
                // read item.thursday
                ItemThursday = Item.getThursday();
                // read item.wednesday
                ItemWednesday = Item.getWednesday();
                // read item.friday
                ItemFriday = Item.getFriday();
                // read item.saturday
                ItemSaturday = Item.getSaturday();
                // read item.sunday
                ItemSunday = Item.getSunday();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: a schedule with only monday and friday true selects tvMonday and tvFriday
            // and clears the other five buttons.
            this.tvFriday.setSelected(ItemFriday);
            this.tvMonday.setSelected(ItemMonday);
            this.tvSaturday.setSelected(ItemSaturday);
            this.tvSunday.setSelected(ItemSunday);
            this.tvThursday.setSelected(ItemThursday);
            this.tvTuesday.setSelected(ItemTuesday);
            this.tvWednesday.setSelected(ItemWednesday);
        }
    }
}
