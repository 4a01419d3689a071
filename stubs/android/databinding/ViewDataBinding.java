// Stand-in for the data-binding runtime, which is not served here: the base of the bindings that
// the data-binding compiler makes from layouts; it holds the layout's root view.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
