/*
 * Implements a Firebase ComponentFactory that picks one registrar factory method by index. create
 * passes the component container to the chosen static method and returns whatever it builds, so
 * one class serves as the factory for many component registrations.
 */
package unnamed;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class RegistrarFactory implements ComponentFactory {

  /**
   * Fixed at construction. Values 0 through 11 select explicit cases, and any other value, such as
   * 12 or -1, falls to the default.
   */
  public final int index;

  public RegistrarFactory(int index) {
        this.index = index;
    }

  @Override
  public final Object create(ComponentContainer componentContainer) {
        // Each case forwards the container unchanged, so the type of the created object depends
        // entirely on index.
        switch (index) {
            case 0:
                return AbtRegistrar.a(componentContainer);
            case 1:
                return DefaultUserAgentPublisher.a(componentContainer);
            case 2:
                return ExecutorsRegistrar.g(componentContainer);
            case 3:
                return ExecutorsRegistrar.e(componentContainer);
            case 4:
                return ExecutorsRegistrar.a(componentContainer);
            case 5:
                return ExecutorsRegistrar.d(componentContainer);
            case 6:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            case 7:
                return FirebasePerfRegistrar.a(componentContainer);
            case 8:
                return FirebaseSessionsRegistrar.b(componentContainer);
            case 9:
                return FirebaseSessionsRegistrar.a(componentContainer);
            case 10:
                return TransportRegistrar.c(componentContainer);
            case 11:
                return TransportRegistrar.b(componentContainer);
            // The default also catches out-of-range indexes, so create never fails for lack of a
            // matching case.
            default:
                return TransportRegistrar.a(componentContainer);
        }
    }
}
