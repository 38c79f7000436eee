package unnamed;

/** File formats the movie muxer writes, by the brand its file type box names. */
public enum ContainerFormat {
    MP4("isom");

    public final String brand;

    ContainerFormat(String brand) {
        this.brand = brand;
    }
}
