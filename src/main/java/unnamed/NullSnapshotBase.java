package unnamed;

/**
 * Every subclass passes null to the Box constructor.
 */
public abstract class NullSnapshotBase extends Box {

  protected NullSnapshotBase() {
    super(null);
  }
}
