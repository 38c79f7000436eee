/*
 * Firebase ComponentFactory that dispatches on kind. Kind 0 passes name, value as a Component and
 * the container to ComponentMonitor.a. Any other kind passes them, with value as a
 * VersionExtractor, to LibraryVersionComponent.a.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class ComponentFactoryAdapter implements ComponentFactory {

    public final int kind;
    public final String name;
    public final Object value;

    public ComponentFactoryAdapter(String name, int kind, Object value) {
        this.kind = kind;
        this.name = name;
        this.value = value;
    }

    @Override
    public final Object create(ComponentContainer container) {

        // The value must match the kind chosen at construction, or the cast throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return ComponentMonitor.a(this.name, (Component) this.value, container);
            default:
                return LibraryVersionComponent.a(this.name, (LibraryVersionComponent.VersionExtractor) this.value, container);
        }
    }
}
