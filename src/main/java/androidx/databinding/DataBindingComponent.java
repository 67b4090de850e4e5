package androidx.databinding;

/**
 * The binding component type the data-binding runtime and the checked-in binding classes refer to.
 * The data-binding compiler would generate it (with a getter per class of instance binding
 * adapters); this build has no such adapters and runs no such compiler, so it is empty and written
 * here.
 */
public interface DataBindingComponent {
}
