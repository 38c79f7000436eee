package unnamed;

/**
 * One step of the ride alarm (sound, vibration...) run on the alarm effect worker's thread.
 */
public interface AlarmEffect {
    void run();
}
