/*
 * Shared session-request singleton exposed as INSTANCE.
 */
package unnamed;

public final class SharedInstance extends SessionRequest {

  public static final SharedInstance INSTANCE = new SharedInstance();
}
