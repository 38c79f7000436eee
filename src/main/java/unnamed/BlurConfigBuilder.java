package unnamed;

import java.util.List;

/**
 * Settings of a UXCamBlur rule, filled in before the rule is made.
 * softwareBlur is the rule's "without gesture" flag and standByStreaming its "exclude the
 * mentioned screens" flag.
 */
public final class BlurConfigBuilder {
    public int blurRadius = 10;
    public boolean softwareBlur;
    public List<String> screens;
    public boolean standByStreaming;
}
