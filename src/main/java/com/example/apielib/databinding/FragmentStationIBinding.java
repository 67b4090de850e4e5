/*
 * Holds the station layout's four views: two buttons, a TabLayout and a ViewPager2. Static
 * factories inflate R.layout.fragment_station_i or bind a view already inflated from it. The
 * component-less overloads pass DataBindingUtil.getDefaultComponent() to the overloads that take
 * one. No variables are declared, so the binding only exposes views.
 */
package com.example.apielib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.example.apielib.R;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentStationIBinding extends ViewDataBinding {
    @NonNull
    public final Button btnEnd;
    @NonNull
    public final TabLayout tabLayoutDrug;
    /**
     * Typed as a Button.
     */
    @NonNull
    public final Button txtNext;
    @NonNull
    public final ViewPager2 viewPagerDrug;

    /**
     * btnEnd and txtNext are both Buttons, so passing them the wrong way round still compiles.
     */
    public FragmentStationIBinding(final Object bindingComponent, final View view, final int localFieldCount, final Button btnEnd, final TabLayout tabLayoutDrug, final Button txtNext, final ViewPager2 viewPagerDrug) {
        super(bindingComponent, view, localFieldCount);
        this.btnEnd = btnEnd;
        this.tabLayoutDrug = tabLayoutDrug;
        this.txtNext = txtNext;
        this.viewPagerDrug = viewPagerDrug;
    }

    public static FragmentStationIBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentStationIBinding bind(@NonNull final View view, @Nullable final Object bindingComponent) {
        // The layout id selects which binding class is created; the result is cast to this type.
        return (FragmentStationIBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_station_i);
    }

    @NonNull
    public static FragmentStationIBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentStationIBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // attachToParent true adds the root to viewGroup; false uses viewGroup only for layout
        // params.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentStationIBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent, @Nullable final Object bindingComponent) {
        return ViewDataBinding.<FragmentStationIBinding>inflateInternal(layoutInflater, R.layout.fragment_station_i, viewGroup, attachToParent, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static FragmentStationIBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final Object bindingComponent) {
        // Same as the four-argument form with a null parent and attachToParent false.
        return ViewDataBinding.<FragmentStationIBinding>inflateInternal(layoutInflater, R.layout.fragment_station_i, null, false, bindingComponent);
    }
}
