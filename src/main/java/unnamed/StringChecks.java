package unnamed;

public final class StringChecks {
    public static final int MODE = 0;
}
