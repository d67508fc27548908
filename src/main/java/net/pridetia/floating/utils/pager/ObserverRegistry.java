package net.pridetia.floating.utils.pager;

import java.util.HashMap;

/**
 * This is a registry for {@link KeyedObservable}, providing observe/notify mechanism
 */
public class ObserverRegistry {
    /**
     * Eager singleton created in the static block. The map itself has no locking.
     */
    static ObserverRegistry sInstance;

    /**
     * registered observer lists
     */
    HashMap<String, ObserverList> observerLists;

    /**
     * Get ObserverRegistry instance
     *
     * @return the registry
     */
    public static ObserverRegistry getInstance() {
        return sInstance;
    }

    {
        observerLists = new HashMap<>();
    }

    static {
        sInstance = new ObserverRegistry();
    }

    /**
     * <p>Register observer to observe for an observable</p>
     *
     * @param key      the observable key
     * @param observer An observer instance
     */
    public <E> void addObserver(String key, Observer<E> observer) {
        addObserver(key, observer, false);
    }

    /**
     * <p>Clear all observers, removing observers from observables</p>
     * <p>{@link #getRecentNotifyData(String)} might still returns non-null since the history data is still kept</p>
     *
     * @param key the observable key
     */
    public void clearObserver(String key) {
        if (observerLists.containsKey(key)) {
            observerLists.get(key).clear();
        }
    }

    /**
     * <p>Get the recent notified data</p>
     *
     * @param key the observable key
     */
    public <E> E getRecentNotifyData(String key) {
        // Returns null both for an unknown key and for a key whose last notification was null.
        if (observerLists.containsKey(key)) {
            return (E) observerLists.get(key).getRecentNotifyData();
        }
        return null;
    }

    /**
     * <p>Check if this observable key is registered</p>
     *
     * @param key the observable key
     * @return true for exist
     */
    public boolean hasObserver(String key) {
        return observerLists.containsKey(key);
    }

    /**
     * <p>Notify all observers of this observable</p>
     *
     * @param key the observable key
     * @return true if notify success
     */
    public <E> boolean notifyObservers(String key) {
        // Stores null as the recent data, which also lets removeObserver drop the key once it is
        // empty.
        return notifyObservers(key, null);
    }

    /**
     * <p>Remove an observer from observable</p>
     *
     * @param key      the observable key
     * @param observer the observer to remove
     */
    public <E> void removeObserver(String key, Observer<E> observer) {
        if (observerLists.containsKey(key)) {
            ObserverList list = observerLists.get(key);
            list.removeObserver(observer);

            // An empty list is kept while it still holds recent data, so that later subscribers
            // can receive it.
            if (list.getCount() == 0 && list.getRecentNotifyData() == null) {
                observerLists.remove(key);
            }
        }
    }

    /**
     * <p>Register observer to observe for an observable</p>
     * <p>If there is a recent notified data, an automatic update will be invoked</p>
     *
     * @param key        the observable key
     * @param observer   An observer instance
     * @param autoNotify notify if there is recent data
     */
    public <E> void addObserver(String key, Observer<E> observer, boolean autoNotify) {
        ObserverList observerList;

        if (observerLists.containsKey(key)) {
            observerList = observerLists.get(key);
        }
        else {
            // Lists are created lazily on first subscription. Notifying a key that has no list
            // does nothing.
            observerLists.put(key, observerList = new ObserverList<E>());
        }

        observerList.addObserver(observer);

        if (autoNotify) {
            E recent = getRecentNotifyData(key);
            if (recent != null) {
                // Only the new observer receives the recent data.
                observer.update(observerList, recent);
            }
        }
    }

    /**
     * <p>Notify all observers of this observable with data</p>
     * <p>The data type should be the same with observers' data type</p>
     *
     * @param key  the observable key
     * @param data the data to be notified
     * @return true if notify success
     */
    public <E> boolean notifyObservers(String key, E data) {
        if (observerLists.containsKey(key)) {
            ObserverList list = observerLists.get(key);
            list.notifyObservers(data);
            // This returns true even when the list has no observers left.
            return true;
        }

        return false;
    }
}
