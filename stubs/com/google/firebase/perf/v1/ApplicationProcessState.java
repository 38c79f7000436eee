// Stand-in for Performance Monitoring's proto enum com.google.firebase.perf.v1.ApplicationProcessState
// (firebase-perf is not served).
package com.google.firebase.perf.v1;

public enum ApplicationProcessState {
    APPLICATION_PROCESS_STATE_UNKNOWN,
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND
}
