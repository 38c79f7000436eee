package unnamed;

/** A JSON format (kotlinx.serialization Json): the serializers module its encoders look up. */
public class JsonFormat {
    public final Base64Codec serializersModule;

    public JsonFormat(Base64Codec serializersModule) {
        this.serializersModule = serializersModule;
    }
}
