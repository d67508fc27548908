package net.pridetia.floating.presentation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.mocoplex.adlib.AdlibActivity;

public class LifecycleActivity extends AdlibActivity implements LifecycleOwner {
    /**
     * Each activity owns its own registry; nothing shown here moves it between states, so
     * observers see only what a subclass or caller pushes into it.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
