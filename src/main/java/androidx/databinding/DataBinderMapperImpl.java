package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name, as the data-binding compiler generates it: the
 * app's LayoutBinderMapper and, through it, the libraries' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private constructor: the data-binding runtime creates this class by name, not by a
     * direct call.
     */
    DataBinderMapperImpl() {
        // This is the only mapper added here; every layout of this app is resolved through it.
        addMapper(new net.pridetia.floating.LayoutBinderMapper());
    }
}
