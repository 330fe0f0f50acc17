package unnamed;

public final class ProtoIntField extends FieldTag {
    public ProtoIntField(int tag, Enum<?> encoding) {
        super(tag, encoding);
    }
}
