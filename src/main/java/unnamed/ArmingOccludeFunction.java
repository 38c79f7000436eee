package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Shared Function0 reference to SdkHelpers.hasActiveSdk. invoke returns that
 * method's result.
 */
public final class ArmingOccludeFunction extends BaseLambda implements Function0 {
  public static final ArmingOccludeFunction INSTANCE = new ArmingOccludeFunction(0, SdkHelpers.class, "hasActiveSdk", "hasActiveSdk()Z", 1);

  @Override
  public final Object invoke() {
    return SdkHelpers.hasActiveSdk();
  }

  public ArmingOccludeFunction(int i, Class cls, String str, String str2, int i2) {
    super(i, cls, str, str2, i2);
  }
}
