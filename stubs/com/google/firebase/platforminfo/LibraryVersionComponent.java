// Stand-in for firebase-common's com.google.firebase.platforminfo.LibraryVersionComponent. a(name,
// extractor, container) is R8's name for the factory that reads a library version from the app's
// context with the extractor; the answer is "name/version".
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;

public final class LibraryVersionComponent {
    private LibraryVersionComponent() {
    }

    public interface VersionExtractor<T> {
        String extract(T context);
    }

    @SuppressWarnings("unchecked")
    public static Object a(String name, VersionExtractor extractor, ComponentContainer container) {
        Context context = container.get(Context.class);
        return name + "/" + extractor.extract(context);
    }
}
