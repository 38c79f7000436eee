package unnamed;

/**
 * Read-only view of a StateCell.
 */
public final class StateReader {
    public final StateCell cell;

    public StateReader(StateCell cell) {
        this.cell = cell;
    }

    public Object getValue() {
        return cell.getValue();
    }
}
