/*
 * Appends characters to a resizable buffer. The active flag starts true and only deactivate clears
 * it.
 */
package unnamed;

public class CharWriter {
  public final ResizableBuffer buffer;

  public boolean active;

  public CharWriter(ResizableBuffer buffer) {
    this.buffer = buffer;
    this.active = true;
  }

  public void onStart() {}

  public void onEnd() {}

  public void deactivate() {
    this.active = false;
  }

  public final void appendChar(char value) {
    // One more slot is reserved first, so the write at index size stays in range.
    buffer.ensureCapacity(buffer.size, 1);
    ((char[]) buffer.data)[buffer.size++] = value;
  }

}
