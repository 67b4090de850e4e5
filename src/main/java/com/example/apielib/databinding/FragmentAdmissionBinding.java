/*
 * Declares the typed binding for the fragment_admission layout. It is a ViewDataBinding that
 * exposes the layout's seven views as final fields, holds the AdmissionVM variable, and offers
 * static inflate and bind entry points. Every inflate overload ends in inflateInternal with
 * R.layout.fragment_admission, and every bind overload ends in the base bind. Each returns the
 * concrete subclass the framework builds for that layout. The views arrive once through the
 * constructor; the viewmodel is set later through setViewmodel, which a subclass implements.
 */
package com.example.apielib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iwgang.countdownview.CountdownView;

import com.example.apielib.R;
import com.example.apielib.viewmodel.AdmissionVM;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Abstract: a subclass supplies setViewmodel and the binding pass that pushes viewmodel data into
 * these views.
 */
public abstract class FragmentAdmissionBinding extends ViewDataBinding {
  @NonNull
  public final CountdownView countdownVideo;

  @NonNull
  public final ConstraintLayout layoutPlayer;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarPdf;

  @NonNull
  public final MaterialTextView txtVideo;

  /**
   * Backing field for the bindable viewmodel, written by the subclass's setViewmodel and read by
   * getViewmodel; null until set.
   */
  @Bindable
  public AdmissionVM mViewmodel;

  /**
   * View parameters are sorted by name as strings, not by their place in the layout, so a subclass
   * must pass views in exactly this order; _localFieldCount is the number of observable fields the
   * subclass tracks.
   */
  public FragmentAdmissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CountdownView countdownVideo, ConstraintLayout layoutPlayer, PDFView pdfView,
      PlayerView playerView, ProgressBar progressBar, ProgressBar progressBarPdf,
      MaterialTextView txtVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countdownVideo = countdownVideo;
    this.layoutPlayer = layoutPlayer;
    this.pdfView = pdfView;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.progressBarPdf = progressBarPdf;
    this.txtVideo = txtVideo;
  }

  public abstract void setViewmodel(@Nullable AdmissionVM viewmodel);

  @Nullable
  public AdmissionVM getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentAdmissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component to the two-argument overload, which inflates with no parent and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAdmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same layout, but with a caller-chosen parent and the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAdmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAdmissionBinding>inflateInternal(inflater, R.layout.fragment_admission, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAdmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root carries no parent layout params.
    return ViewDataBinding.<FragmentAdmissionBinding>inflateInternal(inflater, R.layout.fragment_admission, null, false, component);
  }

  public static FragmentAdmissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdmissionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a fragment_admission layout.
    return (FragmentAdmissionBinding)bind(component, view, R.layout.fragment_admission);
  }
}
