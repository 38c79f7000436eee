package unnamed;

/**
 * Where an occlusion rule came from: the SDK configuration or an API call.
 */
public enum OcclusionSource {
    CONFIG,
    API
}
