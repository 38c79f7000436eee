package unnamed;

/** Told when a job posted to a Scheduler with it has run. */
public interface JobCallback {
    void onJobDone();
}
