/*
 * Data binding class for the search screen layout that maps its views into an array once, passes
 * them to the base class, and keeps one text view showing the count of a CounterState view model.
 * setViewModel and property notifications from the observed CounterState each OR a bit into
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * same lock and rewrites the count text if a relevant bit is set. The bits are 0x1 for a new or
 * wholly changed view model, 0x4 for a count change and 0x8 for full invalidation.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melvedor.friendsearchtool.friendfinderforwatsap.CounterState;
import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.hbb20.CountryCodePicker;

public class FragmentSearchBinding extends SearchBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its index in the bindings array; indexes 0 and 1 are absent from
     * this table.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.f_relat_gender, 2);
        sViewsWithIds.put(R.id.fram1, 3);
        sViewsWithIds.put(R.id.linearmain, 4);
        sViewsWithIds.put(R.id.fram2, 5);
        sViewsWithIds.put(R.id.pri_frame, 6);
        sViewsWithIds.put(R.id.textSearches1, 7);
        sViewsWithIds.put(R.id.txtSelectCountry, 8);
        sViewsWithIds.put(R.id.rel_country_picker, 9);
        sViewsWithIds.put(R.id.ccp_picker, 10);
        sViewsWithIds.put(R.id.txt_add_num, 11);
        sViewsWithIds.put(R.id.progress_main, 12);
        sViewsWithIds.put(R.id.remove_your_number, 13);
        sViewsWithIds.put(R.id.relTop1, 14);
        sViewsWithIds.put(R.id.rel_search_friends, 15);
        sViewsWithIds.put(R.id.imgUser1, 16);
        sViewsWithIds.put(R.id.tvIn1, 17);
        sViewsWithIds.put(R.id.rel_direct_chat, 18);
        sViewsWithIds.put(R.id.imgUser5, 19);
        sViewsWithIds.put(R.id.tvIn5, 20);
        sViewsWithIds.put(R.id.reltop2, 21);
        sViewsWithIds.put(R.id.rel_delete_num, 22);
        sViewsWithIds.put(R.id.imgUser2, 23);
        sViewsWithIds.put(R.id.tvIn2, 24);
        sViewsWithIds.put(R.id.rel_privacy, 25);
        sViewsWithIds.put(R.id.imgUser4, 26);
        sViewsWithIds.put(R.id.tvIn4, 27);
        sViewsWithIds.put(R.id.invite_link, 28);
        sViewsWithIds.put(R.id.imgUser3, 29);
        sViewsWithIds.put(R.id.tvIn3, 30);
    }

    private final RelativeLayout mRoot;
    private long mDirtyFlags = -1L;

    public FragmentSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private FragmentSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 after root is the number of observable fields this binding tracks: the single
        // CounterState registered at local id 0.
        super(bindingComponent, root, 1
                , (CountryCodePicker) bindings[10]
                , (RelativeLayout) bindings[2]
                , (FrameLayout) bindings[3]
                , (FrameLayout) bindings[5]
                , (ImageView) bindings[16]
                , (ImageView) bindings[23]
                , (ImageView) bindings[29]
                , (ImageView) bindings[26]
                , (ImageView) bindings[19]
                , (RelativeLayout) bindings[28]
                , (RelativeLayout) bindings[4]
                , (FrameLayout) bindings[6]
                , (ProgressBar) bindings[12]
                , (RelativeLayout) bindings[9]
                , (RelativeLayout) bindings[22]
                , (RelativeLayout) bindings[18]
                , (RelativeLayout) bindings[25]
                , (RelativeLayout) bindings[15]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[21]
                , (TextView) bindings[13]
                , (TextView) bindings[7]
                , (TextView) bindings[1]
                , (TextView) bindings[17]
                , (TextView) bindings[24]
                , (TextView) bindings[30]
                , (TextView) bindings[27]
                , (TextView) bindings[20]
                , (TextView) bindings[11]
                , (TextView) bindings[8]);
        this.mRoot = (RelativeLayout) bindings[0];
        // Clearing the tags on the root and the count text removes the binding markers left in the
        // layout once those views have been mapped.
        this.mRoot.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks everything dirty with bit 0x8, which the 0xd mask in executeBindings accepts, so the
     * next pass rewrites the count text even if nothing else changed.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Local id 0 is the CounterState registered in setViewModel; other ids are not handled.
        if (localFieldId == 0) {
            return this.onFieldChanged((CounterState) variable, fieldId);
        }

        return false;
    }


    /**
     * Returns true only for the two handled ids, which tells the framework a rebind is needed.
     * Example: setCount(5) notifies id 3, bit 0x4 is set, and the next executeBindings shows 5.
     */
    private boolean onFieldChanged(CounterState variable, int fieldId) {
        // 0 means the whole object changed, 3 is its count property
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }

                return true;
            case 3:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }

                return true;
        }

        return false;
    }

    public void setViewModel(CounterState viewModel) {
        // Registering at local id 0 moves change listening to the new object, so its later
        // setCount calls reach onFieldChange.
        updateRegistration(0, viewModel);

        this.viewModel = viewModel;


        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }

        // 1 is the binding id of the view model variable
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are snapshotted and cleared under the lock, so a flag set by a change during
        // this pass is kept for the following pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        CounterState viewModel = this.viewModel;
        String stringCountCalcCount = null;
        // 0xd covers bits 0x1, 0x4 and 0x8. For example, flags of 0x4 give 0x4 & 0xd = 4, so the
        // text is recomputed, while flags of 0 skip all work.
        long state = dirtyFlags & 0xdL;

        if (state != 0) {

            int count = 0;

            // A null view model leaves count at 0, so the text shows "0" rather than going blank.
            if (viewModel != null) {
                count = viewModel.getCount();
            }

            stringCountCalcCount = String.valueOf(count);
        }

        if (state != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, stringCountCalcCount);
        }
    }


}
