/*
 * Typed binding for the fragment_notes layout. It holds a ConstraintLayout and eighteen text
 * views, eight of them EditTexts, plus an ApieVM variable, and offers inflate and bind entry
 * points. Every inflate overload ends in inflateInternal with R.layout.fragment_notes, and every
 * bind overload ends in the base bind. Each returns the concrete subclass the framework builds for
 * that layout. Views arrive once through the constructor; the viewmodel is set later through
 * setViewmodel, which a subclass implements.
 */
package com.example.apielib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.apielib.R;
import com.example.apielib.viewmodel.ApieVM;

public abstract class FragmentNotesBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layoutNotes;

  /**
   * txt1 to txt3 are TextViews. From txt4 on, even-numbered fields are EditTexts and odd-numbered
   * fields are TextViews, up to txt18.
   */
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
  public final TextView txt2;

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

  /**
   * Backing field for the viewmodel, written by a subclass's setViewmodel and read by
   * getViewmodel; null until set.
   */
  @Bindable
  public ApieVM mViewmodel;

  /**
   * View parameters are ordered by name as strings, so txt10 to txt18 come before txt2. A subclass
   * must pass views in this order, and since TextView and EditText positions interleave, a shifted
   * argument lands on the wrong type.
   */
  public FragmentNotesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layoutNotes, TextView txt1, EditText txt10, TextView txt11, EditText txt12,
      TextView txt13, EditText txt14, TextView txt15, EditText txt16, TextView txt17, EditText txt18,
      TextView txt2, TextView txt3, EditText txt4, TextView txt5, EditText txt6, TextView txt7,
      EditText txt8, TextView txt9) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNotes = layoutNotes;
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
    this.txt2 = txt2;
    this.txt3 = txt3;
    this.txt4 = txt4;
    this.txt5 = txt5;
    this.txt6 = txt6;
    this.txt7 = txt7;
    this.txt8 = txt8;
    this.txt9 = txt9;
  }

  public abstract void setViewmodel(@Nullable ApieVM viewmodel);

  @Nullable
  public ApieVM getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component on; the view is inflated with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same layout, but with a caller-chosen parent and the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNotesBinding>inflateInternal(inflater, R.layout.fragment_notes, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root carries no parent layout params.
    return ViewDataBinding.<FragmentNotesBinding>inflateInternal(inflater, R.layout.fragment_notes, null, false, component);
  }

  public static FragmentNotesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a fragment_notes layout.
    return (FragmentNotesBinding)bind(component, view, R.layout.fragment_notes);
  }
}
