/*
 * A session command carrying a local session id and a stop plan, with value equality over both
 * fields.
 */
package unnamed;

public final class ExecuteAction extends SessionCommand {
   public final String localSessionId;
   public final ViewUtils2 stopPlan;

   public ExecuteAction(String localSessionId, ViewUtils2 stopPlan) {
      super();
      // Only the id is null-checked; stopPlan is stored as given.
      Preconditions.checkNotNullParameter(localSessionId, "localSessionId");
      this.localSessionId = localSessionId;
      this.stopPlan = stopPlan;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ExecuteAction)) {
         return false;
      } else if (!Preconditions.areEqual(this.localSessionId, ((ExecuteAction) other).localSessionId)) {
         return false;
      } else {
         return Preconditions.areEqual(this.stopPlan, ((ExecuteAction) other).stopPlan);
      }
   }

   @Override
   public final int hashCode() {
      // The id hash times 31 plus the plan's hash, built from the same two fields equals compares,
      // so equal commands hash alike.
      return this.stopPlan.hashCode() + this.localSessionId.hashCode() * 31;
   }

   @Override
   public final String toString() {
      return "Execute(localSessionId=" + this.localSessionId + ", stopPlan=" + this.stopPlan + ")";
   }
}
