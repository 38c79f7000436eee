// Stand-in for Compose UI's androidx.compose.ui.semantics.Role: the kind of a UI element, named by
// toString as Compose names it.
package androidx.compose.ui.semantics;

public final class Role {
    public static final Role Button = new Role(0, "Button");
    public static final Role Checkbox = new Role(1, "Checkbox");
    public static final Role Switch = new Role(2, "Switch");
    public static final Role RadioButton = new Role(3, "RadioButton");
    public static final Role Tab = new Role(4, "Tab");
    public static final Role Image = new Role(5, "Image");
    public static final Role DropdownList = new Role(6, "DropdownList");

    private final int value;
    private final String name;

    private Role(int value, String name) {
        this.value = value;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Role && ((Role) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
