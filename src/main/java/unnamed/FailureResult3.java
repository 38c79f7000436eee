package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * A failed or skipped file upload: HTTP status (null when no answer came), message, kind, whether
 * a retry may help, the cause, and the response body, headers and URL when there was a response.
 */
public final class FailureResult3 {
    public final Integer code;
    public final String message;
    public final ResultStatus status;
    public final boolean retryable;
    public final Throwable cause;
    public final String responseBody;
    public final Map headers;
    public final String url;

    public FailureResult3(Integer code, String message, ResultStatus status, boolean retryable, Throwable cause,
            String responseBody, Map headers, String url) {
        this.code = code;
        this.message = message;
        this.status = status;
        this.retryable = retryable;
        this.cause = cause;
        this.responseBody = responseBody;
        this.headers = headers;
        this.url = url;
    }

    /** Kotlin default-arguments form: bits 4..7 of mask leave cause, body, headers and URL at their defaults. */
    public FailureResult3(Integer code, String message, ResultStatus status, boolean retryable, Throwable cause,
            String responseBody, Map headers, String url, int mask) {
        this(code, message, status, retryable,
                (mask & 16) != 0 ? null : cause,
                (mask & 32) != 0 ? null : responseBody,
                (mask & 64) != 0 ? Collections.emptyMap() : headers,
                (mask & 128) != 0 ? null : url);
    }

    @Override
    public String toString() {
        return "FailureResult(code=" + code + ", message=" + message + ", status=" + status + ", retryable=" + retryable + ")";
    }
}
