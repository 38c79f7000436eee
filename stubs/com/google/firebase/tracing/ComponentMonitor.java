// Stand-in for firebase-common's com.google.firebase.tracing.ComponentMonitor. a(name, component,
// container) is R8's name for the wrapped factory: it creates the component inside a trace section
// named after it.
package com.google.firebase.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;

public final class ComponentMonitor {
    private ComponentMonitor() {
    }

    public static Object a(String name, Component component, ComponentContainer container) {
        boolean traced = name != null;
        if (traced) {
            Trace.beginSection(name);
        }
        try {
            return component.getFactory().create(container);
        } finally {
            if (traced) {
                Trace.endSection();
            }
        }
    }
}
