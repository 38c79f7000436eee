// Stand-in for firebase-datatransport's com.google.firebase.datatransport.TransportRegistrar. c, b and a
// are R8's names for its three TransportFactory factories (the real datatransport runtime): c and b the
// CCT destination, a the legacy one.
package com.google.firebase.datatransport;

import android.content.Context;

import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.firebase.components.ComponentContainer;

public final class TransportRegistrar {
    private TransportRegistrar() {
    }

    private static TransportRuntime runtime(ComponentContainer container) {
        TransportRuntime.initialize(container.get(Context.class));
        return TransportRuntime.getInstance();
    }

    public static Object c(ComponentContainer container) {
        return runtime(container).newFactory(CCTDestination.INSTANCE);
    }

    public static Object b(ComponentContainer container) {
        return runtime(container).newFactory(CCTDestination.INSTANCE);
    }

    public static Object a(ComponentContainer container) {
        return runtime(container).newFactory(CCTDestination.LEGACY_INSTANCE);
    }
}
