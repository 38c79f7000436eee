package unnamed;

/**
 * A screen's name as occlusion rules name it; equal names are the same screen.
 */
public final class ScreenName {
    public final String name;

    public ScreenName(String name) {
        Preconditions.checkNotNullParameter(name, "name");
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ScreenName && name.equals(((ScreenName) other).name));
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "ScreenName(name=" + name + ")";
    }
}
