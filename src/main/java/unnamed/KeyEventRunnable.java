/*
 * Defers a call to one of two static helpers on KeyEmbedderResponder with a fixed responder, key
 * pair, timestamp and event, chosen by mode.
 */
package unnamed;

import android.view.KeyEvent;

import io.flutter.embedding.android.KeyEmbedderResponder;
import io.flutter.embedding.android.KeyboardMap;

/** Runnable that passes a key event on to the embedder responder.
 */
public final class KeyEventRunnable implements Runnable {

  /* Constructor parameter fields */
  public final KeyEmbedderResponder responder;
  public final KeyEvent event;
  public final KeyboardMap.KeyPair pair;
  public final long timestampMs;
  public final int mode;

  /**
   * The parameter order differs from the field order: pair comes before timestampMs and event.
   */
  public KeyEventRunnable(
      KeyEmbedderResponder responder,
      KeyboardMap.KeyPair pair,
      long timestampMs,
      KeyEvent event,
      int mode) {
    this.mode = mode;
    this.responder = responder;
    this.pair = pair;
    this.timestampMs = timestampMs;
    this.event = event;
  }

  @Override
  public final void run() {
    // Mode 0 calls b, and every other mode calls a, both with the same arguments.
    switch (this.mode) {
      case 0:
        KeyEmbedderResponder.b(responder, pair, timestampMs, event);
        break;
      default:
        KeyEmbedderResponder.a(responder, pair, timestampMs, event);
        break;
    }
  }
}
