/*
 * Holds a version, a JSON config and status flags, each volatile so a write on one thread is seen
 * by readers on others.
 */
package unnamed;

import org.json.JSONObject;

public final class ConfigState {
  public volatile int version;
  public volatile JSONObject config;
  public volatile boolean enabled;
  public volatile boolean ready;
  public volatile boolean paused;
  public volatile boolean initialized;

  public final boolean isReady() {
    return this.ready;
  }
}
