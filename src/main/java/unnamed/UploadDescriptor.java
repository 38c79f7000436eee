package unnamed;

/**
 * Describes one kind of file for S3Uploader: its name (for messages), the key of its section in
 * the upload config, the test that picks its files and the function giving a file's content type.
 */
public final class UploadDescriptor {
    public final String name;
    public final String configKey;
    public final Object matcher;
    public final Object contentTypeFactory;

    public UploadDescriptor(String name, String configKey, Object matcher, Object contentTypeFactory) {
        this.name = name;
        this.configKey = configKey;
        this.matcher = matcher;
        this.contentTypeFactory = contentTypeFactory;
    }
}
