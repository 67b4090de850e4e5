/*
 * Maps between layout ids, root-view tags and binding classes for the six data-bound fragment
 * layouts. getDataBinder checks the root view's tag before building the matching binding, and
 * getLayoutId turns a tag back into its layout id. convertBrIdToString names the binding variable
 * ids kept in BR. The tag check and the switch both use the "layout/<name>_0" form, so a new
 * layout must be added in both places with the same name.
 */
package com.example.apielib;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.apielib.databinding.FragmentAdmissionBindingImpl;
import com.example.apielib.databinding.FragmentGcsBindingImpl;
import com.example.apielib.databinding.FragmentNewsBindingImpl;
import com.example.apielib.databinding.FragmentNotesBindingImpl;
import com.example.apielib.databinding.FragmentPlanBindingImpl;
import com.example.apielib.databinding.FragmentScenarioBindingImpl;

/**
 * Finds the binding class of each data-bound layout of the APIE library from its layout id and
 * root tag ("layout/<name>_0"). No data-binding compiler runs in this build, so it is written here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Indexed by the BR ids: index 0 is _all and index 1 is viewmodel, matching the constants in
     * BR.
     */
    private static final String[] BR_NAMES = {"_all", "viewmodel"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each layout is tested in turn, and the tag is checked before the binding is built, so a
        // view inflated from the wrong layout fails here and not inside the binding's constructor.
        if (layoutId == R.layout.fragment_admission) {
            requireTag(view, "fragment_admission");
            return new FragmentAdmissionBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_gcs) {
            requireTag(view, "fragment_gcs");
            return new FragmentGcsBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_news) {
            requireTag(view, "fragment_news");
            return new FragmentNewsBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_notes) {
            requireTag(view, "fragment_notes");
            return new FragmentNotesBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_plan) {
            requireTag(view, "fragment_plan");
            return new FragmentPlanBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_scenario) {
            requireTag(view, "fragment_scenario");
            return new FragmentScenarioBindingImpl(component, view);
        }
        // A layout id that is not one of the six gets no binding from this mapper.
        return null;
    }

    /**
     * Throws a RuntimeException when the view has no tag, and an IllegalArgumentException when the
     * tag is not exactly "layout/" + layout + "_0"; for example "fragment_gcs" accepts only
     * "layout/fragment_gcs_0".
     */
    private static void requireTag(View view, String layout) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!("layout/" + layout + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layout + " is invalid. Received: " + tag);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout is mapped from an array of root views; every call returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag cannot be switched on, so it gets 0, the same answer as an unknown tag.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/fragment_admission_0": return R.layout.fragment_admission;
            case "layout/fragment_gcs_0": return R.layout.fragment_gcs;
            case "layout/fragment_news_0": return R.layout.fragment_news;
            case "layout/fragment_notes_0": return R.layout.fragment_notes;
            case "layout/fragment_plan_0": return R.layout.fragment_plan;
            case "layout/fragment_scenario_0": return R.layout.fragment_scenario;
            default: return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Bounds-checked lookup: 1 gives "viewmodel", while -1 or 2 gives null instead of
        // throwing.
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }
}
