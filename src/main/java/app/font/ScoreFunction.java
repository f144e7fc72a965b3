package app.font;

/**
 * Reads the weight and the italic flag of a font item, for FontTypefaceFactory's best match.
 */
interface ScoreFunction<T> {
    int getWeight(T item);

    boolean isItalic(T item);
}
