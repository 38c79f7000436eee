package unnamed;

/**
 * All five sizes pass the same column count, 18, so no two of them differ in columns.
 */
public final class SizeConstant extends AbstractErrorResult {
  public SizeConstant(int columns) {
    super(columns);
  }

  public static final SizeConstant SMALL = new SizeConstant(18);

  public static final SizeConstant MEDIUM = new SizeConstant(18);

  public static final SizeConstant LARGE = new SizeConstant(18);

  public static final SizeConstant XLARGE = new SizeConstant(18);

  public static final SizeConstant HUGE = new SizeConstant(18);
}
