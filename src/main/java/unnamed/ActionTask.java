/*
 * Packs one of four deferred actions into a single Supplier. The constructor stores a kind
 * selector and two untyped arguments, and invoke casts first and second to whatever the chosen
 * case needs before running it. Kind 0 returns a name map, while kinds 1 and 2 and the default
 * case run for their side effect and return Unit. Any kind other than 0, 1 or 2 takes the default
 * case.
 */
package unnamed;

import kotlin.Unit;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class ActionTask implements Supplier {
   public final Object first;
   public final Object second;
   public final int kind;

   public ActionTask(int kind, Object first, Object second) {
      super();
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      switch(kind) {
         // Builds the alias-name to element-index map of the descriptor.
         case 0: {
            ClassDescriptor descriptor = (ClassDescriptor) first;
            SerializerContext context = (SerializerContext) second;
            Map names = new LinkedHashMap();
            HashCombiner.checkDescriptor(context, descriptor);
            int count = descriptor.getElementsCount();

            for(int index = 0; index < count; ++index) {
               Iterable annotations = descriptor.getElementAnnotations(index);
               ArrayList aliases = new ArrayList();

               for (Object annotation : annotations) {
                  if (annotation instanceof NameAlias) {
                     aliases.add(annotation);
                  }
               }

               // Only an element with exactly one NameAlias annotation contributes names; zero or
               // several such annotations leave that element out of the map.
               NameAlias alias = (NameAlias)(aliases.size() == 1 ? aliases.get(0) : null);

               if (alias != null) {
                  String[] aliasNames = alias.names();
                  if (aliasNames != null) {
                     for (String name : aliasNames) {
                        String entity;
                        if (Preconditions.areEqual(descriptor.getKind(), ClassKind.ENUM)) {
                           entity = "enum value";
                        } else {
                           entity = "property";
                        }

                        // A name already taken by an earlier element, or repeated in the same
                        // alias list, aborts the whole build; the message names both elements, the
                        // earlier one found through the index stored for that name.
                        if (names.containsKey(name)) {
                           throw new DuplicateNameException("The suggested name '" + name + "' for " + entity + " " + descriptor.getElementName(index) + " is already one of the names for " + entity + " " + descriptor.getElementName(((Number) MapUtils.getValue(names, name)).intValue()) + " in " + descriptor);
                        }

                        // Entries follow element index, then alias order. Example: element 0 with
                        // aliases a and b plus element 2 with alias c give {a=0, b=0, c=2}.
                        names.put(name, index);
                     }
                  }
               }
            }

            // An empty result is replaced by the shared EmptyMap instance instead of returning the
            // fresh map.
            return names.isEmpty() ? EmptyMap.INSTANCE : names;
         }
         // Dismisses the overlay while it is still in the given state.
         case 1: {
            RideNotificationOverlay overlay = (RideNotificationOverlay) first;
            String stateName = (String) second;
            // Comparing against the state name captured when the task was built means the task
            // dismisses only if the overlay has not moved to another state since.
            if (Preconditions.areEqual((String) overlay.state, stateName)) {
               overlay.dismiss();
            }

            return Unit.INSTANCE;
         }
         // Presents the offer when the registry's screen type matches.
         case 2: {
            String screenId = (String) first;
            Context context = (Context) second;
            ServiceRegistry registry = ServiceRegistry.INSTANCE;
            if (Preconditions.areEqual(ServiceRegistry.screenType, screenId)) {
               RideOfferPresenter.showOffer(context, screenId, null, true);
            }

            return Unit.INSTANCE;
         }
         // Clears the reference while it still holds the expected value.
         default: {
            ReferenceHolder holder = (ReferenceHolder) first;
            Object expected = second;
            AtomicReference reference = holder.guard;

            // Retries the clear only while the reference still holds expected; once another thread
            // has stored a different value, the loop ends and that value is kept.
            do {
               if (reference.compareAndSet(expected, null)) {
                  break;
               }
            } while(reference.get() == expected);

            return Unit.INSTANCE;
         }
      }
   }
}
