package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this name. No data-binding compiler runs in this build, so
 * it is written here: it merges the app's mapper and, through it, the library mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Only the app's mapper is added here; the library mappers are reached through its
     * collectDependencies.
     */
    DataBinderMapperImpl() {
        addMapper(new com.evrofen.DataBinderMapperImpl());
    }
}
