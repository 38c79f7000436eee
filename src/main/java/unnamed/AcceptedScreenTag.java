/*
 * Immutable value type for one accepted screen tag, with seven public final fields set once in the
 * constructor and equals, hashCode and toString built over all seven. Only name is checked for
 * null at construction. tagger may arrive null and is compared through Preconditions.areEqual, but
 * hashCode dereferences it.
 */
package unnamed;

public final class AcceptedScreenTag {
    public final int activityId;
    public final boolean isFragment;
    public final boolean isManual;
    public final String name;
    public final String tagger;
    public final long contextId;
    public final long epoch;

    public AcceptedScreenTag(int activityId,
                             long contextId,
                             long epoch,
                             String name,
                             String tagger,
                             boolean isManual,
                             boolean isFragment){
        // Construction fails when name is null, and hashCode relies on that because it calls
        // name.hashCode() directly.
        Preconditions.checkNotNull(name, "name");

        this.name = name;
        this.contextId = contextId;
        this.activityId = activityId;
        this.epoch = epoch;
        this.isManual = isManual;
        this.isFragment = isFragment;
        this.tagger = tagger;
    }

    @Override
    public boolean equals(Object other){
        if (this == other) return true;
        if (!(other instanceof AcceptedScreenTag)) return false;

        // Two tags are equal only when all seven fields match: name and tagger go through
        // Preconditions.areEqual, and the five primitives through !=.
        AcceptedScreenTag that = (AcceptedScreenTag) other;
        if (!Preconditions.areEqual(name, that.name)) return false;
        if (contextId != that.contextId) return false;
        if (activityId != that.activityId) return false;
        if (epoch != that.epoch) return false;
        if (isManual != that.isManual) return false;
        if (isFragment != that.isFragment) return false;
        if (!Preconditions.areEqual(tagger, that.tagger)) return false;
        return true;
    }

    @Override
    public int hashCode(){
        // Folds in the same seven fields that equals compares: name times 31 with contextId, then
        // activityId, epoch and the two flags through the helper mixers, with tagger's hash added
        // last, so a null tagger throws NullPointerException here.
        int result = Preconditions.combineLongHash(name.hashCode() * 31, contextId);

        result = HashCombiner.combineBooleanHash(
                HashCombiner.combineBooleanHash(
                        Preconditions.combineLongHash(FileUtils.mixInt(activityId, result), epoch),
                        isManual),
                isFragment);
        return tagger.hashCode() + result;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("AcceptedScreenTag(name=").append(name)
                .append(", contextId=").append(contextId)
                .append(", activityId=").append(activityId)
                .append(", epoch=").append(epoch)
                .append(", isManual=").append(isManual)
                .append(", isFragment=").append(isFragment)
                .append(", tagger=");
        return StringHelpers.finish(sb, tagger, ')');
    }
}
