/*
 * Immutable value holding a local session id and the wall-clock time at construction, with
 * equality, hashing and a text form built from both fields.
 */
package unnamed;

public final class AlreadyInProgress2 extends HashCombiner
{
   public AlreadyInProgress2(String localSessionId)
   {
      super(25);
      this.localSessionId = localSessionId;
      // The timestamp is read once here, so two instances for the same session id are equal only
      // if they were created in the same millisecond.
      this.timestamp = System.currentTimeMillis();
   }

   @Override
   public final boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }
      else if (!(obj instanceof AlreadyInProgress2))
      {
         return false;
      }
      else
      {
         AlreadyInProgress2 that = (AlreadyInProgress2)obj;

         if (!Preconditions.areEqual(this.localSessionId, that.localSessionId))
         {
            return false;
         }
         else
         {
            return this.timestamp == that.timestamp;
         }
      }
   }

   @Override
   public final int hashCode()
   {
      // Uses the usual 31-multiplier combination of the same two fields that equals compares, so
      // equal instances always hash alike.
      int result = this.localSessionId.hashCode() * 31;
      return result + Long.hashCode(this.timestamp);
   }

   @Override
   public final String toString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append("AlreadyInProgress(localSessionId=");
      sb.append(this.localSessionId);
      sb.append(", timestamp=");
      return StringBuilderUtils.appendAndBuild(sb, this.timestamp, ')');
   }

   public final String localSessionId;
   public final long timestamp;
}
