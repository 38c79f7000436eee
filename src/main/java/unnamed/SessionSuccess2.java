/*
 * Immutable result carrying a session id and a cancel reason, both checked non-null at
 * construction, with field-wise equality and a text form labelled Success.
 */
package unnamed;

public final class SessionSuccess2 extends TransferResult
{
   public SessionSuccess2(String sessionId, CancelReason reason)
   {
      Preconditions.checkNotNullParameter(sessionId, "sessionId");
      Preconditions.checkNotNullParameter(reason, "reason");
      this.sessionId = sessionId;
      this.reason = reason;
   }

   @Override
   public final boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }
      else if (!(obj instanceof SessionSuccess2))
      {
         return false;
      }
      else
      {
         SessionSuccess2 that = (SessionSuccess2)obj;

         if (!Preconditions.areEqual(this.sessionId, that.sessionId))
         {
            return false;
         }
         else
         {
            // The reason is compared by reference, so only the identical CancelReason instance
            // counts as equal.
            return this.reason == that.reason;
         }
      }
   }

   @Override
   public final int hashCode()
   {
      // Same as 31 times the id hash plus the reason hash, and both fields are non-null after
      // construction, so neither call receives null.
      return this.reason.hashCode() + this.sessionId.hashCode() * 31;
   }

   @Override
   public final String toString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append("Success(sessionId=");
      sb.append(this.sessionId);
      sb.append(", reason=");
      sb.append(this.reason);
      sb.append(')');
      return sb.toString();
   }

   public final String sessionId;
   public final CancelReason reason;
}
