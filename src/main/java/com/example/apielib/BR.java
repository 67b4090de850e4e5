package com.example.apielib;

/**
 * Ids of the data-binding variables of the APIE library's layouts. No data-binding compiler runs
 * in this build, so they are written here for the checked-in binding classes.
 */
public class BR {
    public static final int _all = 0;
    /**
     * Must match the order of BR_NAMES in DataBinderMapperImpl: index 1 is viewmodel.
     */
    public static final int viewmodel = 1;
}
