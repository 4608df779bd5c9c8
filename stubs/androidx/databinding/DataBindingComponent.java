// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent), which no registry serves.
package androidx.databinding;

/**
 * Carries binding adapters for the generated bindings; the app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
