package androidx.databinding;

/**
 * Stand-in for androidx.databinding.DataBindingComponent (the data-binding runtime is not served).
 * The app binds no adapters, so the component carries nothing; it is passed through as given.
 */
public interface DataBindingComponent {
}
