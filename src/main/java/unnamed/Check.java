package unnamed;

/** One readiness condition: whether it holds now, and a tag naming it when it does not. */
public interface Check {
    boolean isSatisfied();

    String getTag();
}
