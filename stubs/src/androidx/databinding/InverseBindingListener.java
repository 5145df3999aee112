/*
 * Stand-in for androidx.databinding:databinding-runtime (not served by the registry): the callback a
 * two-way binding hands to a view adapter, called when the view's value changed.
 */
package androidx.databinding;

public interface InverseBindingListener {
    void onChange();
}
