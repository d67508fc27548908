/*
 * Makes the ad-library activity a lifecycle owner so that lifecycle-aware components can observe
 * it. onCreate attaches ReportFragment, which forwards the activity's lifecycle events to the
 * registry returned by getLifecycle.
 */
package net.pridetia.floating.presentation;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

import com.mocoplex.adlib.AdlibActivity;

public class LifecycleActivity extends AdlibActivity implements LifecycleOwner {
    /**
     * Each activity owns its own registry, which ReportFragment moves through the activity's
     * lifecycle events.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. injectIfNeededIn adds the reporting fragment only when one is
        // not already attached, so recreating the activity does not stack duplicates.
        ReportFragment.injectIfNeededIn(this);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
