package app.barcode.reader;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.UPCEANReader;

/**
 * <p>
 * Implements decoding of the UPC-E format.
 * </p>
 * 
 */
public final class UpcEReader extends UPCEANReader {

	/**
	 * Guard pattern at the end of a UPC-E code.
	 */
	private static final int[] END_GUARD = { 1, 1, 1, 1, 1, 1 };

	static final int[] L_PATTERNS = { 56, 52, 50, 49, 44, 38, 35, 42, 41, 37 };
	// parity bit patterns for number systems 0 and 1, indexed by check digit
	private static final int[][] PARITY_PATTERNS = new int[][] {
			{ 56, 52, 50, 49, 44, 38, 35, 42, 41, 37 },
			{ 7, 11, 13, 14, 19, 25, 28, 21, 22, 26 } };
	private final int[] decodeCounters;

	/**
	 * Expands a UPC-E value back into its full, equivalent UPC-A code value.
	 * 
	 * @param upce
	 *            UPC-E code as string of digits
	 * @return equivalent UPC-A code as string of digits
	 */
	public static String expandUpcE(String upce) {
		char[] upceChars = new char[6];
		// Expects 8 digits: number system, six body digits, then the check digit. A shorter string
		// throws StringIndexOutOfBoundsException.
		upce.getChars(1, 7, upceChars, 0);
		StringBuilder result = new StringBuilder(12);
		result.append(upce.charAt(0));
		char lastChar = upceChars[5];
		// The last body digit decides where the zeros go. For example, "01234565" expands to
		// "012345000065", and "01234500" to "012000003450".
		switch (lastChar) {
		case '0':
		case '1':
		case '2':
			result.append(upceChars, 0, 2);
			result.append(lastChar);
			result.append("0000");
			result.append(upceChars, 2, 3);
			break;
		case '3':
			result.append(upceChars, 0, 3);
			result.append("00000");
			result.append(upceChars, 3, 2);
			break;
		case '4':
			result.append(upceChars, 0, 4);
			result.append("00000");
			result.append(upceChars[4]);
			break;
		default:
			result.append(upceChars, 0, 5);
			result.append("0000");
			result.append(lastChar);
			break;
		}
		// The check digit is kept unchanged.
		result.append(upce.charAt(7));
		return result.toString();
	}

	public UpcEReader() {
		decodeCounters = new int[4];
	}

	@Override
	protected int decodeMiddle(BitArray row,
			int[] startGuardRange,
			StringBuilder resultString) throws NotFoundException {

		int[] counters = decodeCounters;
		counters[0] = 0;
		counters[1] = 0;
		counters[2] = 0;
		counters[3] = 0;
		int width = row.getSize();

		int rowOffset = startGuardRange[1];
		int lgPatternFound = 0;

		// Stops early if the row runs out, and parity is then checked on fewer than six digits.
		for (int x = 0; x < 6 && rowOffset < width; x++) {
			int bestMatch = UPCEANReader.decodeDigit(row, counters, rowOffset, UPCEANReader.L_AND_G_PATTERNS);
			// Matches of 10 or more are G-code; % 10 gives the digit for either set.
			resultString.append((char) ('0' + bestMatch % 10));
			for (int counter : counters) {
				rowOffset += counter;
			}
			if (bestMatch >= 10) {
				// Digit x sets bit 5 - x, so the first digit is the highest of the six bits.
				lgPatternFound |= 1 << (5 - x);
			}
		}

		appendParity(resultString, lgPatternFound);

		return rowOffset;
	}

	@Override
	protected int[] decodeEnd(BitArray row, int endStart) throws NotFoundException {
		return UPCEANReader.findGuardPattern(row, endStart,
				true,
				END_GUARD);
	}

	/**
	 * Determines the number system and check digit from the parity of the
	 * six decoded digits.
	 * 
	 * @param builder
	 *            output {@link StringBuilder} with digits decoded so far
	 * @param lgPatternFound
	 *            bitmask marking which of the first 6 digits are encoded using
	 *            L-code as opposed to G-code
	 * @throws NotFoundException
	 *             if the parity matches no entry of the look-up table
	 */
	private static void appendParity(StringBuilder builder,
			int lgPatternFound) throws NotFoundException {
		for (int numSys = 0; numSys <= 1; numSys++) {
			for (int d = 0; d < 10; d++) {
				if (lgPatternFound == PARITY_PATTERNS[numSys][d]) {
					// On a match, the number system is prepended and the check digit appended,
					// giving 8 digits.
					builder.insert(0, (char) ('0' + numSys));
					builder.append((char) ('0' + d));
					return;
				}
			}
		}
		throw NotFoundException.getNotFoundInstance();
	}

	@Override
	BarcodeFormat getBarcodeFormat() {
		return BarcodeFormat.UPC_E;
	}

	@Override
	protected boolean checkChecksum(String s) throws FormatException {
		// The checksum is computed on the expanded 12-digit UPC-A form.
		return super.checkChecksum(expandUpcE(s));
	}

}
