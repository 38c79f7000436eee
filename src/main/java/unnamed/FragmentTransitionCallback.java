/*
 * Runs a back-stack pop for its FragmentTransitionManager host. It makes the host's last record
 * the current one and marks every fragment named in that record's ops as transitioning. It then
 * delegates the pop to popState, which fills the caller's records and isPopList lists. When the
 * host has transition listeners and records came back, it collects the distinct fragments of those
 * records before walking the listeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FragmentTransitionCallback implements TransitionCallback {
   public final FragmentTransitionManager host;

   public FragmentTransitionCallback(FragmentTransitionManager host) {
      this.host = host;
   }

   @Override
   public final boolean execute(ArrayList records, ArrayList isPopList) {
      FragmentTransitionManager host = this.host;
      ArrayList listeners = host.transitionListeners;
      ArrayList backStack = host.records;
      // This requires a non-empty host record list, since get(size - 1) throws on an empty one.
      ArrayList ops = (host.currentRecord = (TransactionRecord) backStack.get(backStack.size() - 1)).ops;
      int opCount = ops.size();
      int listenerIndex = 0;
      int opIndex = 0;

      while (opIndex < opCount) {
         Object op = ops.get(opIndex);
         opIndex++;
         Fragment fragment = ((FragmentOp) op).fragment;
         if (fragment != null) {
            fragment.mTransitioning = true;
         }
      }

      // popState's boolean is returned unchanged. The two lists are read afterwards, so they must
      // be filled by this call.
      boolean result = host.popState(-1, 0, records, isPopList);
      if (!listeners.isEmpty() && records.size() > 0) {
         ((Boolean) isPopList.get(records.size() - 1)).booleanValue();
         // The LinkedHashSet keeps fragments in first-seen order and drops fragments that appear
         // in several records.
         Set fragments = new LinkedHashSet<>();
         int recordCount = records.size();
         int recordIndex = 0;

         while (recordIndex < recordCount) {
            Object record = records.get(recordIndex);
            recordIndex++;
            fragments.addAll(FragmentTransitionManager.fragmentsOf((TransactionRecord) record));
         }

         int listenerCount = listeners.size();
         while (listenerIndex < listenerCount) {
            Object listener = listeners.get(listenerIndex);
            listenerIndex++;
            if (listener != null) {
               throw new ClassCastException();
            }

            Iterator iterator = fragments.iterator();
            if (iterator.hasNext()) {
               Fragment fragment = (Fragment) iterator.next();
               throw null;
            }
         }
      }

      return result;
   }
}
