/*
 * Immutable snapshot of an epoch, a url, an answered flag, a first-unanswered time and three more
 * flags, with value equality, hashing and a readable string. Two mask-driven helpers build
 * instances: the short constructor zeroes or clears selected inputs, and copy keeps selected
 * fields from an existing state in place of the passed arguments.
 */
package unnamed;

public final class DocumentState {
    public final long epoch;
    public final String url;
    public final boolean answered;
    public final Long firstUnansweredAtMs;
    public final boolean expiredReported;
    public final boolean unmeasurable;
    public final boolean agentStarted;

    /**
     * Bit 0x1 forces epoch to 0, 0x20 forces unmeasurable to false and 0x40 forces agentStarted to
     * false; url and firstUnansweredAtMs start null, and answered and expiredReported start false.
     * For example, epoch 5, unmeasurable true and mask 0x21 give epoch 0 and unmeasurable false.
     */
    public DocumentState(long epoch, boolean unmeasurable, boolean agentStarted, int mask) {
        this((mask & 1) != 0 ? 0L : epoch, null, false, null, false, (mask & 0x20) != 0 ? false : unmeasurable, (mask & 0x40) != 0 ? false : agentStarted);
    }

    public DocumentState(long epoch, String url, boolean answered, Long firstUnansweredAtMs, boolean expiredReported, boolean unmeasurable, boolean agentStarted) {
        this.epoch = epoch;
        this.url = url;
        this.answered = answered;
        this.firstUnansweredAtMs = firstUnansweredAtMs;
        this.expiredReported = expiredReported;
        this.unmeasurable = unmeasurable;
        this.agentStarted = agentStarted;
    }

    /**
     * Each set bit keeps the source's field instead of the argument: 2 for url, 4 for answered, 8
     * for firstUnansweredAtMs, 16 for expiredReported and 32 for unmeasurable, while epoch and
     * agentStarted always come from the source. With mask 10 (bits 2 and 8), url and
     * firstUnansweredAtMs are kept and the other three take the arguments.
     */
    public static DocumentState copy(DocumentState documentState, String url, boolean answered, Long firstUnansweredAtMs, boolean expiredReported, boolean unmeasurable, int mask) {
        long epoch = documentState.epoch;
        if ((mask & 2) != 0) {
            url = documentState.url;
        }
        boolean newAnswered = (mask & 4) != 0 ? documentState.answered : answered;
        if ((mask & 8) != 0) {
            firstUnansweredAtMs = documentState.firstUnansweredAtMs;
        }
        Long newFirstUnansweredAtMs = firstUnansweredAtMs;
        boolean newExpiredReported = (mask & 16) != 0 ? documentState.expiredReported : expiredReported;
        boolean newUnmeasurable = (mask & 32) != 0 ? documentState.unmeasurable : unmeasurable;
        boolean agentStarted = documentState.agentStarted;
        return new DocumentState(epoch, url, newAnswered, newFirstUnansweredAtMs, newExpiredReported, newUnmeasurable, agentStarted);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DocumentState)) {
            return false;
        }
        DocumentState documentState = (DocumentState) obj;
        if (this.epoch != documentState.epoch) {
            return false;
        }
        // The nullable fields url and firstUnansweredAtMs are compared through
        // Preconditions.areEqual instead of a direct equals call.
        if (!Preconditions.areEqual(this.url, documentState.url)) {
            return false;
        }
        if (this.answered != documentState.answered) {
            return false;
        }
        if (!Preconditions.areEqual(this.firstUnansweredAtMs, documentState.firstUnansweredAtMs)) {
            return false;
        }
        if (this.expiredReported != documentState.expiredReported) {
            return false;
        }
        if (this.unmeasurable != documentState.unmeasurable) {
            return false;
        }
        return this.agentStarted == documentState.agentStarted;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order that equals compares them, multiplying by 31 between
        // steps; a null url or firstUnansweredAtMs adds 0.
        int hashCode = Long.hashCode(this.epoch) * 31;
        String url = this.url;
        int hashCode2 = BooleanHash.hashBoolean((hashCode + (url == null ? 0 : url.hashCode())) * 31, this.answered);
        Long firstUnansweredAtMs = this.firstUnansweredAtMs;
        return Boolean.hashCode(this.agentStarted) + BooleanHash.hashBoolean(BooleanHash.hashBoolean((hashCode2 + (firstUnansweredAtMs != null ? firstUnansweredAtMs.hashCode() : 0)) * 31, this.expiredReported), this.unmeasurable);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DocumentState(epoch=");
        sb.append(this.epoch);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", answered=");
        sb.append(this.answered);
        sb.append(", firstUnansweredAtMs=");
        sb.append(this.firstUnansweredAtMs);
        sb.append(", expiredReported=");
        sb.append(this.expiredReported);
        sb.append(", unmeasurable=");
        sb.append(this.unmeasurable);
        sb.append(", agentStarted=");
        // The last flag and the closing parenthesis are passed to Builders.closeWithBoolean, whose
        // result is the returned string.
        return Builders.closeWithBoolean(sb, this.agentStarted, ')');
    }

}
