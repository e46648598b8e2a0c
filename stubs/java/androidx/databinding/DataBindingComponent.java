// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not on Maven Central):
// the component interface generated bindings are handed; this app defines no binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
