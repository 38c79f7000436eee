package unnamed;

/** Attribute id arrays for styleable resources. */
public abstract class StyleableIds {

  /**
   * Every array holds attribute ids in ascending order. Keep that order when adding ids, because
   * each id's position in its array is its index.
   */
  public static final int[] commonAttrs =
          new int[] {
                  16843039,
                  16843040,
                  16843840,
                  2130903125,
                  2130903150,
                  2130903151,
                  2130903152,
                  2130903153,
                  2130903154,
                  2130903156,
                  2130903157,
                  2130903158,
                  2130903159,
                  2130903578,
                  2130903773,
                  2130903774,
                  2130903775,
                  2130903912,
                  2130903914,
                  2130903915,
                  2130903919,
                  2130904002,
                  2130904010,
                  2130904015
          };

  /**
   * Holds a single id.
   */
  public static final int[] switchAttrs = new int[] {2130903212};

  /**
   * The first id here is also the only entry of singleAttr.
   */
  public static final int[] pairAttrs =
          new int[] {
                  2130903148, 2130903149,
          };

  public static final int[] singleAttr =
          new int[] {
                  2130903148,
          };

  /**
   * Both ids also appear at the end of commonAttrs and compoundAttrs.
   */
  public static final int[] pairStateAttrs =
          new int[] {
                  2130904002, 2130904010,
          };

  public static final int[] checkAttrs = new int[] {2130903155};

  public static final int[] groupAttrs =
          new int[] {
                  2130903368,
                  2130903369,
                  2130903370,
                  2130903371,
                  2130903372,
                  2130903374,
                  2130903375,
                  2130903376,
                  2130903377,
                  2130903378
          };

  /**
   * Shares its first five ids and its last two with commonAttrs.
   */
  public static final int[] compoundAttrs =
          new int[] {
                  16843039,
                  16843040,
                  16843840,
                  2130903125,
                  2130903150,
                  2130903367,
                  2130904002,
                  2130904010
          };
}
