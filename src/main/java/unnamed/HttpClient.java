package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the HTTP calls made through it (HttpCall runs each request over HttpURLConnection
 * and takes the connect and read timeouts from here), copied from an HttpClientBuilder. A client
 * is shared: ServiceFactory builds further clients from its fields.
 */
public final class HttpClient {
    public final Object dispatcher;
    public final Object connectionPool;
    public final List interceptors;
    public final List networkInterceptors;
    public final Object eventListenerFactory;
    public final boolean retryOnConnectionFailure;
    public final Object authenticator;
    public final boolean followRedirects;
    public final boolean followSslRedirects;
    public final Object cookieJar;
    public final Object cache;
    public final Object dns;
    public final Object proxy;
    public final Object proxySelector;
    public final Object proxyAuthenticator;
    public final Object socketFactory;
    public final Object sslSocketFactory;
    public final Object trustManager;
    public final List connectionSpecs;
    public final List protocols;
    public final Object hostnameVerifier;
    /** Timeouts in milliseconds; 0 means none. */
    public final int callTimeout;
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;
    public final int pingInterval;
    public final long minWebSocketMessageToCompress;

    public HttpClient(HttpClientBuilder builder) {
        this.dispatcher = builder.dispatcher;
        this.connectionPool = builder.connectionPool;
        this.interceptors = new ArrayList(builder.interceptors);
        this.networkInterceptors = new ArrayList(builder.networkInterceptors);
        this.eventListenerFactory = builder.eventListenerFactory;
        this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
        this.authenticator = builder.authenticator;
        this.followRedirects = builder.followRedirects;
        this.followSslRedirects = builder.followSslRedirects;
        this.cookieJar = builder.cookieJar;
        this.cache = builder.cache;
        this.dns = builder.dns;
        this.proxy = builder.proxy;
        this.proxySelector = builder.proxySelector;
        this.proxyAuthenticator = builder.proxyAuthenticator;
        this.socketFactory = builder.socketFactory;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.trustManager = builder.trustManager;
        this.connectionSpecs = builder.connectionSpecs;
        this.protocols = builder.protocols;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.callTimeout = (int) builder.callTimeout;
        this.connectTimeout = (int) builder.connectTimeout;
        this.readTimeout = (int) builder.readTimeout;
        this.writeTimeout = (int) builder.writeTimeout;
        this.pingInterval = (int) builder.pingInterval;
        this.minWebSocketMessageToCompress = builder.minWebSocketMessageToCompress;
    }
}
