/*
 * Immutable outcome of an allow check: the no-argument constructor means allowed with no reason,
 * and the other constructor means denied for the given CaptureCode. equals compares the reason by
 * identity (==).
 */
package unnamed;

public final class AllowResult {
   public final boolean allow;
   public final CaptureCode reason;

   public AllowResult() {
      this.allow = true;
      this.reason = null;
   }

   public AllowResult(CaptureCode reason) {
      super();
      this.allow = false;
      this.reason = reason;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof AllowResult) {
            AllowResult that = (AllowResult) other;
            if (this.allow == that.allow && this.reason == that.reason) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // The hash is 31 times the flag hash plus the reason hash, with 0 for a null reason. An
      // allowed result therefore hashes to 1231 * 31 = 38161.
      int allowHash = Boolean.hashCode(this.allow) * 31;
      CaptureCode reason = this.reason;
      return allowHash + (reason == null ? 0 : reason.hashCode());
   }

   @Override
   public final String toString() {
      return "Result(allow=" + this.allow + ", reason=" + this.reason + ")";
   }
}
