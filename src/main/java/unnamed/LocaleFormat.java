package unnamed;

public interface LocaleFormat {
}
