/*
 * Fills the item layout from an ApiePackageInfo: the title text, the image and which of two
 * controls is visible, chosen by whether the feedback status is empty. It sends buy and feedback
 * clicks to the listener and writes the chosen radio option back into the model. Setters mark
 * dirty bits under a lock and request a rebind. executeBindings then takes and clears the bits and
 * refreshes only the views whose inputs changed. The four callback objects built in the
 * constructor call back into this class with ids 1 to 4, and the handlers read the current fields
 * at event time.
 */
package com.evrofen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.apielib.model.ApiePackageInfo;
import com.evrofen.R;
import com.evrofen.adapter.ApieAdapterKt;
import com.evrofen.adapter.OnApieItemInteractionListener;
import com.evrofen.generated.callback.OnCheckedChangeListener;
import com.evrofen.generated.callback.OnClickListener;

/**
 * Implements both callback listener interfaces so that one object can dispatch every click and
 * check event by its source id.
 */
public class ItemApieBindingImpl extends ItemApieBinding implements OnClickListener.Listener, OnCheckedChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views without a binding expression are found by their resource id and stored in slots 7 to
     * 11 of the bindings array; the bound views fill slots 0 to 6.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlMain, 7);
        sViewsWithIds.put(R.id.rg_price, 8);
        sViewsWithIds.put(R.id.view, 9);
        sViewsWithIds.put(R.id.standarddis, 10);
        sViewsWithIds.put(R.id.expressddis, 11);
    }
    // views
    @NonNull
    private final TextView mboundView5;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback4;
    /**
     * Callback ids: 1 is the standard radio button, 2 the express radio button, 3 the click on
     * mboundView5 (feedback), 4 the buy button.
     */
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback1;

    public ItemApieBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 slots cover the seven bound views plus the five id-mapped views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemApieBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (CardView) bindings[0]
            , (TextView) bindings[11]
            , (ImageView) bindings[1]
            , (RadioButton) bindings[4]
            , (RadioButton) bindings[3]
            , (RadioGroup) bindings[8]
            , (ConstraintLayout) bindings[7]
            , (TextView) bindings[10]
            , (TextView) bindings[2]
            , (View) bindings[9]
            );
        // Clears the lookup tags used to find bound views, so those views carry no leftover tag.
        this.btnBuy.setTag(null);
        this.cardView.setTag(null);
        this.imgApie.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.rbExpress.setTag(null);
        this.rbStandard.setTag(null);
        this.txtApieTitle.setTag(null);
        // Storing the binding on the root under the dataBinding id lets a later bind call on the
        // same view find this instance.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // listeners
        mCallback4 = new OnClickListener(this, 4);
        mCallback2 = new OnCheckedChangeListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnCheckedChangeListener(this, 1);
        // Forces the first executeBindings pass to set every value and attach every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 matches both masks used in executeBindings: 0x4 & 0x5 = 4 refreshes the
                // data views, and 0x4 & 0x4 attaches the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit, including the invalidate-all bit, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the package info and id 2 the listener; any other id is rejected with false, so
        // a caller can try other bindings.
        if (1 == variableId) {
            setApiePackageInfo((ApiePackageInfo) variable);
        }
        else if (2 == variableId) {
            setClickListener((OnApieItemInteractionListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setApiePackageInfo(@Nullable com.example.apielib.model.ApiePackageInfo ApiePackageInfo) {
        this.mApiePackageInfo = ApiePackageInfo;
        synchronized(this) {
            // Bit 0x1 passes only the 0x5 mask, so a new package info refreshes text, image and
            // visibility without re-attaching listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.evrofen.adapter.OnApieItemInteractionListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 matches neither mask in executeBindings, so a new listener does not change
            // any view; the click handlers read mClickListener when a click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Property changes inside an ApiePackageInfo are not observed; the views only update after
        // the info is set again or the binding is invalidated.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits under the lock means a setter called during this pass sets
        // fresh bits and triggers another pass, and none of its changes are lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ApiePackageInfo apiePackageInfo = mApiePackageInfo;
        String apieTitle = null;
        int intapiefeedbackstatus0apieisEmptyAndisEmpty0VB8Visibility = 0;
        String apieImage = null;
        boolean apiefeedbackstatusapieisEmpty = false;
        int apiei0VisibilityApiefeedbackstatusapieGONEVISIBLE = 0;
        String apiefeedbackstatus = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // With a null info, title and image stay null and the empty check stays false.
                if (apiePackageInfo != null) {
                    // read apiePackageInfo.apieTitle
                    apieTitle = apiePackageInfo.getApieTitle();
                    // read apiePackageInfo.feedbackStatus
                    apiefeedbackstatus = apiePackageInfo.getFeedbackStatus();
                    // read apiePackageInfo.apieImage
                    apieImage = apiePackageInfo.getApieImage();
                }

                // A null feedback status counts as not empty. For example, "" shows btnBuy and
                // hides mboundView5, while null or a non-empty text such as "sent" hides btnBuy
                // and shows mboundView5.
                if (apiefeedbackstatus != null) {
                    // read apiePackageInfo.feedbackStatus.isEmpty()
                    apiefeedbackstatusapieisEmpty = apiefeedbackstatus.isEmpty();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(apiefeedbackstatusapieisEmpty) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

                // read apiePackageInfo.feedbackStatus.isEmpty() ? View.GONE : View.VISIBLE
                apiei0VisibilityApiefeedbackstatusapieGONEVISIBLE = ((apiefeedbackstatusapieisEmpty) ? (View.GONE) : (View.VISIBLE));
                // read apiePackageInfo.feedbackStatus.isEmpty() ? View.VISIBLE : View.GONE
                intapiefeedbackstatus0apieisEmptyAndisEmpty0VB8Visibility = ((apiefeedbackstatusapieisEmpty) ? (View.VISIBLE) : (View.GONE));
        }

        if ((dirtyFlags & 0x5L) != 0) {
            this.btnBuy.setVisibility(intapiefeedbackstatus0apieisEmptyAndisEmpty0VB8Visibility);
            // The image value is passed on even when it is null, for example when the info is
            // null.
            ApieAdapterKt.loadImage(this.imgApie, apieImage);
            this.mboundView5.setVisibility(apiei0VisibilityApiefeedbackstatusapieGONEVISIBLE);
            TextViewBindingAdapter.setText(this.txtApieTitle, apieTitle);
        }
        // Listeners are attached only on a full invalidate, which is enough because the callback
        // objects never change and read the current fields when fired.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnBuy.setOnClickListener(mCallback4);
            this.mboundView5.setOnClickListener(mCallback3);
            // A null inverse listener means the checked state is not written back through two-way
            // binding; the callback alone updates the model.
            CompoundButtonBindingAdapter.setListeners(this.rbExpress, mCallback2, (androidx.databinding.InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.rbStandard, mCallback1, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        OnApieItemInteractionListener clickListener = mClickListener;
        // apiePackageInfo
        ApiePackageInfo apiePackageInfo = mApiePackageInfo;

        // The fields were copied into locals first, so a setter running during the event cannot
        // swap them mid-call. A null listener drops the click, but a null package info is passed
        // on as is.
        switch(sourceId) {
            case 3: {
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {


                    clickListener.onApieItemFeedbackClicked(apiePackageInfo);
                }
                break;
            }
            case 4: {
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {


                    clickListener.onApieItemBuyClicked(apiePackageInfo);
                }
                break;
            }
        }
    }
    /**
     * Reads mApiePackageInfo once, so the null check and the write below act on the same object.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // isChecked
        boolean isChecked = callbackArg_1;
        // apiePackageInfo
        ApiePackageInfo apiePackageInfo = mApiePackageInfo;
        // apiePackageInfo != null
        boolean apiePackageInfoJavaLangObjectNull = false;
        // isChecked
        boolean isChecked1 = false;
        // apiePackageInfo != null && isChecked
        boolean apiePackageInfoJavaLangObjectNullIsChecked = false;

        switch(sourceId) {
            case 1: {
                // apiePackageInfo != null
                apiePackageInfoJavaLangObjectNull = (apiePackageInfo) != (null);
                // isChecked
                isChecked1 = isChecked;
                // apiePackageInfo != null && isChecked
                apiePackageInfoJavaLangObjectNullIsChecked = ((apiePackageInfoJavaLangObjectNull) && (isChecked1));
                // Only a button becoming checked writes a value. When the selection moves between
                // the two buttons, the unchecked one's event is ignored and the checked one sets
                // the type.
                if (apiePackageInfoJavaLangObjectNullIsChecked) {


                    // The type is written into the model only; with no field observation, no
                    // rebind follows, and the radio buttons keep their own checked state.
                    apiePackageInfo.setApiePackageType("standard");
                }
                break;
            }
            case 2: {
                // apiePackageInfo != null
                apiePackageInfoJavaLangObjectNull = (apiePackageInfo) != (null);
                // isChecked
                isChecked1 = isChecked;
                // apiePackageInfo != null && isChecked
                apiePackageInfoJavaLangObjectNullIsChecked = ((apiePackageInfoJavaLangObjectNull) && (isChecked1));
                if (apiePackageInfoJavaLangObjectNullIsChecked) {


                    apiePackageInfo.setApiePackageType("express");
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): apiePackageInfo
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null (invalidate all)
        flag 3 (0x8L), flag 5 (0x20L): apiePackageInfo.feedbackStatus.isEmpty() is false
        flag 4 (0x10L), flag 6 (0x40L): apiePackageInfo.feedbackStatus.isEmpty() is true
    flag mapping end*/
}
