package androidx.databinding;

/**
 * Stand-in for the data-binding runtime (not served): the component type that generated bindings
 * pass around. The app declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
