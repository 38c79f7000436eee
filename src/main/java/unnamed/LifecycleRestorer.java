package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * Takes one of several lifecycle roles, chosen by kind. The target's type must match that kind, or
 * the cast fails.
 */
public final class LifecycleRestorer implements LifecycleEventObserver {
    public final int kind;
    public final Object target;
    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner source, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                SavedStateRegistryOwner owner = (SavedStateRegistryOwner) this.target;
                // Runs only once, on the first event. Anything other than ON_CREATE is an error.
                if (event != Lifecycle.Event.ON_CREATE) {
                    throw new AssertionError("Next event must be ON_CREATE");
                }
                // The observer is removed before the restored state is consumed, so a later event
                // never restores a second time.
                source.getLifecycle().removeObserver(this);
                Bundle restoredState = owner.getSavedStateRegistry().consumeRestoredStateForKey("androidx.savedstate.Restarter");
                // No bundle under the Restarter key means there is nothing to recreate.
                if (restoredState == null) {
                    return;
                }
                ArrayList<String> stringArrayList = restoredState.getStringArrayList("classes_to_restore");
                if (stringArrayList == null) {
                    throw new IllegalStateException("Bundle with restored state for the component \"androidx.savedstate.Restarter\" must contain list of strings by the key \"classes_to_restore\"");
                }
                int size = stringArrayList.size();
                int i = 0;
                while (i < size) {
                    Object obj = stringArrayList.get(i);
                    i++;
                    String str = (String) obj;
                    try {
                        // Loads the class without initializing it. A class that is not an
                        // AutoRecreated subclass fails here with ClassCastException.
                        Class<? extends androidx.savedstate.SavedStateRegistry.AutoRecreated> asSubclass = Class.forName(str, false, LifecycleRestorer.class.getClassLoader()).asSubclass(androidx.savedstate.SavedStateRegistry.AutoRecreated.class);
                        Preconditions.checkNotNullExpressionValue(asSubclass, "{\n                Class.…class.java)\n            }");
                        try {
                            // A no-arg constructor is required. setAccessible allows that
                            // constructor to be non-public.
                            Constructor<? extends androidx.savedstate.SavedStateRegistry.AutoRecreated> declaredConstructor = asSubclass.getDeclaredConstructor(new Class[0]);
                            declaredConstructor.setAccessible(true);
                            try {
                                Object newInstance = declaredConstructor.newInstance(new Object[0]);
                                Preconditions.checkNotNullExpressionValue(newInstance, "{\n                constr…wInstance()\n            }");
                                androidx.savedstate.SavedStateRegistry.AutoRecreated recreated = (androidx.savedstate.SavedStateRegistry.AutoRecreated) newInstance;
                            } catch (Exception e) {
                                throw new RuntimeException(StringFormatter.concat("Failed to instantiate ", str), e);
                            }
                            // Reattach the saved state of every stored view model.
                            if (!(owner instanceof ViewModelStoreHolder)) {
                                throw new IllegalStateException("Internal error: OnRecreation should be registered only on components that implement ViewModelStoreOwner");
                            }
                            ViewModelStore viewModelStore = ((ViewModelStoreHolder) owner).getViewModelStore();
                            SavedStateRegistry savedStateRegistry = owner.getSavedStateRegistry();
                            LinkedHashMap<String, ViewModel> map = viewModelStore.map;
                            // Iterates over a HashSet of the keys instead of the live key set of
                            // the map.
                            for (String key : new HashSet<>(map.keySet())) {
                                ViewModel viewModel = map.get(key);
                                Preconditions.checkNotNull(viewModel);
                                RideOfferUtil.INSTANCE.attachSavedStateRegistry(viewModel, savedStateRegistry, owner.getLifecycle());
                            }
                            // Runs the next-recreation step only when at least one view model is
                            // stored.
                            if (!new HashSet<>(map.keySet()).isEmpty()) {
                                savedStateRegistry.runOnNextRecreation();
                            }
                        } catch (NoSuchMethodException e2) {
                            throw new IllegalStateException("Class " + asSubclass.getSimpleName() + " must have default constructor in order to be automatically recreated", e2);
                        }
                    } catch (ClassNotFoundException e3) {
                        throw new RuntimeException(StringFormatter.surround("Class ", str, " wasn't found"), e3);
                    }
                }
                return;
            case 1:
                // On ON_STOP, cancels the view's pending input events. A fragment with no view is
                // skipped.
                if (event == Lifecycle.Event.ON_STOP) {
                    View view = ((Fragment) this.target).mView;
                    if (view != null) {
                        view.cancelPendingInputEvents();
                    }
                }
                return;
            case 2:
                ViewModelOwner viewModelStoreOwner = (ViewModelOwner) this.target;
                // Makes sure the view model store exists, then stops observing, so this runs on
                // the first event only.
                ComponentHolder.ensureViewModelStore(viewModelStoreOwner);
                viewModelStoreOwner.getLifecycle().removeObserver(this);
                return;
            case 3:
                HashMap hashMap = new HashMap();
                ArgumentsHolder[] argumentsHolderArr = (ArgumentsHolder[]) this.target;
                if (argumentsHolderArr.length > 0) {
                    ArgumentsHolder argumentsHolder = argumentsHolderArr[0];
                    throw null;
                }
                if (argumentsHolderArr.length > 0) {
                    ArgumentsHolder argumentsHolder = argumentsHolderArr[0];
                    throw null;
                }
                return;
            default:
                // Restores once, on ON_CREATE, and removes itself first so no later event restores
                // again. Any other first event throws.
                if (event == Lifecycle.Event.ON_CREATE) {
                    source.getLifecycle().removeObserver(this);
                    ((Restorer) this.target).performRestore();
                    return;
                }
                String str2 = "Next event must be ON_CREATE, it was " + event;
                throw new IllegalStateException(str2.toString());
        }
    }
    public LifecycleRestorer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
