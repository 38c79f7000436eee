// Stand-in for the legacy Play Core library's com.google.android.play.core.tasks.OnFailureListener
// (com.google.android.play:core is not served).
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
