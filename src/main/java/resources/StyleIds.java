package resources;

/**
 * Style resource ids; each value must match the id of the style in the packaged resources.
 */
@SuppressWarnings("all")
public final class StyleIds {
  public static final int TextAppearance_Compat_Notification = 2131820912;

  public static final int TextAppearance_Compat_Notification_Info = 2131820913;

  public static final int TextAppearance_Compat_Notification_Line2 = 2131820915;

  public static final int TextAppearance_Compat_Notification_Time = 2131820918;

  public static final int TextAppearance_Compat_Notification_Title = 2131820920;

  public static final int Widget_Compat_NotificationActionContainer = 2131821159;

  public static final int Widget_Compat_NotificationActionText = 2131821160;

  /**
   * Assigned in the static block, so unlike the others it is not inlined as a compile-time
   * constant.
   */
  public static final int Widget_Support_CoordinatorLayout;

  static {
    Widget_Support_CoordinatorLayout = 2131821287;
  }
}
