package unnamed;

import java.util.List;

/**
 * The recording filters parsed from the server's JSON, and how many entries were skipped as
 * invalid.
 */
public final class FilterParseResult {
    public final List<TaskSink> rules;
    public final int invalidCount;

    public FilterParseResult(List<TaskSink> rules, int invalidCount) {
        this.rules = rules;
        this.invalidCount = invalidCount;
    }
}
