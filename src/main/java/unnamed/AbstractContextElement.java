package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Base of context elements stored under a fixed key. Adding contexts keeps one element per key:
 * an element of the added context replaces the one under the same key.
 */
public abstract class AbstractContextElement implements ContextElement {
    public final ContextKey key;

    public AbstractContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public ContextKey getKey() {
        return key;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return combine(this, context);
    }

    /** Adds context to left, element by element, each replacing the element of left under its key. */
    public static CoroutineContext combine(CoroutineContext left, CoroutineContext context) {
        if (context == EmptyCoroutineContext.INSTANCE) {
            return left;
        }
        return (CoroutineContext) context.fold(left, new Function2() {
            @Override
            public Object invoke(Object acc, Object element) {
                ContextElement added = (ContextElement) element;
                CoroutineContext removed = ((CoroutineContext) acc).minusKey(added.getKey());
                return removed == EmptyCoroutineContext.INSTANCE ? added : new Combined(removed, added);
            }
        });
    }

    /** A context of several elements: the ones in left, then element. */
    public static final class Combined implements CoroutineContext {
        public final CoroutineContext left;
        public final ContextElement element;

        public Combined(CoroutineContext left, ContextElement element) {
            this.left = left;
            this.element = element;
        }

        @Override
        public ContextElement get(ContextKey key) {
            ContextElement found = element.get(key);
            return found != null ? found : left.get(key);
        }

        @Override
        public Object fold(Object initial, Function2 operation) {
            return operation.invoke(left.fold(initial, operation), element);
        }

        @Override
        public CoroutineContext plus(CoroutineContext context) {
            return combine(this, context);
        }

        @Override
        public CoroutineContext minusKey(ContextKey key) {
            if (element.get(key) != null) {
                return left;
            }
            CoroutineContext newLeft = left.minusKey(key);
            if (newLeft == left) {
                return this;
            }
            return newLeft == EmptyCoroutineContext.INSTANCE ? element : new Combined(newLeft, element);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Combined)) {
                return false;
            }
            java.util.List mine = (java.util.List) fold(new java.util.ArrayList(), ADD);
            java.util.List theirs = (java.util.List) ((Combined) other).fold(new java.util.ArrayList(), ADD);
            return new java.util.HashSet(mine).equals(new java.util.HashSet(theirs));
        }

        @Override
        public int hashCode() {
            return left.hashCode() + element.hashCode();
        }

        @Override
        public String toString() {
            return "[" + fold("", new Function2() {
                @Override
                public Object invoke(Object acc, Object element) {
                    String text = (String) acc;
                    return text.isEmpty() ? String.valueOf(element) : text + ", " + element;
                }
            }) + "]";
        }

        private static final Function2 ADD = new Function2() {
            @Override
            public Object invoke(Object acc, Object element) {
                ((java.util.List) acc).add(element);
                return acc;
            }
        };
    }
}
