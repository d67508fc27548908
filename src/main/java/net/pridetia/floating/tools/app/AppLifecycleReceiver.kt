/*
 * Ties broadcast receivers to a LifecycleOwner: each filter and callback pair is wrapped in an
 * anonymous receiver, registered with the context at ON_CREATE and unregistered at ON_DESTROY,
 * after which the observer detaches itself. Receivers added once the owner is created are
 * registered right away, and clearBroadcastReceiver unregisters and empties the list. The observer
 * attaches itself in init, so constructing it is enough to wire it in.
 */
package net.pridetia.floating.tools.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class AppLifecycleReceiver(
        private val context: Context,
        private val lifecycleOwner: LifecycleOwner
) : LifecycleObserver {

    /* 广播接收者 */
    private val receivers = ArrayList<ReceiverEntity>()

    init {
        // If the owner is already past CREATED, the registry replays ON_CREATE here at once, but
        // the list is still empty at this point, so nothing is registered yet.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    data class ReceiverEntity(
            val receiver: BroadcastReceiver,
            val filter: IntentFilter
    )

    /**
     * 添加需要监听的广播接收
     */
    fun addBroadcastReceiver(filter: IntentFilter, intentProducer: (Intent) -> Unit) {
        /**
         * Receivers added once the owner is created are registered at once, since ON_CREATE has
         * passed and ON_DESTROY unregisters them.
         */
        receivers.add(ReceiverEntity(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                intentProducer.invoke(intent)
            }
        }, filter))
        /**
         * Example: an owner in RESUMED passes and registers now; one still INITIALIZED waits for
         * ON_CREATE; one DESTROYED never registers the receiver.
         */
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            context.registerReceiver(receivers.last().receiver, filter)
        }
    }

    /**
     * Receivers already registered are unregistered before they leave the list.
     */
    fun clearBroadcastReceiver() {
        // Same check as in addBroadcastReceiver, so only entries that were registered get
        // unregistered; when DESTROYED, ON_DESTROY has already unregistered them.
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            receivers.forEach { context.unregisterReceiver(it.receiver) }
        }
        receivers.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun registerReceiver() {
        for (entity in receivers) {
            context.registerReceiver(entity.receiver, entity.filter)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unregisterReceiver() {
        for (entity in receivers) {
            context.unregisterReceiver(entity.receiver)
        }
        // After this no more lifecycle callbacks arrive; the list itself is kept, not cleared.
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}
