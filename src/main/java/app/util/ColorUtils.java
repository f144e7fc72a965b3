/*
 * Darkens or lightens packed ARGB colors channel by channel and keeps alpha unchanged.
 */
package app.util;

public class ColorUtils
{
    public static int darkenColor(int color, float fraction)
    {
        // Scales each channel toward 0 and truncates, e.g. 0xFF808080 darkened by 0.5 gives 0x40
        // per channel, 0xFF404040. A fraction between 0 and 1 keeps each channel within a byte.
        int red = (int)((color >> 16 & 0xFF) * (1 - fraction));
        int green = (int)((color >> 8 & 0xFF) * (1 - fraction));
        int blue = (int)((color & 0xFF) * (1 - fraction));
        return (color >> 24 & 0xFF) << 24 | red << 16 | green << 8 | blue;
    }

    public static int lightenColor(int color, float fraction)
    {
        int red = color >> 16 & 0xFF;
        int green = color >> 8 & 0xFF;
        int blue = color & 0xFF;
        // mix each color with white by the given fraction
        int newRed = (int)(red + (255 - red) * fraction);
        // Truncation rounds down, e.g. green 0 with fraction 0.5 gives 127.5, stored as 127.
        int newGreen = (int)(green + (255 - green) * fraction);
        int newBlue = (int)(blue + (255 - blue) * fraction);
        return (color >> 24 & 0xFF) << 24 | newRed << 16 | newGreen << 8 | newBlue;
    }
}
