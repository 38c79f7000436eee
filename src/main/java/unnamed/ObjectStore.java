/*
 * Keeps objects in a sparse int-keyed map that is created with a fixed starting capacity, and
 * shares one static TypedFactory across all instances.
 */
package unnamed;

public class ObjectStore extends ViewModel {
  public static final TypedFactory defaultPool = new TypedFactory(1);
  public final SparseArrayMap storage;
  public ObjectStore() {
      this.storage = new SparseArrayMap();
      // Smallest (1 << shift) - 12 that holds 40 bytes, else 40 itself
      int shift = 4;
      int byteSize;
      while (true) {
          byteSize = 40;
          if (shift >= 32) {
              break;
          }
          byteSize = (1 << shift) - 12;
          if (40 <= byteSize) {
              break;
          }
          shift++;
      }
      // The loop stops at shift 6, because 64 − 12 = 52 is the first value of at least 40. 52 / 4
      // gives arrays of 13 slots.
      int ceil = byteSize / 4;

      this.storage.keys = new int[ceil];
      this.storage.values = new Object[ceil];
  }

  @Override
  public final void clear() {
      SparseArrayMap sparseArrayCompat = this.storage;
      int i = sparseArrayCompat.size;
      if (i > 0) {
          Object[] values = sparseArrayCompat.values;
          values[0].getClass();
          throw new ClassCastException();
      }
      Object[] storedValues = sparseArrayCompat.values;

      for (int i2 = 0; i2 < i; i2++) {
          storedValues[i2] = null;
      }
      // The arrays keep their length, and only the count goes back to zero.
      sparseArrayCompat.size = 0;
  }
}
