/*
 * Iterates lazily over the BufferedReader held in readerHolder.source, one line at a time. hasNext
 * reads one line ahead into nextLine, next hands that line out and clears it, and a null read sets
 * eof so the reader is not read again. Removal is unsupported.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public String nextLine;
    public boolean eof;
    public final IterableWrapper readerHolder;

    @Override
    public boolean hasNext() {
        try {
            // Reads only when no line is buffered, so repeated hasNext calls do not skip lines.
            if (this.nextLine == null && !this.eof) {
                String tmpNextLine = ((BufferedReader) this.readerHolder.source).readLine();
                this.nextLine = tmpNextLine;
                if (tmpNextLine == null) {
                    this.eof = true;
                }
            }
            return this.nextLine != null;
        } catch (Throwable e) {
            // Rethrows a checked IOException unchanged, without wrapping or declaring it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            String answer = this.nextLine;
            this.nextLine = null;
            Preconditions.checkNotNull(answer);
            return (Object) answer;
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public LineIterator(IterableWrapper readerHolder) {
        this.readerHolder = readerHolder;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
