/*
 * Immutable holder for one client callback, rejected at construction when null.
 */
package unnamed;

public final class CallbackHolder
{
  public final ClientCallback callback;


  public CallbackHolder(ClientCallback callback)
  {
    Preconditions.checkNotNull(callback, "callback");
    this.callback = callback;
  }


}
