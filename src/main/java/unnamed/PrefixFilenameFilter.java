/*
 * Filename filter that accepts names starting with the given prefix and ignores the directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {
  public final String prefix;

  public PrefixFilenameFilter(String str) {
    this.prefix = str;
  }

  @Override
  public final boolean accept(File dir, String filename) {
    return filename.startsWith(this.prefix);
  }
}
