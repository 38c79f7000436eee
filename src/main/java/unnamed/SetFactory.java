/*
 * Returns the emoji consistency set from SdkHelpers, cast unchecked to Set<int[]>.
 */
package unnamed;

import java.util.Set;

public abstract class SetFactory {
  public static Set<int[]> createIntArraySet() {
    return (Set<int[]>) SdkHelpers.getEmojiConsistencySet();
  }
}
