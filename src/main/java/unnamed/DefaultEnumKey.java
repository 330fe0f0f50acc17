package unnamed;

public enum DefaultEnumKey {
    DEFAULT
}
