/*
 * A failure listener for a Play Core task that ignores the exception it receives.
 */
package unnamed;

import com.google.android.play.core.tasks.OnFailureListener;

public final class PlayCoreFailureListener implements OnFailureListener {

    @Override // com.google.android.play.core.tasks.OnFailureListener
    public final void onFailure(Exception e) {
    }
}
