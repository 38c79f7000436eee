package unnamed;

/**
 * A named marker value compared by identity (a cell state or result of QueueChannel, for
 * instance).
 */
public final class MarkerToken {
    public final String name;

    public MarkerToken(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return '<' + this.name + '>';
    }
}
