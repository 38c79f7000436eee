// Stand-in for the Flutter engine's io.flutter.embedding.android.KeyboardMap: the pair of a logical
// and a physical key code that KeyEmbedderResponder synchronizes.
package io.flutter.embedding.android;

public final class KeyboardMap {
    private KeyboardMap() {
    }

    public static final class KeyPair {
        public final long physicalKey;
        public final long logicalKey;

        public KeyPair(long physicalKey, long logicalKey) {
            this.physicalKey = physicalKey;
            this.logicalKey = logicalKey;
        }
    }
}
