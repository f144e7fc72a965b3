/*
 * Creates Typeface objects from a stream or a raw resource by copying the bytes into a uniquely
 * named cache file with FontFileUtils and loading that file's path. It also picks the FontInfo
 * closest to a requested weight and italic flag. The copy and load steps depend on
 * FontFileUtils.createTempFile returning a file.
 */
package app.font;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

class FontTypefaceFactory
{
    private ConcurrentHashMap<Long, FontFamilyFilesResourceEntry> typefaceCache =
        new  ConcurrentHashMap<Long, FontFamilyFilesResourceEntry>();

    /**
     * Bit 0 of weight picks a target of 400 or 700, and bit 1 asks for italic. The score is twice
     * the weight distance, plus 1 on an italic mismatch. For weight 3 (700, italic), a 600 upright
     * item scores 201 and a 700 italic item scores 0. The strict comparison keeps the first item
     * on ties, and an empty array returns null.
     */
    private static <T> T findBestMatch(T[] items, int weight, ScoreFunction<T> scoreFunction) {
        int targetWeight = (weight & 1) == 0 ? 400 : 700;
        boolean targetItalic = (weight & 2) != 0;
        T bestItem = null;
        int bestScore = Integer.MAX_VALUE;
        for (T item : items) {
            int score = (Math.abs(scoreFunction.getWeight(item) - targetWeight) * 2) +
                (scoreFunction.isItalic(item) == targetItalic ? 0 : 1);
            if (bestItem == null || bestScore > score) {
                bestItem = item;
                bestScore = score;
            }
        }
        return bestItem;
    }

    /**
     * Returns null if no temp file could be made, if copying failed, or if createFromFile threw a
     * RuntimeException. The finally block deletes the temp file in every case.
     */
    protected Typeface createFromInputStream(Context context, InputStream is) {
        File tmpFile = FontFileUtils.createTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        Typeface t = null;
        try {
            if (FontFileUtils.copyStreamToFile(tmpFile, is)) {
                t = Typeface.createFromFile(tmpFile.getPath());
            }
        } catch (RuntimeException e) {
            // The font could not be loaded from the file.
        } finally {
            tmpFile.delete();
        }
        return t;
    }

    /**
     * cookie and style are not read, so the result depends only on resId. The null and cleanup
     * paths match createFromInputStream.
     */
    public Typeface createFromResource(Context context, Resources resources, int resId, String cookie, int style)
    {
        Typeface typeface = null;
        File tmpFile = FontFileUtils.createTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (FontFileUtils.copyResourceToFile(tmpFile, resources, resId)) {
                typeface = Typeface.createFromFile(tmpFile.getPath());
            }
        } catch (RuntimeException e) {
            // The font could not be loaded from the file.
        } finally {
            tmpFile.delete();
        }
        return typeface;
    }
    public Typeface createFromFontInfoArray(Context context, CancellationSignal cancellationSignal, FontInfo[] fonts, int weight)
    {
        throw null;
    }

    public Typeface createFromFontInfo(Context context, FontFamilyFilesResourceEntry style, Resources resources, int weight)
    {
        throw null;
    }

    /**
     * FontScoreComparator supplies each font's weight and italic flag for the scoring in
     * findBestMatch.
     */
    protected FontInfo findBestFont(FontInfo[] fonts, int weight)
    {
        return findBestMatch(fonts, weight, new FontScoreComparator());
    }

}
