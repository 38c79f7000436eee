package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One HTTP exchange of a Request, over HttpURLConnection: execute() runs it on the calling thread,
 * enqueue() on a background thread with the outcome handed to the callback. A call runs once and
 * can be cancelled.
 */
public final class HttpCall {
    private static final ExecutorService DISPATCHER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "HttpCall Dispatcher");
        thread.setDaemon(true);
        return thread;
    });
    private static final ScheduledExecutorService CALL_TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "HttpCall Timeout");
        thread.setDaemon(true);
        return thread;
    });
    private static final int CONNECT_TIMEOUT_MILLIS = 10_000;
    private static final int READ_TIMEOUT_MILLIS = 10_000;

    public final HttpClient client;
    public final Request originalRequest;
    private boolean executed;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    public HttpCall(HttpClient client, Request originalRequest) {
        this.client = client;
        this.originalRequest = originalRequest;
    }

    public Request request() {
        return originalRequest;
    }

    public HttpResponse execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        return exchange();
    }

    public void enqueue(final ResponseCallback responseCallback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        DISPATCHER.execute(() -> {
            HttpResponse response;
            try {
                response = exchange();
            } catch (IOException e) {
                responseCallback.onFailure(HttpCall.this, e);
                return;
            }
            responseCallback.onResponse(HttpCall.this, response);
        });
    }

    public void cancel() {
        canceled = true;
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public synchronized boolean isExecuted() {
        return executed;
    }

    private HttpResponse exchange() throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        Request request = originalRequest;
        HttpURLConnection conn = (HttpURLConnection) new URL(((HttpUrl) request.url).urlString).openConnection();
        connection = conn;
        // The client's call timeout bounds the whole exchange: when it runs out the call is cancelled.
        ScheduledFuture<?> callTimeout = client != null && client.callTimeout > 0
                ? CALL_TIMER.schedule(this::cancel, client.callTimeout, TimeUnit.MILLISECONDS) : null;
        try {
            // The client's timeouts when it sets them, else 10 s.
            conn.setConnectTimeout(client != null && client.connectTimeout > 0 ? client.connectTimeout : CONNECT_TIMEOUT_MILLIS);
            conn.setReadTimeout(client != null && client.readTimeout > 0 ? client.readTimeout : READ_TIMEOUT_MILLIS);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod((String) request.method);
            Headers headers = (Headers) request.headers;
            if (headers != null) {
                for (int i = 0; i < headers.size(); i++) {
                    conn.addRequestProperty(headers.name(i), headers.value(i));
                }
            }
            long sentAt = System.currentTimeMillis();
            Object body = request.body;
            if (body != null) {
                MediaType contentType = MultipartBody.contentTypeOf(body);
                if (contentType != null && (headers == null || headers.get("Content-Type") == null)) {
                    conn.setRequestProperty("Content-Type", contentType.toString());
                }
                long length = MultipartBody.contentLengthOf(body);
                conn.setDoOutput(true);
                if (length >= 0) {
                    conn.setFixedLengthStreamingMode(length);
                } else {
                    conn.setChunkedStreamingMode(0);
                }
                try (OutputStream out = conn.getOutputStream()) {
                    MultipartBody.writeBody(body, out);
                }
            }
            int code = conn.getResponseCode();
            String message = conn.getResponseMessage();
            List<String> namesAndValues = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                if (field.getKey() == null) {
                    continue; // the status line
                }
                for (String value : field.getValue()) {
                    namesAndValues.add(field.getKey());
                    namesAndValues.add(value == null ? "" : value.trim());
                }
            }
            Headers responseHeaders = new Headers(namesAndValues.toArray(new String[0]));
            InputStream stream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] bytes = stream == null ? new byte[0] : readAll(stream);
            String type = responseHeaders.get("Content-Type");
            ResponseBody responseBody = new ResponseBody(type == null ? null : MediaType.parse(type), bytes);
            return new HttpResponse(request, message == null ? "" : message, code, responseHeaders, responseBody,
                    sentAt, System.currentTimeMillis());
        } catch (IOException e) {
            if (canceled) {
                InterruptedIOException canceledError = new InterruptedIOException("Canceled");
                canceledError.initCause(e);
                throw canceledError;
            }
            throw e;
        } finally {
            if (callTimeout != null) {
                callTimeout.cancel(false);
            }
            conn.disconnect();
            connection = null;
        }
    }

    static byte[] readAll(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
