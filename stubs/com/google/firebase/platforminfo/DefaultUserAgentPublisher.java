// Stand-in for firebase-common's com.google.firebase.platforminfo.DefaultUserAgentPublisher. a(container)
// is R8's name for its component factory: the user agent is the library versions in the container
// ("name/version" strings), space-separated.
package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;

import java.util.Set;
import java.util.TreeSet;

public final class DefaultUserAgentPublisher {
    private final String userAgent;

    public DefaultUserAgentPublisher(Set<?> libraryVersions) {
        Set<String> sorted = new TreeSet<>();
        for (Object version : libraryVersions) {
            sorted.add(String.valueOf(version));
        }
        this.userAgent = String.join(" ", sorted);
    }

    public String getUserAgent() {
        return userAgent;
    }

    public static Object a(ComponentContainer container) {
        return new DefaultUserAgentPublisher(container.setOf(String.class));
    }
}
