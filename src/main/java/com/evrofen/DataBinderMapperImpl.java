/*
 * Maps the app's one data-bound layout to its binding class for the data-binding runtime.
 * getDataBinder accepts a view only for item_apie, and only when its root tag is exactly
 * layout/item_apie_0. getLayoutId maps that tag back to the layout id, and convertBrIdToString
 * turns BR ids into variable names. collectDependencies lists the base-adapters and apielib
 * mappers, which the merged mapper consults for layouts this one does not know.
 */
package com.evrofen;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrofen.databinding.ItemApieBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the binding class of the app's data-bound layout (item_apie) from its layout id and root
 * tag. No data-binding compiler runs in this build, so it is written here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String ITEM_APIE_TAG = "layout/item_apie_0";
    /**
     * Indexed by BR id, so the order must match BR's constants: id 1 gives apiePackageInfo, while
     * 3 or -1 gives null.
     */
    private static final String[] BR_NAMES = {"_all", "apiePackageInfo", "clickListener"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Returning null for any other layout lets the other mappers in the merge answer.
        if (layoutId != R.layout.item_apie) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!ITEM_APIE_TAG.equals(tag)) {
            throw new IllegalArgumentException("The tag for item_apie is invalid. Received: " + tag);
        }
        return new ItemApieBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return ITEM_APIE_TAG.equals(tag) ? R.layout.item_apie : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.example.apielib.DataBinderMapperImpl());
        return result;
    }
}
