/*
 * Typed binding for the fragment_gcs layout: holds its single WebView and an ApieVM variable, and
 * offers inflate and bind entry points. Every inflate overload ends in inflateInternal with
 * R.layout.fragment_gcs, and every bind overload ends in the base bind. Each returns the concrete
 * subclass the framework builds for that layout.
 */
package com.example.apielib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.apielib.R;
import com.example.apielib.viewmodel.ApieVM;

public abstract class FragmentGcsBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  /**
   * Backing field set by the subclass's setViewmodel and returned by getViewmodel; null until set.
   */
  @Bindable
  public ApieVM mViewmodel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks.
   */
  public FragmentGcsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  public abstract void setViewmodel(@Nullable ApieVM viewmodel);

  @Nullable
  public ApieVM getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentGcsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component on; the view is inflated with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGcsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same layout, but with a caller-chosen parent and the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGcsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGcsBinding>inflateInternal(inflater, R.layout.fragment_gcs, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentGcsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root carries no parent layout params.
    return ViewDataBinding.<FragmentGcsBinding>inflateInternal(inflater, R.layout.fragment_gcs, null, false, component);
  }

  public static FragmentGcsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGcsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a fragment_gcs layout.
    return (FragmentGcsBinding)bind(component, view, R.layout.fragment_gcs);
  }
}
