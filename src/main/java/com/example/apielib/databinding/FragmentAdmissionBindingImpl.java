/*
 * Binds fragment_admission to an AdmissionVM and keeps progressBarPdf's visibility in step with
 * the status held in the viewmodel's file LiveData. The constructor maps the inflated views into
 * an 8-slot array, hands them to the base class, then calls invalidateAll to schedule the first
 * pass. Setting the viewmodel, a LiveData change reported through onFieldChange, or invalidateAll
 * each sets a bit in mDirtyFlags. executeBindings later takes and clears those bits under the
 * object lock. If any of the three low bits is set, it re-reads viewmodel.file and sets the
 * visibility.
 */
package com.example.apielib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.apielib.BR;
import com.example.apielib.R;

public class FragmentAdmissionBindingImpl extends FragmentAdmissionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 7 are found by view ID. Slot 0 is the root, and slot 1, progressBarPdf, has
        // no entry here; its tag is cleared in the constructor along with the root's.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtVideo, 2);
        sViewsWithIds.put(R.id.countdownVideo, 3);
        sViewsWithIds.put(R.id.pdfView, 4);
        sViewsWithIds.put(R.id.layoutPlayer, 5);
        sViewsWithIds.put(R.id.playerView, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAdmissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count: root, progressBarPdf and the six views mapped by ID.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentAdmissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field, the file LiveData, observed as field 0. Views follow the base
        // constructor's name order, so the slot indices here do not run in sequence.
        super(bindingComponent, root, 1
            , (cn.iwgang.countdownview.CountdownView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.github.barteksc.pdfviewer.PDFView) bindings[4]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.ProgressBar) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that marked these views for mapping, so they no longer carry
        // layout-internal tags.
        this.mboundView0.setTag(null);
        this.progressBarPdf.setTag(null);
        // Tags the root with this binding so a later lookup from the root view returns this
        // object.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // mDirtyFlags started as all ones; this replaces it with just the invalidate bit and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit; it lies inside the 0x7 mask that executeBindings
                // checks, so a full re-read follows.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that every writer of mDirtyFlags takes; any nonzero value
            // counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any ID other than BR.viewmodel, so a caller can tell the variable does
        // not belong to this layout; an object of the wrong type under BR.viewmodel fails the
        // cast.
        boolean variableSet = true;
        if (BR.viewmodel == variableId) {
            setViewmodel((com.example.apielib.viewmodel.AdmissionVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.example.apielib.viewmodel.AdmissionVM Viewmodel) {
        // After storing, it sets bit 0x2, notifies listeners of the viewmodel property and
        // requests a rebind. A null viewmodel is allowed and yields VISIBLE on the next pass.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field; any other ID returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelFile((androidx.lifecycle.LiveData<com.example.apielib.utils.Resource<java.io.InputStream>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelFile(androidx.lifecycle.LiveData<com.example.apielib.utils.Resource<java.io.InputStream>> ViewmodelFile, int fieldId) {
        // Only a BR._all notification marks the file dirty (bit 0x1) and returns true, telling the
        // base class the change matters; other field IDs are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving while views are being
            // updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.apielib.viewmodel.AdmissionVM viewmodel = mViewmodel;
        int viewmodelFileGetValueStatusComExampleApielibUtilsStatusERRORViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<com.example.apielib.utils.Resource<java.io.InputStream>> viewmodelFile = null;
        com.example.apielib.utils.Resource<java.io.InputStream> viewmodelFileGetValue = null;
        boolean viewmodelFileGetValueStatusComExampleApielibUtilsStatusERROR = false;
        com.example.apielib.utils.Status viewmodelFileGetValueStatus = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.file
                    viewmodelFile = viewmodel.getFile();
                }
                // Re-registers local field 0 on every pass, so a new viewmodel, or a different
                // LiveData from getFile, is observed in place of the old one; null leaves nothing
                // observed.
                updateLiveDataRegistration(0, viewmodelFile);


                if (viewmodelFile != null) {
                    // read viewmodel.file.getValue()
                    viewmodelFileGetValue = viewmodelFile.getValue();
                }


                // read viewmodel.file.getValue().status
                viewmodelFileGetValueStatus = (viewmodelFileGetValue != null) ? viewmodelFileGetValue.getStatus() : null;


                // read viewmodel.file.getValue().status == com.example.apielib.utils.Status.ERROR
                viewmodelFileGetValueStatusComExampleApielibUtilsStatusERROR = ((viewmodelFileGetValueStatus) == (com.example.apielib.utils.Status.ERROR));
            if((dirtyFlags & 0x7L) != 0) {
                // 0x10 and 0x8 only record which branch was taken, and only in the local copy;
                // they are never written back to mDirtyFlags.
                if(viewmodelFileGetValueStatusComExampleApielibUtilsStatusERROR) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewmodel.file.getValue().status == com.example.apielib.utils.Status.ERROR ? View.GONE : View.VISIBLE
                viewmodelFileGetValueStatusComExampleApielibUtilsStatusERRORViewGONEViewVISIBLE = ((viewmodelFileGetValueStatusComExampleApielibUtilsStatusERROR) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.progressBarPdf.setVisibility(viewmodelFileGetValueStatusComExampleApielibUtilsStatusERRORViewGONEViewVISIBLE);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites it with 0x4 before the
     * first rebind is requested.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.file
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewmodel.file.getValue().status == com.example.apielib.utils.Status.ERROR ? View.GONE : View.VISIBLE (not error)
        flag 4 (0x10L): viewmodel.file.getValue().status == com.example.apielib.utils.Status.ERROR ? View.GONE : View.VISIBLE (error)
    flag mapping end*/
}
