/*
 * Serves two roles depending on how it is built. As a LogMessage it formats a session-recovery
 * line from a session id and a deleted flag. As a Tasks Continuation it hands the finished task
 * and the flag to one of two DefaultFirebaseAppCheck helpers. target must hold a String for build
 * and a DefaultFirebaseAppCheck for then, or the cast fails.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.uxcam.screenaction.log.LogMessage;

public final class OptOutVideoDiscard implements Continuation, LogMessage {
   public final int kind;
   public final Object target;
   public final boolean deleted;

   public OptOutVideoDiscard(Object sessionId, boolean deleted, int state) {
      super();
      this.kind = state;
      this.target = sessionId;
      this.deleted = deleted;
   }

   @Override
   public String build() {
      return "[SESSION-RECOVERY] Discarded opted-out video for session: " + (String)this.target + " deleted=" + this.deleted;
   }

   @Override
   public Object then(Task it) {
      // kind 0 selects e; any other value selects d.
      switch(this.kind) {
      case 0:
         return DefaultFirebaseAppCheck.e(
            (DefaultFirebaseAppCheck)this.target, this.deleted, it
         );
      default:
         return DefaultFirebaseAppCheck.d(
            (DefaultFirebaseAppCheck)this.target, this.deleted, it
         );
      }
   }
}
