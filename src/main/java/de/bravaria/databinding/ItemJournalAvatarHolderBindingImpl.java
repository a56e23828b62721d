/*
 * Binds a journal item view model to an avatar block made of an avatar image, an aura, a chat
 * status icon and a do-not-disturb marker. Nothing observable is registered, so the views change
 * only when setViewModel sets bit 0x1 or invalidateAll sets 0x2 and a rebind follows.
 * executeBindings then reads four values from the view model and writes them to the four child
 * views in one pass.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel;

public class ItemJournalAvatarHolderBindingImpl extends ItemJournalAvatarHolderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
       sIncludes = null;
        sViewsWithIds = null;
    }

    // state log flag
    private long mDirtyFlags = -1L;

    public ItemJournalAvatarHolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots: index 0 is the root RelativeLayout and indices 1 to 4 are
        // its child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemJournalAvatarHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means there are no observable slots, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        this.itemJournalAvatar.setTag(null);
        this.itemJournalAvatarAura.setTag(null);
        this.itemJournalChatAvatarHolder.setTag(null);
        this.itemJournalChatStatus.setTag(null);
        this.itemJournalDnd.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 together with 0x1 forms the 0x3 mask in executeBindings, so either bit
                // rebinds all four views.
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
        // Only id 9 is accepted, the same id setViewModel passes to notifyPropertyChanged.
        if (9 == variableId) {
            setViewModel((JournalBaseItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable JournalBaseItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are ever registered, so no observable change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelDndStateViewVISIBLEViewGONE = 0;
        de.bravaria.utils.ImageSource viewModelImageSource = null;
        de.bravaria.integration.uci.java.v30.values.ChatPresence viewModelChatState = null;
        de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel viewModel = mViewModel;
        de.bravaria.integration.uci.java.v30.values.TelephonyState viewModelJournalTelephonyState = null;
        java.lang.Boolean viewModelDndState = null;

        // The read block and the apply block share mask 0x3, so a new view model or a full
        // invalidation always re-reads and rewrites every view together.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null view model leaves all four values null, and the binding helpers receive
                // them as they are.
                if (viewModel != null) {
                    // read viewModel.journalTelephonyState
                    viewModelJournalTelephonyState = viewModel.getJournalTelephonyState();
                    // read viewModel.chatState
                    viewModelChatState = viewModel.getChatState();
                    // read viewModel.dndState
                    viewModelDndState = viewModel.getDndState();
                    // read viewModel.imageSource
                    viewModelImageSource = viewModel.getImageSource();
                }


                // read viewModel.dndState == true ? View.VISIBLE : View.GONE
                viewModelDndStateViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelDndState)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            de.bravaria.utils.BindingsKt.setImageSource(this.itemJournalAvatar, viewModelImageSource);
            de.bravaria.ui.journal.helper.JournalBindingsKt.setJournalTelephonyState(this.itemJournalAvatarAura, viewModelJournalTelephonyState);
            de.bravaria.ui.journal.helper.JournalBindingsKt.setJournalChatStatus(this.itemJournalChatStatus, viewModelChatState);
            // safeUnbox turns a null dndState into false, so a null or false value gives View.GONE
            // and true gives View.VISIBLE.
            this.itemJournalDnd.setVisibility(viewModelDndStateViewVISIBLEViewGONE);
        }
    }
}
