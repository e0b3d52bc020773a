package androidx.viewbinding;

import android.view.View;

/** Stand-in for androidx.viewbinding (not served), which Balloon's generated binding uses. */
public interface ViewBinding {
    View getRoot();
}
