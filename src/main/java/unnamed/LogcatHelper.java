/*
 * Clears the device log through a logcat subprocess, and turns the map held in data into a JSON
 * object.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class LogcatHelper {
    /**
     * Volatile, so a map reference set by one thread is seen by another thread calling toJson.
     */
    public volatile Object data;

    // Clears the device log buffer; failures are ignored.
    public static void clearLogcat() {
        Process process = null;
        try {
            String[] command = {"logcat", "-c"};
            process = new ProcessBuilder(command).start();
            process.waitFor();
        } catch (IOException | InterruptedException e) {

        }  finally {
            if(process != null) process.destroy();
        }
    }

    public JSONObject toJson(){
        // data must hold a ConcurrentHashMap; any other type throws ClassCastException.
        return new JSONObject((ConcurrentHashMap) data);
    }
}
