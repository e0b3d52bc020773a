package androidx.databinding;

/**
 * The app's mapper that DataBindingUtil uses (the data-binding compiler generates it in real
 * builds): the app module's mapper, followed by the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.britevio.p3.DataBinderMapperImpl());
    }
}
