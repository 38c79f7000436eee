/*
 * Callback contract that delivers a single integer error code.
 */
package unnamed;

public interface ErrorListener {
  void onError(int errorCode);
}
