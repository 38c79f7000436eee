package unnamed;

/** Gives SdkHelpers.checkBands the state of a band by its id. */
public interface BandStateLookup {
    BandState invoke(int id);
}
