/*
 * Concrete binding for the plan layout. It maps the layout's 31 views, passes them to
 * FragmentPlanBinding and writes the patient details from the static APIEPackage.apiePackageInfo
 * into txt2. Construction ends in invalidateAll, which sets dirty bit 0x2 and requests a rebind.
 * executeBindings then takes and clears the flags under the object lock before writing the view. A
 * view model set on it is stored but not used while binding.
 */
package com.example.apielib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.apielib.APIEPackage;
import com.example.apielib.BR;
import com.example.apielib.R;
import com.example.apielib.model.ApiePackageInfo;
import com.example.apielib.viewmodel.ApieVM;

public class FragmentPlanBindingImpl extends FragmentPlanBinding {
   @Nullable
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   @Nullable
   private static final SparseIntArray sViewsWithIds;
   @NonNull
   private final ScrollView mboundView0;
   private long mDirtyFlags;

   static {
      sIncludes = null;
      // Gives each id its slot in the mapped array. The root ScrollView (0) and txt2 (1) have no
      // id entry and are reached by their layout tags.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.layoutPlan, 2);
      sViewsWithIds.put(R.id.txt1, 3);
      sViewsWithIds.put(R.id.txt3, 4);
      sViewsWithIds.put(R.id.txt4, 5);
      sViewsWithIds.put(R.id.txt5, 6);
      sViewsWithIds.put(R.id.txt6, 7);
      sViewsWithIds.put(R.id.txt7, 8);
      sViewsWithIds.put(R.id.txt8, 9);
      sViewsWithIds.put(R.id.txt9, 10);
      sViewsWithIds.put(R.id.txt10, 11);
      sViewsWithIds.put(R.id.txt11, 12);
      sViewsWithIds.put(R.id.txt12, 13);
      sViewsWithIds.put(R.id.txt13, 14);
      sViewsWithIds.put(R.id.txt14, 15);
      sViewsWithIds.put(R.id.txt15, 16);
      sViewsWithIds.put(R.id.txt16, 17);
      sViewsWithIds.put(R.id.txt17, 18);
      sViewsWithIds.put(R.id.txt18, 19);
      sViewsWithIds.put(R.id.txt19, 20);
      sViewsWithIds.put(R.id.txt20, 21);
      sViewsWithIds.put(R.id.txt21, 22);
      sViewsWithIds.put(R.id.txt22, 23);
      sViewsWithIds.put(R.id.txt23, 24);
      sViewsWithIds.put(R.id.txt24, 25);
      sViewsWithIds.put(R.id.txt25, 26);
      sViewsWithIds.put(R.id.view26, 27);
      sViewsWithIds.put(R.id.imgSign, 28);
      sViewsWithIds.put(R.id.txt27, 29);
      sViewsWithIds.put(R.id.txt28, 30);
   }

   public FragmentPlanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // 31 slots, indexes 0 to 30; txt28 holds the last one.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
   }

   private FragmentPlanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
      // Arguments follow the base parameter order, not slot order. For example, the first argument
      // imgSign is views[28] and the last, view26, is views[27].
      super(bindingComponent, root, 0, (ImageView)views[28], (ConstraintLayout)views[2], (TextView)views[3], (EditText)views[11], (TextView)views[12], (EditText)views[13], (TextView)views[14], (EditText)views[15], (TextView)views[16], (EditText)views[17], (TextView)views[18], (EditText)views[19], (TextView)views[20], (TextView)views[1], (EditText)views[21], (TextView)views[22], (EditText)views[23], (TextView)views[24], (EditText)views[25], (TextView)views[26], (TextView)views[29], (EditText)views[30], (TextView)views[4], (EditText)views[5], (TextView)views[6], (EditText)views[7], (TextView)views[8], (EditText)views[9], (TextView)views[10], (LinearLayout)views[27]);
      // -1 sets every bit until invalidateAll below replaces it with 2.
      this.mDirtyFlags = -1L;
      this.mboundView0 = (ScrollView)views[0];
      this.mboundView0.setTag(null);
      this.txt2.setTag(null);
      // Stores this binding on the root so it can be looked up from the view.
      root.setTag(androidx.databinding.library.R.id.dataBinding, this);
      this.invalidateAll();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Assignment, not OR; 2 is the only bit executeBindings checks.
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public void executeBindings() {
      String patientDetails = null;
      long dirtyFlags;
      synchronized(this) {
         // Copying and clearing under the lock means an invalidateAll during the view write leaves
         // its bit for the next pass.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      if ((dirtyFlags & 2L) != 0L) {
         ApiePackageInfo apiePackageInfo = APIEPackage.apiePackageInfo;
         // With no package info loaded, patientDetails stays null and null is passed to setText.
         if (apiePackageInfo != null) {
            patientDetails = apiePackageInfo.getPatientDetails();
         }
      }

      // Example: flags 2 gives 2 & 2 = 2, so txt2 is written; flags 0 skips it.
      if ((dirtyFlags & 2L) != 0L) {
         TextViewBindingAdapter.setText(this.txt2, patientDetails);
      }
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet;
      if (BR.viewmodel == variableId) {
         // Only the viewmodel id is accepted; any other id returns false and nothing is stored.
         this.setViewmodel((ApieVM)variable);
         variableSet = true;
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   @Override
   public void setViewmodel(@Nullable ApieVM viewmodel) {
      // Stores the reference only; no dirty bit is set and txt2 is not rebound.
      this.viewmodel = viewmodel;
   }
}
