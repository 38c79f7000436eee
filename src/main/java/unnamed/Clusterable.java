package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/** Object that can be clustered.
 */
public interface Clusterable {

  /**
   * Returns the position of this item.
   *
   * @return the position of this item.
   */
  LatLng getPosition();

  Collection getItems();

  int getItemCount();
}
