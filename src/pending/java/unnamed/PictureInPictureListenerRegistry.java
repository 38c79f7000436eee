package unnamed;

/**
 * Add and remove take the same listener type, so one instance can be registered and later
 * unregistered.
 */
public interface PictureInPictureListenerRegistry {
  void addOnPictureInPictureModeChangedListener(ConfigConsumer listener);

  void removeOnPictureInPictureModeChangedListener(ConfigConsumer listener);
}
