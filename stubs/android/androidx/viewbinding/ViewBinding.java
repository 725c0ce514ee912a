// Stand-in for the view binding runtime (androidx.databinding:viewbinding, not served by Maven
// Central): the interface that the PowerMenu library's generated layout bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /** The outermost view of the bound layout. */
    @NonNull
    View getRoot();
}
