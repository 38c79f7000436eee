/*
 * Zero-argument callback that invokes the Supplier kept in holder and returns Unit; both index
 * branches behave the same.
 */
package unnamed;

import kotlin.Unit;

public final class StepRunner extends LambdaBase implements Supplier {
  public final int index;

  public final SerializableHolder holder;

  public StepRunner(SerializableHolder holder, int index) {
    super(0);
    this.index = index;
    this.holder = holder;
  }

  @Override
  public Object invoke() {
    switch (index) {
      case 0: {
        // The value is read on each call, so a step assigned after construction is used; an empty
        // holder fails through throwUninitialized with "step".
        Object obj = holder.value;
        if (obj == null) {
          Preconditions.throwUninitialized("step");
          throw null;
        }
        ((Supplier) obj).invoke();
        break;
      }
      default: {
        Object obj = holder.value;
        if (obj == null) {
          Preconditions.throwUninitialized("step");
          throw null;
        }
        ((Supplier) obj).invoke();
        break;
      }
    }
    return Unit.INSTANCE;
  }
}
