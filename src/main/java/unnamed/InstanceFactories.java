package unnamed;

/** The instance factories of the lite runtime and, when it is loaded, the full one. */
public final class InstanceFactories {
    public static final InstanceFactory lite = new InstanceFactory();
    public static final InstanceFactory full = SchemaUtil.generatedMessageClass == null ? null : new InstanceFactory();
}
