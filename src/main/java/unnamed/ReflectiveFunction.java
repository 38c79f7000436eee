/*
 * Reflective function reference that returns itself as its own reflected form.
 */
package unnamed;

public final class ReflectiveFunction extends ReflectiveBase implements ReflectMember {
  @Override
  public final ReflectFunction computeReflected() {
    // Calling getClass on the registry factory works as a null check.
    ReflectionRegistry.factory.getClass();
    return this;
  }

  public ReflectiveFunction(
      Object obj, Class owner, String name, String signature, int i) {
    super(obj, owner, name, signature, i);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    call();
    throw null;
  }

  public final void call() {
    ((ReflectiveFunction) ((ReflectMember) getReflected())).call();
  }
}
