/*
 * An immutable value for AI-text occlusion that pairs a text script with a flag for whether
 * gestures are blocked. Equality, hashing and the string form use only those two fields, while the
 * type field is the same constant for every instance.
 */
package unnamed;

public final class AiTextOcclusion implements Typed {

    public final OcclusionType type = OcclusionType.AI_TEXT;

    /**
     * This is never null, because the constructor rejects a null argument before storing it.
     */
    public final TextScript language;
    public final boolean blocksGestures;

    public AiTextOcclusion(TextScript textScript, boolean blocksGestures) {
        Preconditions.checkNotNullParameter(textScript, "language");
        this.language = textScript;
        this.blocksGestures = blocksGestures;
        // Reads the enum's values so that its class gets initialised here.
        OcclusionType[] modes = OcclusionType.values();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AiTextOcclusion)) {
            return false;
        }
        AiTextOcclusion aiTextOcclusion = (AiTextOcclusion) other;
        if (this.language != aiTextOcclusion.language) {
            return false;
        }
        return this.blocksGestures == aiTextOcclusion.blocksGestures;
    }

    @Override
    public final OcclusionType getType() {
        return this.type;
    }

    @Override
    public final int hashCode() {
        // Adds 31 times the script's hash to the flag's hash, so both fields that equals compares
        // go into the result.
        return Boolean.hashCode(this.blocksGestures) + (this.language.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AITextOcclusion(language=");
        sb.append(this.language);
        sb.append(", blocksGestures=");
        // Closes the text with ')', giving output like AITextOcclusion(language=X,
        // blocksGestures=true).
        return Builders.appendBooleanAndClose(sb, this.blocksGestures, ')');
    }
}
