package unnamed;

public final class AnnotationMarker extends FieldTag {
    public AnnotationMarker(int tag, Enum<?> encoding) {
        super(tag, encoding);
    }
}
