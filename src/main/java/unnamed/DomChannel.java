/*
 * A JavaScript bridge that parses prefixed messages from page script into main-frame or subframe
 * payloads. It then finds the WebView's recorder state in the shared
 * WebViewDomRecorder.webViewStates map. It compares the payload's key against the state's current
 * and retired keys, and from that result it dispatches to WebViewDomRecorder.handleParseResult,
 * parks the message as pending, or drops it. Malformed input, a collected WebView, missing state,
 * or a state whose dirty flag is false all end the call silently.
 */
package unnamed;

import android.os.SystemClock;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.WeakHashMap;

public final class DomChannel {
    /**
     * Held weakly so the bridge does not keep the WebView alive; once it is collected, every
     * message is ignored.
     */
    public final WeakReference webViewRef;
    public final String messagePrefix;
    public final String frameTag;
    public boolean closed;

    public DomChannel(WebView webView, String messagePrefix, String frameTag) {
        Preconditions.checkNotNullParameter(frameTag, "frameTag");
        this.messagePrefix = messagePrefix;
        this.frameTag = frameTag;
        this.webViewRef = new WeakReference(webView);
    }

    // Accepts "<prefix>|m|<payload>" or "<prefix>|s|<id>|<payload>".
    @JavascriptInterface
    public final void postMessage(String message) {
        WebView webView = (WebView) this.webViewRef.get();
        if (webView == null || message == null) {
            return;
        }
        String prefix = this.messagePrefix;
        ScriptFlags flags = null;
        // Messages are ignored when the prefix is empty or the message exceeds 1009088 chars.
        // Example: prefix "p" and message "p|m|x" give length 1; index 1 and index 3 are '|', the
        // type is 'm', and the payload is parsed from index 4.
        if (prefix.length() != 0 && message.length() <= 1009088 && StringOps.startsWith(message, prefix, false)) {
            int length = prefix.length();
            int typeIndex = length + 1;
            if (message.length() >= length + 3 && message.charAt(length) == '|' && message.charAt(length + 2) == '|') {
                char type = message.charAt(typeIndex);
                if (type == 'm') {
                    SessionPair work = FileUtils.parseMessage(length + 3, message);
                    if (work != null) {
                        flags = new ScriptFlags(true, "", work);
                    }
                } else if (type == 's') {
                    // The id runs from length+3 up to the next '|'. Example: "p|s|ab|x" gives
                    // separator 6 and idLength 6-2-2=2 ("ab"), with the payload parsed from index
                    // 7.
                    int separator = StringSplitter.indexOf(message, '|', length + 3, 4);
                    int idLength = (separator - typeIndex) - 2;
                    // The id must be 1 to 512 chars. A missing separator gives -1 and is rejected
                    // before idLength is relied on.
                    if (separator >= 0 && 1 <= idLength && idLength < 513) {
                        SessionPair work2 = FileUtils.parseMessage(separator + 1, message);
                        if (work2 != null) {
                            String substring = message.substring(length + 3, separator);
                            Preconditions.checkNotNullExpressionValue(substring, "substring(...)");
                            flags = new ScriptFlags(false, substring, work2);
                        }
                    }
                }
            }
        }
        // Any message that failed parsing ends here with no effect.
        if (flags == null) {
            return;
        }
        WeakHashMap states = WebViewDomRecorder.webViewStates;
        TrackCache state;
        // The map is shared across WebViews and threads, so reads are synchronized on it.
        synchronized (states) {
            state = (TrackCache) states.get(webView);
        }
        if (state == null) {
            return;
        }
        String sourceId = (String) flags.sourceId;
        long uptimeMillis = SystemClock.uptimeMillis();
        boolean isMain = flags.isMain;
        SessionPair work3 = (SessionPair) flags.payload;
        if (isMain) {
            // A main-frame payload is accepted only when its session key equals its frame key's
            // id.
            if (!((String) work3.sessionKey).equals(((FrameKey) work3.frameKey).id)) {
                return;
            }
            VersionMatch match;
            // The dirty check and the key comparison happen together under state.lock, so both
            // read one consistent state.
            synchronized (state.lock) {
                if (!state.dirty) {
                    return;
                }
                TrackCache.DocumentFrames versions = state.bitmapCache;
                String token = ((FrameKey) work3.frameKey).id;
                match = token.equals((String) versions.sessionKey) ? VersionMatch.SAME
                        : ((LinkedHashSet) versions.retired).contains(token) ? VersionMatch.RETIRED : VersionMatch.NEW;
            }
            // Payloads whose key is retired are dropped; current and new keys are handed on
            // outside the lock.
            if (match != VersionMatch.RETIRED) {
                WebViewDomRecorder.handleParseResult(webView, state, sourceId, true, work3, uptimeMillis);
            }
            return;
        }
        boolean dispatch = false;
        synchronized (state.lock) {
            if (!state.dirty) {
                return;
            }
            TrackCache.DocumentFrames versions2 = state.bitmapCache;
            String token2 = (String) work3.sessionKey;
            int ordinal = (token2.equals((String) versions2.sessionKey) ? VersionMatch.SAME
                    : ((LinkedHashSet) versions2.retired).contains(token2) ? VersionMatch.RETIRED : VersionMatch.NEW).ordinal();
            // Ordinal 0 dispatches, ordinal 1 parks the message as pending, and ordinal 2 drops
            // it.
            if (ordinal == 0) {
                dispatch = true;
            } else if (ordinal == 1) {
                // Pending entries are keyed by source and frame id, so a later message for the
                // same pair replaces the earlier one.
                String pendingKey = sourceId + "|" + ((FrameKey) work3.frameKey).id;
                state.listeners.put(pendingKey, new PendingSub(sourceId, work3, uptimeMillis));
                // Keep at most 8 pending entries, evicting the oldest.
                while (state.listeners.size() > 8) {
                    LinkedHashMap pending = state.listeners;
                    Set keySet = pending.keySet();
                    Preconditions.checkNotNullExpressionValue(keySet, "<get-keys>(...)");
                    Object oldest = CollectionUtils.first(keySet);
                    AnalyticsUtils.asMutableMap(pending);
                    pending.remove(oldest);
                }
            } else if (ordinal != 2) {
                // Any other ordinal is treated as an impossible state.
                throw new UnhandledStateError(0);
            }
        }
        // Dispatch runs after the lock is released, so handleParseResult does not run while
        // state.lock is held.
        if (dispatch) {
            WebViewDomRecorder.handleParseResult(webView, state, sourceId, false, work3, uptimeMillis);
        }
    }
}
