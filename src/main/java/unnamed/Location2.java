package unnamed;

public interface Location2 {
}
