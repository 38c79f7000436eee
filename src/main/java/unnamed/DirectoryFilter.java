package unnamed;

import java.io.File;
import java.io.FileFilter;

/** A {@link FileFilter} that accepts only directories */
public final class DirectoryFilter implements FileFilter {
  public final int kind;

  public DirectoryFilter(int kind) {
    this.kind = kind;
  }

  @Override
  public final boolean accept(File file) {
    // Every kind value accepts exactly the directories, so any value of kind behaves the same.
    switch (kind) {
      case 0:
        return file.isDirectory();
      default:
        return file.isDirectory();
    }
  }
}
