package androidx.databinding;

/**
 * The component interface the data-binding compiler generates for the app; it stays empty since
 * no binding adapter here is an instance method.
 */
public interface DataBindingComponent {
}
