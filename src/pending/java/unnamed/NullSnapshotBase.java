package unnamed;

/**
 * Every subclass passes null to the SnapshotBase constructor.
 */
public abstract class NullSnapshotBase extends SnapshotBase {

  protected NullSnapshotBase() {
    super(null);
  }
}
