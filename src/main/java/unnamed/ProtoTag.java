package unnamed;

public final class ProtoTag extends FieldTag {
    public ProtoTag(int tag, Enum<?> encoding) {
        super(tag, encoding);
    }
}
