/*
 * One Firebase ComponentFactory shared by four registrars; the kind fixed at construction selects
 * which static factory builds the component from the qualified key and the container.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

public final class ComponentFactoryAdapter2 implements ComponentFactory {
    public final int kind;
    public final Qualified qualified;

    public ComponentFactoryAdapter2(Qualified qualified, int i) {
        this.kind = i;
        this.qualified = qualified;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        // kind 0 goes to the heartbeat controller, 1 to messaging and 2 to performance. Any other
        // value, not just 3, falls through to remote config; for example kind 7 creates the remote
        // config component.
        return switch (kind) {
            case 0 -> DefaultHeartBeatController.c(qualified, componentContainer);
            case 1 -> FirebaseMessagingRegistrar.a(qualified, componentContainer);
            case 2 -> FirebasePerfRegistrar.b(qualified, componentContainer);
            default -> RemoteConfigRegistrar.a(qualified, componentContainer);
        };
    }
}
