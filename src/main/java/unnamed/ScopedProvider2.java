/*
 * Caches the first result of a wrapped provider so that every later get returns the same object.
 */
package unnamed;

import javax.inject.Provider;

public final class ScopedProvider2 implements Provider {
  public static final Object UNINITIALIZED = new Object();
  public volatile Marker2 provider;
  public volatile Object value;

  public static Provider wrap(Marker2 provider) {
    // Input that is already scoped is returned as is, which avoids a second caching layer.
    if ((Object) provider instanceof ScopedProvider2) {
      return (Provider) provider;
    }
    ScopedProvider2 scoped = new ScopedProvider2();
    scoped.value = UNINITIALIZED;
    scoped.provider = provider;
    return scoped;
  }

  @Override
  public final Object get() {
    Object toReturn = this.value;
    // Double-checked locking: the unlocked volatile read serves the cached value, and the lock
    // lets only one thread call the wrapped provider.
    if (toReturn == UNINITIALIZED) {
      synchronized(this) {
        toReturn = this.value;
        if (toReturn == UNINITIALIZED) {
          toReturn = this.provider.get();
          Object currentValue = this.value;
          // A reentrant call on the same thread can store a value during provider.get(), and a
          // different result from it throws. On success provider is dropped because it is no
          // longer needed.
          if (currentValue != UNINITIALIZED && currentValue != toReturn) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentValue + " & " + toReturn + ". This is likely due to a circular dependency.");
          } else {
            this.value = toReturn;
            this.provider = null;
          }
        }
      }
    }

    return toReturn;
  }
}
