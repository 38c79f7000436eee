package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A fragment shown in a dialog (AndroidX DialogFragment). With mShowsDialog its view becomes the
 * dialog's content, and views are looked up in the dialog when the fragment has none of its own.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {
    public Dialog mDialog;
    public boolean mShowsDialog = true;
    public boolean mDismissed;

    /** Looks the id up in the dialog; null while there is no dialog. */
    public View onFindViewById(int id) {
        Dialog dialog = this.mDialog;
        if (dialog != null) {
            return dialog.findViewById(id);
        }
        return null;
    }

    public boolean onHasView() {
        return this.mDialog != null;
    }

    /** A dismissed dialog takes the fragment out of its manager; a second dismiss does nothing. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.mDismissed) {
            return;
        }
        this.mDismissed = true;
        Dialog own = this.mDialog;
        if (own != null) {
            own.setOnDismissListener(null);
            own.dismiss();
        }
        FragmentTransitionManager fragmentManager = this.mFragmentManager;
        if (fragmentManager != null) {
            fragmentManager.manager.removeFragment(this);
        }
    }
}
