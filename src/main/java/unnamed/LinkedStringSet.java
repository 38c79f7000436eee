/*
 * Wraps a LinkedHashSet behind a synchronized membership check. Every variant value creates the
 * same empty set.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class LinkedStringSet {
  public final LinkedHashSet set;

  public LinkedStringSet(int variant) {
    switch (variant) {
      case 1:
        this.set = new LinkedHashSet();
        return;
      default:
        this.set = new LinkedHashSet();
        return;
    }
  }

  public synchronized boolean contains(String key) {
    return set.contains(key);
  }
}
