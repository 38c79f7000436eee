package unnamed;

/** A JSON format (kotlinx.serialization Json): the serializers module its encoders look up. */
public class JsonFormat {
    public final ByteCodec serializersModule;

    public JsonFormat(ByteCodec serializersModule) {
        this.serializersModule = serializersModule;
    }
}
