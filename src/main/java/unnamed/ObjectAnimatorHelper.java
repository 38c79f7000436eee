/*
 * Builds an ObjectAnimator that drives the target's property along a Path, without a type
 * converter.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.util.Property;

public abstract class ObjectAnimatorHelper {

  public static <T, V> ObjectAnimator createPathAnimator(T target, Property<T, V> property, Path path) {
    return ObjectAnimator.ofObject(target, property, null, path);
  }
}
