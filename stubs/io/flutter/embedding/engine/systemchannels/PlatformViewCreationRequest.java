// Stand-in for the Flutter engine's io.flutter.embedding.engine.systemchannels.PlatformViewCreationRequest:
// what Dart asks for when it creates a platform view.
package io.flutter.embedding.engine.systemchannels;

public final class PlatformViewCreationRequest {
    public final int viewId;
    public final String viewType;

    public PlatformViewCreationRequest(int viewId, String viewType) {
        this.viewId = viewId;
        this.viewType = viewType;
    }
}
