package unnamed;

/**
 * Outcome of a tag dispatch: the result, the accepted tag (if any) and
 * whether the dispatch was stale.
 */
public final class TagDispatchResult {
    public final /* @NotNull */ ViewUtils2 result;
    public final /* @Nullable */ AcceptedScreenTag acceptedTag;
    public final boolean isStale;

    /**
     * Builds a result from a mask. Without bit 4 it is stale: mask 0 gives isStale true and mask 4
     * gives false. acceptedTag is always null here.
     */
    public TagDispatchResult(/* @NotNull */ ViewUtils2 result, int mask) {
        // Stale unless bit 4 of the mask is set; no tag is accepted.
        boolean stale = (mask & 4) == 0;
        this.result = result;
        this.acceptedTag = null;
        this.isStale = stale;
    }

    public TagDispatchResult(/* @NotNull */ ScreenNameSuccess result, /* @Nullable */ AcceptedScreenTag acceptedTag, boolean isStale) {
        this.result = result;
        this.acceptedTag = acceptedTag;
        this.isStale = isStale;
    }

    @Override
    public final boolean equals(/* @Nullable */ Object other) {
        if (this == other) return true;
        if (!(other instanceof TagDispatchResult)) return false;
        TagDispatchResult o = (TagDispatchResult) other;
        if (!Preconditions.areEqual(this.result, o.result)) return false;
        if (!Preconditions.areEqual(this.acceptedTag, o.acceptedTag)) return false;
        return this.isStale == o.isStale;
    }

    @Override
    public final int hashCode() {
        // result is non-null by contract, so it is hashed without a null check. A null acceptedTag
        // adds 0. Every field compared in equals is hashed here.
        int h = result.hashCode();
        h = 31 * h + (acceptedTag == null ? 0 : acceptedTag.hashCode());
        return 31 * h + Boolean.hashCode(isStale);
    }

    @Override
    public final String toString() {
        return Builders.appendAndClose(new StringBuilder("TagDispatchResult(result=").append(this.result)
                .append(", acceptedTag=").append(this.acceptedTag)
                .append(", isStale="), this.isStale, ')');
    }
}
