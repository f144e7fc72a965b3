package app.barcode.reader;

import java.util.Arrays;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

/**
 * <p>
 * Decodes Codabar barcodes.
 * </p>
 * 
 */
public final class CodabarReader extends OneDReader {

	static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();

	/**
	 * These represent the encodings of characters, as patterns of wide and
	 * narrow bars. The 7 least-significant bits of each int correspond to the
	 * pattern of wide and narrow.
	 */
	static final int[] CHARACTER_ENCODINGS = { 0x003, 0x006, 0x009, 0x060, 0x012, 0x042, 0x021, 0x024, 0x030, 0x048, // 0-9
			0x00c, 0x018, 0x045, 0x051, 0x054, 0x015, 0x01A, 0x029, 0x00B, 0x00E, // -$:/.+ABCD
	};

	// official start and end patterns
	private static final char[] START_END_CHARS = { 'A', 'B', 'C', 'D' };

	/**
	 * Holds ALPHABET indices as chars until validation; they are mapped to characters only
	 * afterwards.
	 */
	private final StringBuilder result = new StringBuilder(20);
	/**
	 * Run lengths alternating white and black, starting with white, so odd indices are bars. The
	 * array doubles in addCounter when full.
	 */
	private int[] counters = new int[80];
	private int counterLength = 0;

