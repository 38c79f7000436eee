/*
 * Immutable timeline entry for one screen. It holds the activity name, an optional context id and
 * tagger, the appeared and viewed times in seconds, and the gesture list. activityName and
 * gestures are checked for null at construction. equals, hashCode and toString each cover all six
 * fields in declaration order.
 */
package unnamed;

import java.util.List;

public final class TimelineScreenPayload {
   public final String activityName;
   /**
    * contextId may be null; hashCode counts it as 0 and equals treats two nulls as equal.
    */
   public final Long contextId;
   public final String tagger;
   public final float appearedTimeSeconds;
   public final float viewedTimeSeconds;
   public final List gestures;

   public TimelineScreenPayload(String activityName, Long contextId, String tagger, float appearedTimeSeconds, float viewedTimeSeconds, List gestures) {
      // Both checks run before any field is set, so a null activityName or gestures fails
      // construction outright.
      Preconditions.checkNotNullParameter(activityName, "activityName");
      Preconditions.checkNotNullParameter(gestures, "gestures");
      this.activityName = activityName;
      this.contextId = contextId;
      this.tagger = tagger;
      this.appearedTimeSeconds = appearedTimeSeconds;
      this.viewedTimeSeconds = viewedTimeSeconds;
      this.gestures = gestures;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TimelineScreenPayload)) {
         return false;
      } else {
         TimelineScreenPayload that = (TimelineScreenPayload) other;
         if (!Preconditions.areEqual(this.activityName, that.activityName)) {
            return false;
         } else if (!Preconditions.areEqual(this.contextId, that.contextId)) {
            return false;
         } else if (!Preconditions.areEqual(this.tagger, that.tagger)) {
            return false;
         } else if (Float.compare(this.appearedTimeSeconds, that.appearedTimeSeconds) != 0) {
            return false;
         } else if (Float.compare(this.viewedTimeSeconds, that.viewedTimeSeconds) != 0) {
            return false;
         } else {
            return Preconditions.areEqual(this.gestures, that.gestures);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Each field is folded in with multiplier 31. The gestures hash is added last with no final
      // multiply.
      int result = this.activityName.hashCode() * 31;
      Long contextId = this.contextId;
      int contextHash;
      if (contextId == null) {
         contextHash = 0;
      } else {
         contextHash = contextId.hashCode();
      }

      result = DataClassSupport.addHashAndMultiply((result + contextHash) * 31, 31, this.tagger);
      result = (Float.hashCode(this.appearedTimeSeconds) + result) * 31;
      result = (Float.hashCode(this.viewedTimeSeconds) + result) * 31;
      return this.gestures.hashCode() + result;
   }

   @Override
   public final String toString() {
      return DataClassSupport.appendAndClose(new StringBuilder("TimelineScreenPayload(activityName=").append(this.activityName)
            .append(", contextId=").append(this.contextId)
            .append(", tagger=").append(this.tagger)
            .append(", appearedTimeSeconds=").append(this.appearedTimeSeconds)
            .append(", viewedTimeSeconds=").append(this.viewedTimeSeconds)
            .append(", gestures="), this.gestures, ')');
   }
}
