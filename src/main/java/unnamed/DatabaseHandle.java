package unnamed;

/** An open database as the open helper hands it out; SqliteDatabaseWrapper is the one kind. */
public interface DatabaseHandle {
}
