/*
 * Forwards writes to the wrapped stream and adds each call's byte count to count, but only after
 * the underlying write returns without throwing.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends FilterOutputStream {
  public volatile long count = 0L;

  public CountingOutputStream(OutputStream out) {
    super(out);
  }

  @Override
  public final void write(int b) throws IOException {
    out.write(b);
    count += 1L;
  }

  @Override
  public final void write(byte[] b, int off, int len) throws IOException {
    out.write(b, off, len);
    count += (long) len;
  }
}
