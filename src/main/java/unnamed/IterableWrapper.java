/*
 * Presents one of three sources as a sequence, chosen by kind.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class IterableWrapper implements kotlin.sequences.Sequence {
  public final Object source;
    public final int kind;


  public IterableWrapper(Object obj, int i) {
    this.kind = i;
    this.source = obj;
  }


  @Override
  public final Iterator iterator() {
    // Kind 0 iterates a collection and kind 1 wraps this object in a LineIterator. Any other kind
    // treats source as an iterator and returns that same one each time, so a second pass continues
    // where the first one stopped.
    switch (this.kind) {
      case 0:
        return ((Collection) this.source).iterator();
      case 1:
        return new LineIterator(this);
    }

    return (Iterator) this.source;
  }
}
