package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings an HttpClient is made from, under the names of HttpClient's fields. Timeouts are in
 * milliseconds (0 means none); the defaults are those of a new OkHttp builder.
 */
public final class HttpClientBuilder {
    public Object dispatcher;
    public Object connectionPool;
    public final List interceptors = new ArrayList();
    public final List networkInterceptors = new ArrayList();
    public Object eventListenerFactory;
    public boolean retryOnConnectionFailure = true;
    public Object authenticator;
    public boolean followRedirects = true;
    public boolean followSslRedirects = true;
    public Object cookieJar;
    public Object cache;
    public Object dns;
    public Object proxy;
    public Object proxySelector;
    public Object proxyAuthenticator;
    public Object socketFactory;
    public Object sslSocketFactory;
    public Object trustManager;
    public List connectionSpecs;
    public List protocols;
    public Object hostnameVerifier;
    public int callTimeout;
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public int writeTimeout = 10000;
    public int pingInterval;
    public long minWebSocketMessageToCompress = 1024L;
}
