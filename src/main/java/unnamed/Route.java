/*
 * Value object for one connection route made of an address, a proxy and a socket address. equals
 * and hashCode use all three, while toString shows only the socket address.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class Route {
    public final okhttp3.Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public Route(okhttp3.Address address, Proxy proxy, InetSocketAddress socketAddress) {
        Preconditions.checkNotNullParameter(socketAddress, "socketAddress");
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Route) {
            Route route = (Route) obj;
            if (Preconditions.areEqual(route.address, this.address) && Preconditions.areEqual(route.proxy, this.proxy) && Preconditions.areEqual(route.socketAddress, this.socketAddress)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 17/31 scheme: 527 is 17 times 31, and address, proxy and socket address
        // are folded in that order, with each step multiplied by 31.
        return ((this.proxy.hashCode() + ((this.address.hashCode() + 527) * 31)) * 31) + this.socketAddress.hashCode();
    }

    @Override
    public final String toString() {
        return "Route{" + this.socketAddress + "}";
    }
}
