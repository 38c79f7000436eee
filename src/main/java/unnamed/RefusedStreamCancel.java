/*
 * An OkHttp HTTP/2 listener that refuses every stream the peer opens by closing it with
 * REFUSED_STREAM.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;

public final class RefusedStreamCancel extends Http2Connection.Listener {
    @Override
    public final void onStream(Http2Stream stream) throws IOException {
        stream.close(ErrorCode.REFUSED_STREAM, null);
    }
}
