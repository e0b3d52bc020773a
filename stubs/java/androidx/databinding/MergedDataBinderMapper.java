package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.databinding.MergedDataBinderMapper (the data-binding runtime is not
 * served): asks several mappers in the order they were added and takes the first answer.
 */
public class MergedDataBinderMapper extends DataBinderMapper {
    /**
     * Holds only the mappers added through addMapper; unlike the androidx class, which loads
     * feature-module mappers registered by class name and asks again when none answers, a miss
     * here ends at once with null or 0.
     */
    private final List<DataBinderMapper> mMappers = new ArrayList<>();

    /** Adds the mapper once per class, then the mappers it depends on. */
    public void addMapper(DataBinderMapper mapper) {
        for (DataBinderMapper m : mMappers) {
            if (m.getClass() == mapper.getClass()) {
                return;
            }
        }
        mMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        for (DataBinderMapper m : mMappers) {
            ViewDataBinding result = m.getDataBinder(component, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        for (DataBinderMapper m : mMappers) {
            ViewDataBinding result = m.getDataBinder(component, views, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper m : mMappers) {
            int result = m.getLayoutId(tag);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        for (DataBinderMapper m : mMappers) {
            String result = m.convertBrIdToString(localId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
