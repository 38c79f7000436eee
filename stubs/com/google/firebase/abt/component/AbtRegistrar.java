// Stand-in for A/B Testing's com.google.firebase.abt.component.AbtRegistrar (firebase-abt is not served).
// a(container) is R8's name for the component factory that gives the per-origin experiment registry:
// running experiments kept by origin.
package com.google.firebase.abt.component;

import com.google.firebase.components.ComponentContainer;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class AbtRegistrar {
    private AbtRegistrar() {
    }

    public static Object a(ComponentContainer container) {
        return new ConcurrentHashMap<String, List<String>>();
    }
}
