/*
 * Forwards a dialog's dismissal to its owning fragment, passing the fragment's own stored dialog
 * rather than the one reported.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogDismissForwarder implements DialogInterface.OnDismissListener {
    public final DialogFragment owner;

    public DialogDismissForwarder(DialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        DialogFragment dialogFragment = this.owner;
        // Nothing is forwarded once the fragment has no dialog.
        if (dialogFragment.mDialog != null) {
            dialogFragment.onDismiss(dialogFragment.mDialog);
        }
    }
}
