package app.elevation;

import android.content.Context;
import android.graphics.Color;

import color.ColorResolver;

import androidx.core.graphics.ColorUtils;

import res.ThemeAttr;

import theme.ThemeAttributes;

/**
 * Tints surface colors toward the theme overlay color by an amount that grows with elevation, when
 * the theme enables it.
 */
public class ElevationOverlayHelper {

  private final boolean overlayEnabled;
  private final int overlayColor;
  private final int surfaceColor;
  private final float displayDensity;

  public ElevationOverlayHelper(Context context) {
    // Theme values are read once here; a theme change needs a new helper.
    this.overlayEnabled = ThemeAttributes.resolveBoolean(context, ThemeAttr.elevationOverlayEnabled, false);
    this.overlayColor = ColorResolver.getColor(context, ThemeAttr.elevationOverlayColor, 0);
    this.surfaceColor = ColorResolver.getColor(context, ThemeAttr.colorSurface, 0);
    this.displayDensity = context.getResources().getDisplayMetrics().density;
  }

  /** Returns the amount of "overlay" to apply, given an elevation. */
  public float calculateOverlayAlpha(float elevation) {
    // Zero or negative density would make the division below meaningless, so both cases give no
    // overlay.
    if (displayDensity <= 0 || elevation <= 0) {
      // When density is unknown or elevation is zero, overlay should remain transparent.
      return 0f;
    }

    // Elevation arrives in pixels and is turned into dp; for example 8 px at density 2 is 4 dp.
    final float dp = elevation / displayDensity;
    // Gives a percentage: 4 dp gives 4.5 * ln(5) + 2, about 9.2, so about 0.092 once divided.
    final float alphaValue = 4.5f * (float) Math.log1p(dp) + 2.0f;

    // Capped at 1 so very high elevations still give a valid alpha.
    return Math.min(alphaValue / 100f, 1f);
  }

  /**
   * Composites a surface color with an overlay color with the alpha determined by the elevation.
   */
  public int compositeOverlay(int color, float elevation) {
    final float alpha = calculateOverlayAlpha(elevation);
    // The overlay is blended on the opaque color, and the input alpha is put back afterwards.
    final int rgb = ColorUtils.setAlphaComponent(color, 0xFF);
    final int overlaydRgb = ColorResolver.layer(rgb, overlayColor, alpha);

    return ColorUtils.setAlphaComponent(overlaydRgb, Color.alpha(color));
  }

  /**
   * If enabled, composites a surface color with an overlay color with the alpha determined by the
   * elevation. Else returns the original color.
   */
  public int overlayIfNeeded(int color, float elevation) {
    return overlayEnabled && isSurfaceColor(color) ? compositeOverlay(color, elevation) : color;
  }

  private boolean isSurfaceColor(int color) {
    // Alpha is ignored here, so a translucent surface color still matches.
    return ColorUtils.setAlphaComponent(color, 0xFF) == surfaceColor;
  }

  public boolean isEnabled() {
    return overlayEnabled;
  }
}
