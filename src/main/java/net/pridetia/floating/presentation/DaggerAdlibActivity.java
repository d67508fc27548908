/*
 * Adds Dagger Android injection to the lifecycle-aware ad activity. onCreate fills the activity's
 * fields before the superclass runs, and the injected dispatcher is then returned to child
 * components that ask for an injector.
 */
package net.pridetia.floating.presentation;

import android.annotation.SuppressLint;
import android.os.Bundle;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

@SuppressLint("Registered")
public class DaggerAdlibActivity extends LifecycleActivity implements HasAndroidInjector {
    /**
     * Package-private so that the members injector in this package can assign it, and null until
     * onCreate injects.
     */
    DispatchingAndroidInjector<Object> androidInjector;

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that the fields are set before any superclass or
        // fragment setup can use them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }
}
