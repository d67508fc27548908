package net.pridetia.floating.utils.pager;

/**
 * Observer class that will get the callback from {@link KeyedObservable#notifyObservers(Object)}
 *
 * <p>To implement this class, make sure this implementation's data type(<E>) matches with type on {@link KeyedObservable#notifyObservers(Object)}</p>
 */
public interface Observer<E> {
    /**
     * @param list the observer list that sends the update
     * @param data the notified data
     */
    void update(ObserverList list, E data);
}
