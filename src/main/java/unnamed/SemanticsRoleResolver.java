/*
 * Maps a Compose semantics configuration to a single SemanticsRole by testing rules in a fixed
 * priority order and returning the first match, or UNKNOWN if none matches.
 */
package unnamed;

import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsProperties;

import java.util.List;

public final class SemanticsRoleResolver {
    public static SemanticsRole resolveRole(SemanticsConfiguration config) {
        Checks.checkNotNull(config, "config");
        SemanticsProperties properties = SemanticsProperties.INSTANCE;

        Role composeRole = SemanticsConfigurationKt.getOrNull(config, properties.getRole());
        // Role.toString gives names such as Button, which the checks below compare against; a
        // missing role gives null, which matches none of them.
        String composeRoleString = composeRole != null ? composeRole.toString() : null;

        if (
                SemanticsConfigurationKt.getOrNull(config, properties.getEditableText()) != null ||
                        config.contains(SemanticsActions.INSTANCE.getSetText())
        ) {
            return SemanticsRole.EDIT_TEXT;
        }

        // Switch and radio button roles are tested before the click check, so a clickable switch
        // stays SWITCH rather than BUTTON.
        if ("Switch".equals(composeRoleString)) {
            return SemanticsRole.SWITCH;
        }

        if ("RadioButton".equals(composeRoleString)) {
            return SemanticsRole.RADIO_BUTTON;
        }

        if ("Button".equals(composeRoleString) ||
                config.contains(SemanticsActions.INSTANCE.getOnClick())) {
            return SemanticsRole.BUTTON;
        }

        // Comes after the click check, so a slider that is also clickable resolves to BUTTON.
        if (config.contains(SemanticsActions.INSTANCE.getSetProgress())) {
            return SemanticsRole.SEEK_BAR;
        }

        List textList = SemanticsConfigurationKt.getOrNull(config, properties.getText());
        // An empty text list counts as no text and falls through toward IMAGE; any non-empty text
        // wins over the Image role.
        if (textList != null && !textList.isEmpty()) {
            return SemanticsRole.TEXT;
        }

        if ("Image".equals(composeRoleString)) {
            return SemanticsRole.IMAGE;
        }

        return SemanticsRole.UNKNOWN;
    }
}
