package unnamed;

/** A task that runs once or repeatedly in a queue; value is its name in log lines. */
public class ExpiringTaskBase {
    public final String value;

    public ExpiringTaskBase(String value) {
        this.value = value;
    }
}
