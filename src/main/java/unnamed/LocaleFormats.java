package unnamed;

public final class LocaleFormats {
    public static final LocaleFormat DEFAULT = new LocaleFormat() {
    };
}
