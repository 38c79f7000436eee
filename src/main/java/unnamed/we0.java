package unnamed;

/** Short leftover name: an observer told of each lifecycle event of its owner (ye0). */
public interface we0 {
    void e(ye0 source, LifecycleEvent event);
}
