/*
 * Value holding a weak activity reference, a screen type, a tag source and optional name, tagger
 * and session id strings, with equality and hashing over those six fields.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class PendingTag {
    public final WeakReference activityRef;
    public final ScreenType mode;
    public final TagSource source;
    /**
     * Identity hash of the activity at construction, or 0 if the reference was null or already
     * cleared; it is not part of equals, hashCode or toString.
     */
    public final int activityHash;
    public final String providedName;
    public final String tagger;
    public final String localSessionId;

    public PendingTag(WeakReference activityWeakRef, ScreenType screenType, TagSource source, String screenName, String tagger, String localSessionId) {
        int identityHashCode;
        this.activityRef = activityWeakRef;
        this.mode = screenType;
        this.source = source;
        this.providedName = screenName;
        this.tagger = tagger;
        this.localSessionId = localSessionId;
        // The referent is read only once here, so a later collection of the activity does not
        // change activityHash.
        Activity activity = activityWeakRef != null ? (Activity) activityWeakRef.get() : null;
        if (activity == null) {
            identityHashCode = 0;
        } else {
            identityHashCode = System.identityHashCode(activity);
        }
        this.activityHash = identityHashCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PendingTag)) return false;
        PendingTag pendingTag = (PendingTag) obj;
        // WeakReference does not override equals, so two tags match only when they hold the same
        // reference object, not merely the same activity.
        if (!Preconditions.areEqual(this.activityRef, pendingTag.activityRef)) return false;
        if (this.mode != pendingTag.mode) return false;
        if (this.source != pendingTag.source) return false;
        if (!Preconditions.areEqual(this.providedName, pendingTag.providedName)) return false;
        if (!Preconditions.areEqual(this.tagger, pendingTag.tagger)) return false;
        if (!Preconditions.areEqual(this.localSessionId, pendingTag.localSessionId)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        WeakReference weakReference = this.activityRef;
        // Uses a 31-multiplier fold in field order; a null reference or a null string adds 0,
        // while mode and source must be non-null or this throws.
        int hashCode = (weakReference == null ? 0 : weakReference.hashCode()) * 31;
        int hashCode2 = (this.mode.hashCode() + hashCode) * 31;
        int hashCode3 = (this.source.hashCode() + hashCode2) * 31;
        String providedName = this.providedName;
        int hashCode4 = (hashCode3 + (providedName == null ? 0 : providedName.hashCode())) * 31;
        String tagger = this.tagger;
        int hashCode5 = (hashCode4 + (tagger == null ? 0 : tagger.hashCode())) * 31;
        String localSessionId = this.localSessionId;
        return hashCode5 + (localSessionId != null ? localSessionId.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints the WeakReference object itself, not its referent.
        StringBuilder r = new StringBuilder("PendingTag(activityRef=");
        r.append(this.activityRef);
        r.append(", mode=");
        r.append(this.mode);
        r.append(", source=");
        r.append(this.source);
        r.append(", providedName=");
        r.append(this.providedName);
        r.append(", tagger=");
        r.append(this.tagger);
        r.append(", localSessionId=");
        r.append(this.localSessionId);
        r.append(')');
        return r.toString();
    }
}
