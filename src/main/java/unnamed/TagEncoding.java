package unnamed;

public enum TagEncoding {
    DEFAULT
}
