/*
 * Declares a serializer with a default value, a stream reader that may signal corruption and a
 * stream writer, both taking a continuation.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Codec {
    Object getDefaultValue();

    Object readFrom(InputStream inputStream, Continuation4 continuation) throws androidx.datastore.core.CorruptionException;

    Object writeTo(Object obj, OutputStream outputStream, Continuation4 continuation) throws IOException;
}
