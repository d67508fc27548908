/*
 * Creates a view in a system overlay window. The constructor queues inflation through an
 * app-themed inflater and attaches the result to its own FloatingWindowManager. removeView
 * detaches the view and then calls onDestroy, and lifecycle queries go to an assigned
 * lifecycleOwner.
 */
package net.pridetia.floating.presentation.browser

import android.content.Context
import android.os.Handler
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import net.pridetia.floating.R

abstract class BaseFloatingView(protected val context: Context) :
    LifecycleOwner {

    /**
     * lifecycleOwner is lateinit, so it must be assigned before anything asks for the lifecycle.
     */
    override fun getLifecycle(): Lifecycle = lifecycleOwner.lifecycle

    private val themeWrapper = ContextThemeWrapper(context, R.style.AppTheme)
    private val handler = Handler()
    protected val floatingWindow = FloatingWindowManager(context)
    lateinit var view: View
    lateinit var lifecycleOwner: LifecycleOwner

    init {
        // Posted so subclass constructors finish before onCreateView and onViewCreated run;
        // reading view before this runs throws.
        handler.post {
            view = onCreateView(LayoutInflater.from(themeWrapper))
            floatingWindow.addView(view)
            onViewCreated()
        }
    }

    abstract fun onCreateView(inflater: LayoutInflater): View

    abstract fun onViewCreated()

    fun removeView() {
        floatingWindow.removeView()
        onDestroy()
    }

    open fun onDestroy() {
    }

}
