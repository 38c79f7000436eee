/*
 * Lets callers register and unregister Consumer listeners for picture-in-picture mode changes.
 */
package unnamed;

public interface PictureInPictureListenerRegistry {
  void addOnPictureInPictureModeChangedListener(androidx.core.util.Consumer listener);

  void removeOnPictureInPictureModeChangedListener(androidx.core.util.Consumer listener);
}
