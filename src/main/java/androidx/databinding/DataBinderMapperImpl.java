package androidx.databinding;

import android.view.View;

import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.melvedor.friendsearchtool.friendfinderforwatsap.databinding.FragmentSearchBinding;

/**
 * What the data binding compiler generates: DataBindingUtil instantiates it to bind layouts. The
 * only binding layout is the search screen, R.layout.activity_main.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Only activity_main has a binding; every other layout id gets null.
        if (layoutId == R.layout.activity_main) {
            return new FragmentSearchBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here binds several root views at once, so this always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Any other tag, null included, maps to 0, meaning no known layout.
        return "layout/activity_main_0".equals(tag) ? R.layout.activity_main : 0;
    }

    /**
     * Binding ids: 0 all properties, 1 the view model, 3 its count.
     */
    @Override
    public String convertBrIdToString(int id) {
        // Ids 0, 1 and 3 have names; id 2 and any other id give null.
        switch (id) {
            case 0:
                return "_all";
            case 1:
                return "viewModel";
            case 3:
                return "count";
            default:
                return null;
        }
    }
}
