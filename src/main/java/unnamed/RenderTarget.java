/*
 * Holds a cached frame, a list of frames and pixel dimensions, plus a raster reference that starts
 * null and can be set later. equals and hashCode cover all five fields, including the mutable
 * raster.
 */
package unnamed;

import java.util.List;

public final class RenderTarget {
  public final CachedFrame snapshot;
  public final List frames;
  public final int width;
  public final int height;
  /**
   * Mutable and part of equals and hashCode, so setting it after a target is stored in a
   * hash-based collection changes the target's hash code.
   */
  public CloseableReference raster;

  public RenderTarget(CachedFrame snapshot, List frames, int width, int height) {
    this.snapshot = snapshot;
    this.frames = frames;
    this.width = width;
    this.height = height;
    this.raster = null;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof RenderTarget)) {
      return false;
    } else {
      RenderTarget target = (RenderTarget)other;
      if (!Preconditions.equal(this.snapshot, target.snapshot)) {
        return false;
      } else if (!Preconditions.equal(this.frames, target.frames)) {
        return false;
      } else if (this.width != target.width) {
        return false;
      } else if (this.height != target.height) {
        return false;
      } else {
        return Preconditions.equal(this.raster, target.raster);
      }
    }
  }

  @Override
  public final int hashCode() {
    CachedFrame snapshot = this.snapshot;
    int hash = (snapshot == null ? 0 : snapshot.hashCode()) * 31;
    // frames is hashed without a null check, so hashCode needs a non-null frames list; snapshot
    // and raster may be null.
    hash = (this.frames.hashCode() + hash) * 31;
    hash = HashCombiner.combine(this.width, hash);
    hash = HashCombiner.combine(this.height, hash);
    CloseableReference raster = this.raster;
    return hash + (raster != null ? raster.hashCode() : 0);
  }

  @Override
  public final String toString() {
    return "Target(snapshot=" + this.snapshot + ", frames=" + this.frames + ", width=" + this.width + ", height=" + this.height + ", raster=" + this.raster + ")";
  }
}
