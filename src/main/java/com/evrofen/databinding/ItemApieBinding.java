/*
 * Connects the item_apie layout to one ApiePackageInfo and one OnApieItemInteractionListener, and
 * exposes the layout's views as final fields for callers. An instance comes from the static
 * inflate or bind methods, which build the concrete binding from the layout resource. The concrete
 * subclass implements the two abstract setters. They store values in mClickListener and
 * mApiePackageInfo, which the getters return unchanged.
 */
package com.evrofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.apielib.model.ApiePackageInfo;
import com.evrofen.R;
import com.evrofen.adapter.OnApieItemInteractionListener;

public abstract class ItemApieBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView expressddis;

  @NonNull
  public final ImageView imgApie;

  @NonNull
  public final RadioButton rbExpress;

  @NonNull
  public final RadioButton rbStandard;

  @NonNull
  public final RadioGroup rgPrice;

  @NonNull
  public final ConstraintLayout rlMain;

  @NonNull
  public final TextView standarddis;

  @NonNull
  public final TextView txtApieTitle;

  @NonNull
  public final View view;

  @Bindable
  public OnApieItemInteractionListener mClickListener;

  @Bindable
  public ApiePackageInfo mApiePackageInfo;

  /**
   * The subclass passes in views it has already found in the inflated layout, and _localFieldCount
   * tells the base class how many observable fields to track.
   */
  public ItemApieBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnBuy, CardView cardView, TextView expressddis, ImageView imgApie,
      RadioButton rbExpress, RadioButton rbStandard, RadioGroup rgPrice,
      ConstraintLayout rlMain, TextView standarddis, TextView txtApieTitle, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBuy = btnBuy;
    this.cardView = cardView;
    this.expressddis = expressddis;
    this.imgApie = imgApie;
    this.rbExpress = rbExpress;
    this.rbStandard = rbStandard;
    this.rgPrice = rgPrice;
    this.rlMain = rlMain;
    this.standarddis = standarddis;
    this.txtApieTitle = txtApieTitle;
    this.view = view;
  }

  /**
   * An implementation must store the listener in mClickListener and schedule a rebind, because the
   * getter only reads that field back.
   */
  public abstract void setClickListener(@Nullable OnApieItemInteractionListener clickListener);

  @Nullable
  public OnApieItemInteractionListener getClickListener() {
    return mClickListener;
  }

  public abstract void setApiePackageInfo(@Nullable ApiePackageInfo apiePackageInfo);

  @Nullable
  public ApiePackageInfo getApiePackageInfo() {
    return mApiePackageInfo;
  }

  /**
   * Uses the process-wide default binding component, so custom binding adapters registered there
   * apply to this item.
   */
  @NonNull
  public static ItemApieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemApieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the returned binding's
    // root stays unattached, as in adapter view holders.
    return ViewDataBinding.<ItemApieBinding>inflateInternal(inflater, R.layout.item_apie, root, attachToRoot, component);
  }

  @NonNull
  public static ItemApieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemApieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no layout parameters from a container, so callers
    // must attach it themselves.
    return ViewDataBinding.<ItemApieBinding>inflateInternal(inflater, R.layout.item_apie, null, false, component);
  }

  public static ItemApieBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemApieBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_apie; bind looks up or creates the binding
    // for that layout id.
    return (ItemApieBinding)bind(component, view, R.layout.item_apie);
  }
}
