/*
 * Holds the scenario layout's two views, btnOk and webView. Static factories inflate
 * R.layout.fragment_scenario or bind an existing view, and the component-less overloads pass
 * DataBindingUtil.getDefaultComponent() on. No variables are declared, so there is no view model
 * getter or setter.
 */
package com.example.apielib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.apielib.R;

public abstract class FragmentScenarioBinding extends ViewDataBinding {
    @NonNull
    public final Button btnOk;
    @NonNull
    public final WebView webView;

    /**
     * The subclass passes bindings[2] as btnOk and bindings[1] as webView, so the order here
     * differs from slot order.
     */
    public FragmentScenarioBinding(final Object bindingComponent, final View view, final int localFieldCount, final Button btnOk, final WebView webView) {
        super(bindingComponent, view, localFieldCount);
        this.btnOk = btnOk;
        this.webView = webView;
    }

    public static FragmentScenarioBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentScenarioBinding bind(@NonNull final View view, @Nullable final Object bindingComponent) {
        // The layout id selects which binding class is created; the result is cast to this type.
        return (FragmentScenarioBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_scenario);
    }

    @NonNull
    public static FragmentScenarioBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentScenarioBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentScenarioBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent, @Nullable final Object bindingComponent) {
        return ViewDataBinding.<FragmentScenarioBinding>inflateInternal(layoutInflater, R.layout.fragment_scenario, viewGroup, attachToParent, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static FragmentScenarioBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final Object bindingComponent) {
        // Same as the four-argument form with a null parent and attachToParent false.
        return ViewDataBinding.<FragmentScenarioBinding>inflateInternal(layoutInflater, R.layout.fragment_scenario, null, false, bindingComponent);
    }
}
