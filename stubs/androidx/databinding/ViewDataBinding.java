// Stand-in for androidx.databinding:databinding-runtime (ViewDataBinding), which no registry serves.
package androidx.databinding;

import android.view.View;

/**
 * Base of the generated binding classes: holds the root view of the bound layout.
 */
public abstract class ViewDataBinding {
    private final View mRoot;

    /**
     * The generated classes pass the component as Object, as in the real runtime.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /**
     * The outermost view of the layout this binding was made from.
     */
    public View getRoot() {
        return mRoot;
    }
}
