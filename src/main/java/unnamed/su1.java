package unnamed;

/** Short leftover name: the colour model of an image's sample buckets; RGB keeps three per pixel. */
public enum su1 {
    RGB
}
