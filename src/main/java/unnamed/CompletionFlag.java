package unnamed;

/** Set once a run of the data sources has finished; updates seen after that are refused. */
public final class CompletionFlag {
    public boolean completed;
}
