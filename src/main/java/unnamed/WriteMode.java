package unnamed;

/** How a JSON encoder writes a structure: object, list, map, or object carrying a type discriminator. */
public enum WriteMode {
    OBJ,
    LIST,
    MAP,
    POLY_OBJ
}
