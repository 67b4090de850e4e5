/*
 * Concrete binding for the scenario layout, which has no binding expressions. It maps the root and
 * two views with ids, passes btnOk and webView to the base and tags the root with itself.
 * invalidateAll and executeBindings only set and clear a dirty bit, so a rebind writes nothing to
 * the views.
 */
package com.example.apielib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.apielib.R;

public class FragmentScenarioBindingImpl extends FragmentScenarioBinding{


   @Nullable
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   @Nullable
   private static final SparseIntArray sViewsWithIds;



   static {
      sIncludes = null;
      // Slot 0 is the root ConstraintLayout, slot 1 webView and slot 2 btnOk.
      sViewsWithIds = new SparseIntArray();
      FragmentScenarioBindingImpl.sViewsWithIds.put(R.id.webView, 1);
      FragmentScenarioBindingImpl.sViewsWithIds.put(R.id.btnOk, 2);
   }


   @NonNull
   private final ConstraintLayout mboundView0;
   private long mDirtyFlags;

   public FragmentScenarioBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
      // 3 slots, indexes 0 to 2.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, FragmentScenarioBindingImpl.sIncludes, FragmentScenarioBindingImpl.sViewsWithIds));
   }

   private FragmentScenarioBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
      super(bindingComponent, root, 0, (Button)bindings[2], (WebView)bindings[1]);
      this.mDirtyFlags = -1L;
      (this.mboundView0 = (ConstraintLayout)bindings[0]).setTag(null);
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
         // The only bit used, and executeBindings clears it without reading it.
         this.mDirtyFlags = 1L;
      }
      this.requestRebind();
   }

   @Override
   public void executeBindings() {
      synchronized (this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
      return false;
   }

   @Override
   public boolean setVariable(final int variableId, @Nullable final Object variable) {
      // Returns true for any id without storing anything, unlike the plan and notes bindings,
      // which return false for ids they do not handle.
      return true;
   }
}
