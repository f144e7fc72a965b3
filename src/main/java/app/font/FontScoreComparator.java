package app.font;

import androidx.core.provider.FontsContractCompat.FontInfo;

/**
 * Reads weight and style from a font provider's FontInfo.
 */
class FontScoreComparator implements ScoreFunction<FontInfo> {
    @Override
    public int getWeight(FontInfo info) {
        return info.getWeight();
    }

    @Override
    public boolean isItalic(FontInfo info) {
        return info.isItalic();
    }
}
