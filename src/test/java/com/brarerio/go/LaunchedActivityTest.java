package com.brarerio.go;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Launches MainActivity with its engine before each test, and ends it after, so no later test finds this engine attached. */
public abstract class LaunchedActivityTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }
}
