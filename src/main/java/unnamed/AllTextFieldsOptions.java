package unnamed;

import java.util.List;

/**
 * Settings of a UXCamOccludeAllTextFields rule: by default every screen.
 */
public final class AllTextFieldsOptions {
    public List<String> screens;
    public boolean excludeMentionedScreens;
}
