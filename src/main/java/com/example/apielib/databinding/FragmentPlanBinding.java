/*
 * Holds the typed views and the bindable view model for the plan layout, plus static factories
 * that create the concrete binding. Callers either inflate R.layout.fragment_plan or bind a view
 * already inflated from it. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to the overload that takes one, which calls
 * ViewDataBinding.bind or inflateInternal. FragmentPlanBindingImpl supplies the views to the
 * constructor and implements setViewmodel.
 */
package com.example.apielib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.apielib.R;
import com.example.apielib.viewmodel.ApieVM;

public abstract class FragmentPlanBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgSign;
    @NonNull
    public final ConstraintLayout layoutPlan;
    @NonNull
    public final TextView txt1;
    @NonNull
    public final EditText txt10;
    @NonNull
    public final TextView txt11;
    @NonNull
    public final EditText txt12;
    @NonNull
    public final TextView txt13;
    @NonNull
    public final EditText txt14;
    @NonNull
    public final TextView txt15;
    @NonNull
    public final EditText txt16;
    @NonNull
    public final TextView txt17;
    @NonNull
    public final EditText txt18;
    @NonNull
    public final TextView txt19;
    /**
     * FragmentPlanBindingImpl.executeBindings writes the patient details into this view; it writes
     * no other text view here.
     */
    @NonNull
    public final TextView txt2;
    @NonNull
    public final EditText txt20;
    @NonNull
    public final TextView txt21;
    @NonNull
    public final EditText txt22;
    @NonNull
    public final TextView txt23;
    @NonNull
    public final EditText txt24;
    @NonNull
    public final TextView txt25;
    @NonNull
    public final TextView txt27;
    @NonNull
    public final EditText txt28;
    @NonNull
    public final TextView txt3;
    @NonNull
    public final EditText txt4;
    @NonNull
    public final TextView txt5;
    @NonNull
    public final EditText txt6;
    @NonNull
    public final TextView txt7;
    @NonNull
    public final EditText txt8;
    @NonNull
    public final TextView txt9;
    @NonNull
    public final LinearLayout view26;
    /**
     * Set through setViewmodel or setVariable in the subclass;
     * FragmentPlanBindingImpl.executeBindings does not read it.
     */
    @Bindable
    public ApieVM viewmodel;

    /**
     * Parameters run in name order, so txt10 comes before txt2 and txt27 follows txt25. Many
     * neighbouring parameters share a type, so passing views in the wrong order still compiles.
     * localFieldCount is the number of observable fields the subclass tracks; the subclass passes
     * 0.
     */
    public FragmentPlanBinding(final Object bindingComponent, final View view, final int localFieldCount, final ImageView imgSign, final ConstraintLayout layoutPlan, final TextView txt1, final EditText txt10, final TextView txt11, final EditText txt12, final TextView txt13, final EditText txt14, final TextView txt15, final EditText txt16, final TextView txt17, final EditText txt18, final TextView txt19, final TextView txt2, final EditText txt20, final TextView txt21, final EditText txt22, final TextView txt23, final EditText txt24, final TextView txt25, final TextView txt27, final EditText txt28, final TextView txt3, final EditText txt4, final TextView txt5, final EditText txt6, final TextView txt7, final EditText txt8, final TextView txt9, final LinearLayout view26) {
        super(bindingComponent, view, localFieldCount);
        this.imgSign = imgSign;
        this.layoutPlan = layoutPlan;
        this.txt1 = txt1;
        this.txt10 = txt10;
        this.txt11 = txt11;
        this.txt12 = txt12;
        this.txt13 = txt13;
        this.txt14 = txt14;
        this.txt15 = txt15;
        this.txt16 = txt16;
        this.txt17 = txt17;
        this.txt18 = txt18;
        this.txt19 = txt19;
        this.txt2 = txt2;
        this.txt20 = txt20;
        this.txt21 = txt21;
        this.txt22 = txt22;
        this.txt23 = txt23;
        this.txt24 = txt24;
        this.txt25 = txt25;
        this.txt27 = txt27;
        this.txt28 = txt28;
        this.txt3 = txt3;
        this.txt4 = txt4;
        this.txt5 = txt5;
        this.txt6 = txt6;
        this.txt7 = txt7;
        this.txt8 = txt8;
        this.txt9 = txt9;
        this.view26 = view26;
    }

    /**
     * Binds a view already inflated from fragment_plan, using the default binding component.
     */
    public static FragmentPlanBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPlanBinding bind(@NonNull final View view, @Nullable final Object bindingComponent) {
        // The layout id selects which binding class ViewDataBinding.bind creates, and the result
        // is cast to this type.
        return (FragmentPlanBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_plan);
    }

    @NonNull
    public static FragmentPlanBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPlanBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPlanBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent, @Nullable final Object bindingComponent) {
        return ViewDataBinding.<FragmentPlanBinding>inflateInternal(layoutInflater, R.layout.fragment_plan, viewGroup, attachToParent, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static FragmentPlanBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final Object bindingComponent) {
        // Same as the four-argument form with a null parent and attachToParent false.
        return ViewDataBinding.<FragmentPlanBinding>inflateInternal(layoutInflater, R.layout.fragment_plan, null, false, bindingComponent);
    }

    @Nullable
    public ApieVM getViewmodel() {
        // Returns null until a view model has been set.
        return this.viewmodel;
    }

    public abstract void setViewmodel(@Nullable final ApieVM viewmodel);
}
