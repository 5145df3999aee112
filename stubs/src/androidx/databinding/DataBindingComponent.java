/*
 * Stand-in for androidx.databinding:databinding-runtime (not served by the registry): the component
 * a data-binding class may be handed to reach instance binding adapters. The app sets none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
