/*
 * Describes one screen: its name, whether the user tagged it, a tag type code, whether it is a
 * fragment and who tagged it. Those five values are final, passed to check helpers on
 * construction, and are the only ones equals and hashCode use; the mutable fields set by the
 * tracker constructor ride along without affecting identity. toString turns the tag type code into
 * a readable label.
 */
package unnamed;

public final class ScreenInfo {
    public final String name;
    public final boolean isUserTagged;
    public final int screenTagType;
    public final boolean isFragment;
    public final String tagger;
    /** Set by the screen transition tracker's constructor only; not part of equality. */
    public int activityId;
    /**
     * In this class these are set only by the nine-argument constructor and are left out of
     * equals, hashCode and toString.
     */
    public boolean isSubWindow;
    public boolean isCompose;
    public ScreenType type;
    public long timestamp;
    public boolean stable;

    public ScreenInfo(final String name, final boolean isUserTagged, final int screenTagType, final boolean isFragment, final String tagger) {
        // The tag type goes through StringFormatter.checkTagType and both strings through
        // Checks.checkNotNull before any field is assigned.
        Checks.checkNotNull(name, "name");
        StringFormatter.checkTagType(screenTagType, "screenTagType");
        Checks.checkNotNull(tagger, "tagger");
        this.name = name;
        this.isUserTagged = isUserTagged;
        this.screenTagType = screenTagType;
        this.isFragment = isFragment;
        this.tagger = tagger;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof ScreenInfo) {
                final ScreenInfo other = (ScreenInfo)o;
                if (Checks.equal(this.name, other.name) && this.isUserTagged == other.isUserTagged && this.screenTagType == other.screenTagType && this.isFragment == other.isFragment && Checks.equal(this.tagger, other.tagger)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the same five values equals compares, in the same order, so equal screens get
        // equal hashes.
        final int result = ViewUtils2.combineHash(this.name.hashCode() * 31, this.isUserTagged);
        final int result2 = ViewUtils2.combineHash((StringFormatter.hashOf(this.screenTagType) + result) * 31, this.isFragment);
        return this.tagger.hashCode() + result2;
    }

    @Override
    public final String toString() {
        final StringBuilder append = new StringBuilder("Screen(name=").append(this.name).append(", isUserTagged=").append(this.isUserTagged).append(", screenTagType=");
        final int screenTagType = this.screenTagType;
        String str;
        // Codes 1 to 5 map to ACTIVITY_MANUAL, ACTIVITY_AUTO, FRAGMENT_MANUAL, FRAGMENT_AUTO and
        // MANUAL; any other code prints as the text "null".
        if (screenTagType != 1) {
            if (screenTagType != 2) {
                if (screenTagType != 3) {
                    if (screenTagType != 4) {
                        if (screenTagType != 5) {
                            str = "null";
                        } else {
                            str = "MANUAL";
                        }
                    } else {
                        str = "FRAGMENT_AUTO";
                    }
                } else {
                    str = "FRAGMENT_MANUAL";
                }
            } else {
                str = "ACTIVITY_AUTO";
            }
        } else {
            str = "ACTIVITY_MANUAL";
        }

        return StringFormatter.joinWithChar(append.append(str).append(", isFragment=").append(this.isFragment).append(", tagger="), this.tagger, ')');
    }

    /**
     * A screen as the screen transition tracker records it: the activity's identity hash, whether
     * the root is a sub-window or Compose view, its type, when it was seen (wall clock ms) and
     * whether it is stable. The tag type follows the type and the fragment flag; the tagger is "".
     */
    public ScreenInfo(final String name, final int activityId, final boolean isUserTagged, final boolean isFragment, final boolean isSubWindow, final boolean isCompose, final ScreenType type, final long timestamp, final boolean stable) {
        // Tag type: AUTO_FRAGMENT gives 4; MANUAL gives 3 for a fragment, else 1; any other type
        // gives 4 for a fragment, else 2. Example: MANUAL with isFragment false gives 1, printed
        // as ACTIVITY_MANUAL.
        this(name, isUserTagged, type == ScreenType.AUTO_FRAGMENT ? 4 : type == ScreenType.MANUAL ? (isFragment ? 3 : 1) : (isFragment ? 4 : 2), isFragment, "");
        this.activityId = activityId;
        this.isSubWindow = isSubWindow;
        this.isCompose = isCompose;
        this.type = type;
        this.timestamp = timestamp;
        this.stable = stable;
    }

    // bits of mask select default values for the matching arguments; the tag type is always 1
    public ScreenInfo(final String name, final boolean isUserTagged, final boolean isFragment, final String tagger, final int mask) {
        // Bit 0x2 forces isUserTagged to false, 0x8 forces isFragment to false and 0x10 forces
        // tagger to ""; other bits do nothing. Example: mask 0x12 keeps isFragment but clears the
        // flag and the tagger.
        this(name, (mask & 0x2) != 0 ? false : isUserTagged, 1, (mask & 0x8) != 0 ? false : isFragment, (mask & 0x10) != 0 ? "" : tagger);
    }
}
