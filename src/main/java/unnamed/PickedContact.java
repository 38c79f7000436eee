package unnamed;

/** The contact that the picker returned: its name and numbers, or failed when it could not be read. */
public final class PickedContact {
    public final String name;
    public final String number;
    public final String normalizedNumber;
    public final boolean failed;

    public PickedContact(String name, String number, String normalizedNumber, boolean failed) {
        this.name = name;
        this.number = number;
        this.normalizedNumber = normalizedNumber;
        this.failed = failed;
    }
}