	@Override
	public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints)
			throws NotFoundException {

		Arrays.fill(counters, 0);
		populateCounters(row);
		int startOffset = findStartPattern();
		int nextStart = startOffset;

		result.setLength(0);
		do {
			// A character is 7 runs plus one inter-character gap, so the next one starts 8
			// counters on.
			int charOffset = decodeDigit(nextStart);
			if (charOffset == -1) {
				throw NotFoundException.getNotFoundInstance();
			}
			result.append((char) charOffset);
			nextStart += 8;
			// Stop as soon as we see the end character.
			if (result.length() > 1
					&& arrayContains(START_END_CHARS, ALPHABET[charOffset])) {
				break;
			}
		} while (nextStart < counterLength); // no fixed end pattern so keep on
												// reading while data is
												// available

		// Look for whitespace after pattern:
		int trailingWhitespace = counters[nextStart - 1];
		int lastPatternSize = 0;
		for (int i = -8; i < -1; i++) {
			lastPatternSize += counters[nextStart + i];
		}

		// We need to see whitespace equal to 50% of the last pattern size,
		// otherwise this is probably a false positive. The exception is if we
		// are
		// at the end of the row. (I.e. the barcode barely fits.)
		if (nextStart < counterLength
				&& trailingWhitespace < lastPatternSize / 2) {
			throw NotFoundException.getNotFoundInstance();
		}

		// Must run before the mapping below, because it indexes CHARACTER_ENCODINGS with the
		// stored indices.
		validatePattern(startOffset);

		// To avoid false positives with 2D barcodes (and other patterns), make
		// an assumption that the decoded string must be a 'real' codabar string
		// i.e. ends with A B C or D
		for (int i = 0; i < result.length(); i++) {
			result.setCharAt(i, ALPHABET[result.charAt(i)]);
		}
		char startchar = result.charAt(0);
		if (!arrayContains(START_END_CHARS, startchar)) {
			throw NotFoundException.getNotFoundInstance();
		}

		char endchar = result.charAt(result.length() - 1);
		if (!arrayContains(START_END_CHARS, endchar)) {
			throw NotFoundException.getNotFoundInstance();
		}

		// remove stop/start characters character and check if a long enough
		// string is contained
		if (result.length() <= 3) {
			// Almost surly a false positive ( start + stop + at least 1 char)
			throw NotFoundException.getNotFoundInstance();

		}

		if (hints == null || !hints.containsKey(DecodeHintType.RETURN_CODABAR_START_END)) {
			result.deleteCharAt(result.length() - 1);
			result.deleteCharAt(0);
		}

		// left is the pixel position where the start character begins; right is the end of the
		// last character's 7 runs, without its trailing gap.
		int runningCount = 0;
		for (int i = 0; i < startOffset; i++) {
			runningCount += counters[i];
		}
		float left = runningCount;
		// Expand by half the last character
		for (int i = startOffset; i < nextStart - 1; i++) {
			runningCount += counters[i];
		}
		float right = runningCount;

		String resultString = result.toString();
		ResultPoint[] resultPoints = new ResultPoint[2];
		resultPoints[0] = new ResultPoint(left, (float) rowNumber);
		resultPoints[1] = new ResultPoint(right, (float) rowNumber);
		return new Result(resultString, null, resultPoints, BarcodeFormat.CODABAR);
	}

	/**
	 * Each run is put in a category. Bit 1 is its wide bit from the encoding, and bit 0 is j & 1,
	 * so 0 and 2 are narrow and wide bars, 1 and 3 narrow and wide spaces. Every run must fall
	 * within its category's limits.
	 */
	private void validatePattern(int start) throws NotFoundException {
		// First, sum up the total size of our four categories of stripe sizes;
		int[] sizes = { 0, 0, 0, 0 };
		int[] counts = { 0, 0, 0, 0 };
		int end = result.length() - 1;

		// We break out of this loop in the middle, in order to handle
		// inter-character spaces properly.
		int pos = start;
		for (int i = 0; true; i++) {

			int pattern = CHARACTER_ENCODINGS[result.charAt(i)];
			// Walking j from 6 down consumes the encoding from its low bit, so bit 0 belongs to
			// the seventh run.
			for (int j = 6; j >= 0; j--) {
				int category = (j & 1) + ((pattern & 1) << 1);
				sizes[category] += counters[pos + j];
				counts[category]++;
				pattern >>= 1;
			}

			if (i >= end) {
				break;
			}

			pos += 8;
		}

		// Calculate the allowed size thresholds for each category.
		float[] minimumSizes = new float[4];
		float[] maximumSizes = new float[4];
		// Narrow runs may be from 0 up to the midpoint of the narrow and wide averages; wide runs
		// from that midpoint up to 2 * average + 1.5 / count. For example, narrow bars averaging 2
		// and wide bars 6 (sum 60 over 10) give limits [0, 4] and [4, 12.15].
		for (int i = 0; i < 2; i++) {
			minimumSizes[i] = 0;
			minimumSizes[i + 2] = ((sizes[i] / (float) counts[i]) + (sizes[i + 2] / (float) counts[i + 2])) / 2.0f;
			maximumSizes[i] = minimumSizes[i + 2];
			maximumSizes[i + 2] = (sizes[i + 2] * 2 + 1.5f) / counts[i + 2];
		}

		// Now verify that all of the stripes are within the thresholds.
		for (int i = 0; true; i++) {
			int pattern = CHARACTER_ENCODINGS[result.charAt(i)];
			for (int j = 6; j >= 0; j--) {
				int category = (j & 1) + ((pattern & 1) << 1);
				float size = counters[start + j];
				if (size < minimumSizes[category]
						|| size > maximumSizes[category]) {
					throw NotFoundException.getNotFoundInstance();
				}
				pattern >>= 1;
			}

			if (i >= end) {
				break;
			}

			start += 8;
		}
	}

	private int findStartPattern() throws NotFoundException {
		// Only odd indices are tried, so a character always starts on a bar.
		for (int i = 1; i < counterLength; i += 2) {
			int charOffset = decodeDigit(i);
			if (charOffset != -1) {
				if (arrayContains(START_END_CHARS, ALPHABET[charOffset])) {
					// Look for whitespace before start pattern, >= 50% of width
					// of start pattern
					// We make an exception if the whitespace is the first
					// element.
					int patternSize = 0;
					for (int j = i; j < i + 7; j++) {
						patternSize += counters[j];
					}
					// Integer halving: a pattern of 21 needs a gap of at least 10. Index 1 follows
					// the row's first white run and is always accepted.
					if (i == 1 || counters[i - 1] >= patternSize / 2) {
						return i;
					}
				}
			}
		}
		throw NotFoundException.getNotFoundInstance();
	}

	static boolean arrayContains(char[] array, char key) {
		if (array != null) {
			for (char c : array) {
				if (c == key) {
					return true;
				}
			}
		}
		return false;
	}

	private void populateCounters(BitArray row) throws NotFoundException {
		counterLength = 0;
		// Start from the first white bit.
		int i = row.getNextUnset(0);
		// A row with no white bit has nothing to count.
		if (i >= row.getSize()) {
			throw NotFoundException.getNotFoundInstance();
		}
		boolean isWhite = true;
		int count = 0;
		while (i < row.getSize()) {
			// Same colour as the current run: extend it. Otherwise close the run and start the
			// other colour at 1.
			if (row.get(i) ^ isWhite) { // that is, white XOR isWhite
				count++;
			} else {
				addCounter(count);
				count = 1;
				isWhite = !isWhite;
			}
			i++;
		}
		addCounter(count);
	}

	private void addCounter(int count) {
		counters[counterLength] = count;
		counterLength++;
		// Growing as soon as the array is full keeps the next write in bounds.
		if (counterLength >= counters.length) {
			int[] temp = new int[counterLength << 1];
			System.arraycopy(counters, 0, temp, 0, counterLength);
			counters = temp;
		}
	}

	private int decodeDigit(int counterStart) {
		int numModules = 7;
		// Needs the 7 runs plus the gap after them, so a character touching the last counter is
		// rejected.
		if (counterStart + numModules >= counterLength) {
			return -1;
		}

		int[] scanCounters = counters;
		int maxNarrowCounter = 0;
		int wideCounters = Integer.MAX_VALUE;
		int minWideCounter = Integer.MAX_VALUE;
		int maxWideCounter = 0;
		for (int i = counterStart; i < counterStart + numModules; i += 2) {
			int counter = scanCounters[i];
			if (counter < wideCounters) {
				wideCounters = counter;
			}
			if (counter > maxWideCounter) {
				maxWideCounter = counter;
			}
		}
		// Bars at even offsets are wide when above the midpoint of their shortest and longest;
		// spaces at odd offsets use their own midpoint. For example, bars 2, 2, 6, 2 give a
		// threshold of 4.
		int wideCounter = (wideCounters + maxWideCounter) / 2;

		maxNarrowCounter = 0;
		minWideCounter = Integer.MAX_VALUE;
		for (int i = counterStart + 1; i < counterStart + numModules; i += 2) {
			int counter = scanCounters[i];
			if (counter < minWideCounter) {
				minWideCounter = counter;
			}
			if (counter > maxNarrowCounter) {
				maxNarrowCounter = counter;
			}
		}
		int narrowCounter = (minWideCounter + maxNarrowCounter) / 2;

		// The mask is shifted before its first use, so the first run sets bit 6 and the seventh
		// sets bit 0.
		int bitMask = 1 << numModules;
		int pattern = 0;
		for (int i = 0; i < numModules; i++) {
			int threshold = (i & 1) == 0 ? wideCounter : narrowCounter;
			bitMask >>= 1;
			if (scanCounters[counterStart + i] > threshold) {
				pattern |= bitMask;
			}
		}

		for (int i = 0; i < CHARACTER_ENCODINGS.length; i++) {
			if (CHARACTER_ENCODINGS[i] == pattern) {
				return i;
			}
		}
		// -1 means the runs match no character.
		return -1;
	}

}
