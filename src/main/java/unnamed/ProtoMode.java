package unnamed;

public enum ProtoMode {
    DEFAULT
}
