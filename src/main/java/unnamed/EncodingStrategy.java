package unnamed;

public enum EncodingStrategy {
    DEFAULT
}
