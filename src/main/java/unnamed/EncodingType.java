package unnamed;

public enum EncodingType {
    DEFAULT
}
