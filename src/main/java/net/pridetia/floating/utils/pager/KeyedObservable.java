package net.pridetia.floating.utils.pager;

/**
 * Thin handle that forwards every call to the shared ObserverRegistry under this key. Handles that
 * share a key share observers and recent data.
 */
public class KeyedObservable<E> {
    private String key;

    /**
     * A keyed observable
     *
     * @param key the observable key
     */
    public KeyedObservable(String key) {
        this.key = key;
    }

    /**
     * <p>Register observer to observe for an observable</p>
     *
     * @param observer An observer instance
     */
    public void addObserver(Observer<E> observer) {
        ObserverRegistry.getInstance().addObserver(key, observer);
    }

    /**
     * <p>Clear all observers, removing observers from observables</p>
     * <p>{@link KeyedObservable#getRecentNotifyData()} might still returns non-null since the history data is still kept</p>
     */
    public void clearObserver() {
        ObserverRegistry.getInstance().clearObserver(key);
    }

    /**
     * <p>Get the recent notified data</p>
     *
     * @return an E typed data
     */
    public E getRecentNotifyData() {
        return ObserverRegistry.getInstance().getRecentNotifyData(key);
    }

    /**
     * <p>Check whether this key is registered</p>
     */
    public boolean hasObserver() {
        return ObserverRegistry.getInstance().hasObserver(key);
    }

    /**
     * <p>Notify all observers of this observable</p>
     */
    public void notifyObservers() {
        // This sends null as data, which also replaces the stored recent data with null.
        ObserverRegistry.getInstance().notifyObservers(key);
    }

    /**
     * <p>Remove an observer from observable</p>
     *
     * @param observer the observer to remove
     */
    public void removeObserver(Observer<E> observer) {
        ObserverRegistry.getInstance().removeObserver(key, observer);
    }

    /**
     * With autoUpdate true, existing recent data is re-sent to every observer of the key, not only
     * to the new one.
     */
    public void addObserver(Observer<E> observer, boolean autoUpdate) {
        ObserverRegistry.getInstance().addObserver(key, observer, autoUpdate);
    }

    /**
     * <p>Notify all observers of this observable with data</p>
     * <p>The data type should be the same with observers' data type</p>
     *
     * @param data the data to be notified
     */
    public void notifyObservers(E data) {
        ObserverRegistry.getInstance().notifyObservers(key, data);
    }

}
