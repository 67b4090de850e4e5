/*
 * Binds the notes layout to its views and fills one text view, txt2, with the notes text read from
 * the static APIEPackage.apiePackageInfo. The public constructor collects the layout's views with
 * mapBindings. The private constructor passes them to FragmentNotesBinding, tags the root with
 * this binding and calls invalidateAll. That marks bit 0x2 dirty and asks for a rebind, and
 * executeBindings later takes the flags and writes the text.
 */
package com.example.apielib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.apielib.APIEPackage;
import com.example.apielib.BR;
import com.example.apielib.R;
import com.example.apielib.model.ApiePackageInfo;
import com.example.apielib.viewmodel.ApieVM;

public class FragmentNotesBindingImpl extends FragmentNotesBinding{


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array mapBindings returns. Slots 0 and 1, the root
        // ScrollView and txt2, have no entry here and are found through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutNotes, 2);
        sViewsWithIds.put(R.id.txt1, 3);
        sViewsWithIds.put(R.id.txt3, 4);
        sViewsWithIds.put(R.id.txt4, 5);
        sViewsWithIds.put(R.id.txt5, 6);
        sViewsWithIds.put(R.id.txt6, 7);
        sViewsWithIds.put(R.id.txt7, 8);
        sViewsWithIds.put(R.id.txt8, 9);
        sViewsWithIds.put(R.id.txt9, 10);
        sViewsWithIds.put(R.id.txt10, 11);
        sViewsWithIds.put(R.id.txt11, 12);
        sViewsWithIds.put(R.id.txt12, 13);
        sViewsWithIds.put(R.id.txt13, 14);
        sViewsWithIds.put(R.id.txt14, 15);
        sViewsWithIds.put(R.id.txt15, 16);
        sViewsWithIds.put(R.id.txt16, 17);
        sViewsWithIds.put(R.id.txt17, 18);
        sViewsWithIds.put(R.id.txt18, 19);
    }

    @NonNull
    private final ScrollView mboundView0;
    private long mDirtyFlags;

    public FragmentNotesBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 20 is the slot count, so indexes run 0 to 19, and txt18 takes the last one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, FragmentNotesBindingImpl.sIncludes, FragmentNotesBindingImpl.sViewsWithIds));
    }

    private FragmentNotesBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // txt2 is bindings[1] but sits between txt18 (bindings[19]) and txt3 (bindings[4]).
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[2], (TextView) bindings[3], (EditText) bindings[11], (TextView) bindings[12], (EditText) bindings[13], (TextView) bindings[14], (EditText) bindings[15], (TextView) bindings[16], (EditText) bindings[17], (TextView) bindings[18], (EditText) bindings[19], (TextView) bindings[1], (TextView) bindings[4], (EditText) bindings[5], (TextView) bindings[6], (EditText) bindings[7], (TextView) bindings[8], (EditText) bindings[9], (TextView) bindings[10]);
        this.mDirtyFlags = -1L;
        (this.mboundView0 = (ScrollView) bindings[0]).setTag(null);
        this.txt2.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the -1 set in the constructor becomes 2; 0x2 is the only
            // bit executeBindings tests.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public void executeBindings() {

        String notesInfo = null;
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock and the view is written after it is
            // released. An invalidateAll during binding therefore sets a fresh bit for the next
            // pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x2L) != 0x0L) {
            final ApiePackageInfo apiePackageInfo = APIEPackage.apiePackageInfo;
            // With no package info loaded, notesInfo stays null and null is passed to setText.
            if (apiePackageInfo != null) {
                notesInfo = apiePackageInfo.getNotesInfo();
            }
        }
        // Example: after invalidateAll, dirtyFlags is 2 and 2 & 0x2 = 2, so txt2 is written; a
        // pass with flags 0 leaves it untouched.
        if ((dirtyFlags & 0x2L) != 0x0L) {
            TextViewBindingAdapter.setText(this.txt2, notesInfo);
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        if (BR.viewmodel == variableId) {
            this.setViewmodel((ApieVM)variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable final ApieVM viewmodel) {
        // Only keeps the reference: no dirty bit is set and no rebind is requested, so txt2 is not
        // refreshed by this call.
        this.mViewmodel = viewmodel;
    }
}
