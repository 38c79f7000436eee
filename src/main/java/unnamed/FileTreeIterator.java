/*
 * One iterator class serves three sequences chosen by mode: a file tree walk, a filter over a
 * source iterator, and a take-while over a source iterator. hasNext computes the next element
 * lazily and caches it, and next returns the cached element and marks the cache empty, so either
 * may be called first. Fields are shared between modes with different meanings. In mode 0,
 * nextItem is the next File and pendingStack is a stack of directory walkers. In modes 1 and 2,
 * nextItem is the source iterator and pendingStack is the pending element.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FileTreeIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    // 0: file tree walk, 1: filtering sequence, 2: take-while sequence.
    public final int mode;
    public final kotlin.sequences.Sequence walkConfig;
    public Object nextItem;
    /**
     * In mode 0 the values are 0 needs computing, 1 ready, 2 exhausted, and 3 computing or left
     * there by an exception. In modes 1 and 2 they are -1 needs computing, 1 ready and 0
     * exhausted.
     */
    public int state;
    public Object pendingStack;

    public FileTreeIterator(FileWalkConfig config) {
        this.mode = 0;
        this.walkConfig = config;
        ArrayDeque stack = new ArrayDeque();
        this.pendingStack = stack;
        // A directory root gets a walker and a plain file a single-entry source, while a root that
        // is neither leaves state 2, so the walk is empty.
        File root = (File) config.root;
        if (root.isDirectory()) {
            stack.push(createWalker(root));
        } else if (root.isFile()) {
            stack.push(new RootFileEntry(root));
        } else {
            this.state = 2;
        }
    }

    public FileTreeIterator(TransformSequence seq) {
        this.mode = 1;
        this.walkConfig = seq;
        this.nextItem = seq.source.iterator();
        this.state = -1;
    }

    /**
     * The byte parameter only selects this take-while overload over the filter constructor.
     */
    public FileTreeIterator(TransformSequence seq, byte ignored) {
        this.mode = 2;
        this.walkConfig = seq;
        this.nextItem = seq.source.iterator();
        this.state = -1;
    }

    /**
     * Filter step that skips elements until the predicate returns true. With source [1, 5, 2] and
     * predicate x < 4 it yields 1, then 2, and then sets state 0.
     */
    public void computeNextFromList() {
        TransformSequence seq = (TransformSequence) walkConfig;
        Iterator iter = (Iterator) nextItem;
        while (iter.hasNext()) {
            Object item = iter.next();
            if (((Boolean) ((Callback2) seq.predicate).invoke(item)).booleanValue()) {
                pendingStack = item;
                state = 1;
                return;
            }
        }
        state = 0;
    }

    /**
     * Take-while step that checks one element and ends the sequence at the first false. With [1,
     * 5, 2] and x < 4 it yields only 1, and 2 is never examined because nothing resets state 0.
     */
    public void computeNextFromSequence() {
        Iterator iter = (Iterator) nextItem;
        if (iter.hasNext()) {
            Object item = iter.next();
            if (((Boolean) ((Callback2) ((TransformSequence) walkConfig).predicate).invoke(item)).booleanValue()) {
                state = 1;
                pendingStack = item;
                return;
            }
        }
        state = 0;
    }

    public FileSource createWalker(File dir) {
        FileWalkConfig config = (FileWalkConfig) walkConfig;
        // FileWalkDirection ordinal 0 (top-down) builds a FileChildIterator and ordinal 1
        // (bottom-up) a FileEntry, and any other ordinal raises UnhandledStateError.
        int order = ((kotlin.io.FileWalkDirection) config.mode).ordinal();
        switch (order) {
            case 0:
                return new FileChildIterator(dir);
            case 1:
                return new FileEntry(dir);
            default:
                throw new UnhandledStateError(0);
        }
    }

    public boolean advanceToNextFile() {
        // State 3 stays set if a walker throws, which makes a later hasNext throw the FAILED-state
        // error.
        state = 3;
        ArrayDeque stack = (ArrayDeque) pendingStack;
        File next = null;
        while (true) {
            FileBase current = (FileBase) stack.peek();
            if (current == null) {
                next = null;
                break;
            }
            File candidate = current.nextFile();
            if (candidate == null) {
                // A walker with no more files is popped so the walk resumes in its parent.
                stack.pop();
            } else {
                // A candidate is returned when it is the current walker's own root, is not a
                // directory, or the stack holds Integer.MAX_VALUE walkers. Otherwise a walker for
                // the subdirectory is pushed and the loop reads from it next.
                if (candidate.equals(current.root) || !candidate.isDirectory() || stack.size() >= Integer.MAX_VALUE) {
                    next = candidate;
                    break;
                }
                stack.push(createWalker(candidate));
            }
        }
        if (next != null) {
            nextItem = next;
            state = 1;
        } else {
            state = 2;
        }
        return state == 1;
    }

    @Override
    public final boolean hasNext() {
        boolean result;
        boolean hasNext;
        switch (mode) {
            case 0:
                switch (state) {
                    case 0:
                        hasNext = advanceToNextFile();
                        break;
                    case 1:
                        hasNext = true;
                        break;
                    case 2:
                        hasNext = false;
                        break;
                    default:
                        throw new IllegalArgumentException("hasNext called when the iterator is in the FAILED state.");
                }
                result = hasNext;
                break;
            case 1:
                if (state == -1) {
                    computeNextFromList();
                }
                result = state == 1;
                break;
            default:
                if (state == -1) {
                    computeNextFromSequence();
                }
                result = state == 1;
                break;
        }
        return result;
    }

    @Override
    public final Object next() {
        Object result;
        switch (mode) {
            case 0:
                switch (state) {
                    case 1:
                        // Resetting to 0 makes the following hasNext or next compute a new file.
                        state = 0;
                        result = (File) nextItem;
                        break;
                    case 2:
                        throw new NoSuchElementException();
                    default:
                        // Reached from state 0 or 3, so next works without a prior hasNext.
                        boolean hasNext = advanceToNextFile();
                        if (!hasNext) {
                            throw new NoSuchElementException();
                        }
                        state = 0;
                        result = (File) nextItem;
                        break;
                }
                break;
            case 1:
                if (state == -1) {
                    computeNextFromList();
                }
                if (state == 0) {
                    throw new NoSuchElementException();
                }
                Object item = pendingStack;
                // Clearing the slot and returning to -1 makes the following call pull a fresh
                // element from the source.
                pendingStack = null;
                state = -1;
                result = item;
                break;
            default:
                if (state == -1) {
                    computeNextFromSequence();
                }
                if (state == 0) {
                    throw new NoSuchElementException();
                }
                Object itemDefault = pendingStack;
                pendingStack = null;
                state = -1;
                result = itemDefault;
                break;
        }
        return result;
    }

    @Override
    public final void remove() {
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
