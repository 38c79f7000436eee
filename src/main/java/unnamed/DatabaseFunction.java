package unnamed;

/**
 * A step run inside an event store transaction; apply is given the database.
 */
public interface DatabaseFunction {
    Object apply(Object database);
}
