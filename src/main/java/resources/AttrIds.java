package resources;

/**
 * Resource attribute ids; each constant must match the id assigned to the attribute in the
 * packaged resources.
 */
@SuppressWarnings("all")
public final class AttrIds {
  public static final int alpha = 2130903080;

  /**
   * Assigned in the static block rather than inline, so this one is not a compile-time constant
   * and is read at run time.
   */
  public static final int coordinatorLayoutStyle;

  public static final int font = 2130903432;

  public static final int fontProviderAuthority = 2130903434;

  public static final int fontProviderCerts = 2130903435;

  public static final int fontProviderFetchStrategy = 2130903436;

  public static final int fontProviderFetchTimeout = 2130903437;

  public static final int fontProviderPackage = 2130903438;

  public static final int fontProviderQuery = 2130903439;

  public static final int fontStyle = 2130903440;

  public static final int fontVariationSettings = 2130903441;

  public static final int fontWeight = 2130903442;

  public static final int keylines = 2130903524;

  public static final int layout_anchor = 2130903536;

  public static final int layout_anchorGravity = 2130903537;

  public static final int layout_behavior = 2130903538;

  public static final int layout_dodgeInsetEdges = 2130903583;

  public static final int layout_insetEdge = 2130903592;

  public static final int layout_keyline = 2130903593;

  public static final int statusBarBackground = 2130903875;

  public static final int ttcIndex = 2130904017;

  static {
    coordinatorLayoutStyle = 2130903274;
  }
}
