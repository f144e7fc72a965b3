/*
 * Maps a resource type to its label from AppConfig's menu strings. The types 26, 76, 86, 106, 171
 * and 10 each have a fixed menu string index, and any other type uses AppLogger.DEFAULT_LABEL.
 */
package app.model;

import android.content.Context;

import app.util.AppConfig;
import app.util.AppLogger;

public class StringResourceLookup {
  public static String getLabelForType(Context context, int resourceType) {
    // For example, type 86 returns menu string 66.
    switch (resourceType) {
      case 26:
        return AppConfig.getInstance(context).getMenuString(65);
      case 76:
        return AppConfig.getInstance(context).getMenuString(67);
      case 86:
        return AppConfig.getInstance(context).getMenuString(66);
      case 106:
        return AppConfig.getInstance(context).getMenuString(68);
      case 171:
        return AppConfig.getInstance(context).getMenuString(69);
      case 10:
        return AppConfig.getInstance(context).getMenuString(70);
      default:
        return AppConfig.getInstance(context).getMenuString(AppLogger.DEFAULT_LABEL);
    }
  }
}
