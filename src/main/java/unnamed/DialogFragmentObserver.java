/*
 * Observes a lifecycle owner value and, once a non-null one arrives for a fragment shown as a
 * dialog, moves the fragment's view into that dialog as its content.
 */
package unnamed;

import androidx.lifecycle.Observer;

import android.util.Log;
import android.view.View;

public final class DialogFragmentObserver implements Observer {
    public final DialogFragment fragment;

    public DialogFragmentObserver(DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // A null value means no owner yet, so nothing happens until a non-null one is delivered.
        if (((LifecycleOwner) obj) != null) {
            DialogFragment dialogFragment = this.fragment;
            if (dialogFragment.mShowsDialog) {
                View requireView = dialogFragment.requireView();
                // A view already inside a parent cannot become the dialog's content, so it fails
                // here instead.
                if (requireView.getParent() != null) {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }
                if (dialogFragment.mDialog != null) {
                    if (FragmentTransitionManager.isLoggable(3)) {
                        Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialogFragment.mDialog);
                    }
                    dialogFragment.mDialog.setContentView(requireView);
                }
            }
        }
    }
}
