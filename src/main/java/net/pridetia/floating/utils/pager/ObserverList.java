package net.pridetia.floating.utils.pager;

import java.util.ArrayList;

/**
 * Holds the observers registered under one key and the data last notified to them
 *
 * @param <E> the data type, should match the notifyObservers(data)
 */
public class ObserverList<E> {
    /**
     * recentNotifyData holds the data of the last notification
     */
    private E recentNotifyData;

    /**
     * Guarded by this.
     */
    ArrayList<Observer<E>> observers = new ArrayList<>();

    /**
     * add an observer
     *
     * @param observer an observer
     */
    public void addObserver(Observer<E> observer) {
        if (observer == null) {
            // A null observer is rejected with an exception rather than being added.
            throw new RuntimeException("observer is null");
        }

        synchronized (this) {
            // Duplicates are ignored, so an observer is called only once per notification.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public synchronized void clear() {
        observers.clear();
    }

    public synchronized int getCount() {
        return observers.size();
    }

    public synchronized E getRecentNotifyData() {
        return recentNotifyData;
    }

    /**
     * notify all observers by providing an E typed data
     *
     * @param data an E typed data
     */
    public void notifyObservers(E data) {
        ArrayList<Observer<E>> _observers;

        // Store current data first
        // This step is required to maintain a local data
        // store for new comer obs to get the last data
        synchronized (this) {
            recentNotifyData = data;
            // Another modification of list can occur while notifying so need to copy
            _observers = new ArrayList<>(observers);
        }

        for (Observer<E> observer : _observers) {
            try {
                observer.update(this, data);
            }
            catch (ClassCastException e) {
                throw new RuntimeException("CcObserverManager.notifyObservers() " +
                        "data type is wrong. " + e.getMessage());
            }
        }
    }

    public synchronized void removeObserver(Observer<E> observer) {
        observers.remove(observer);
    }
}
