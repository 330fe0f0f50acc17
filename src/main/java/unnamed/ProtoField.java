package unnamed;

public final class ProtoField extends FieldTag {
    public ProtoField(int tag, Enum<?> encoding) {
        super(tag, encoding);
    }
}
