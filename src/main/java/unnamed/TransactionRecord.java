package unnamed;

import java.util.ArrayList;

/** One fragment transaction on the back stack: its operations, in order. */
public final class TransactionRecord {
    public final ArrayList ops = new ArrayList();
}
