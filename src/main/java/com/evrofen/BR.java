package com.evrofen;

/**
 * Ids of the data-binding variables of the app's layouts (item_apie), in the order the checked-in
 * ItemApieBindingImpl uses as literals. No data-binding compiler runs in this build.
 */
public class BR {
    /**
     * Each id is an index into BR_NAMES in the app's mapper, so renumbering breaks
     * convertBrIdToString.
     */
    public static final int _all = 0;
    public static final int apiePackageInfo = 1;
    public static final int clickListener = 2;
}
