package unnamed;

public final class ProtobufTag extends FieldTag {
    public ProtobufTag(int tag, Enum<?> encoding) {
        super(tag, encoding);
    }
}
