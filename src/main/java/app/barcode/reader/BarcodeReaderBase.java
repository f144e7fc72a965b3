/*
 * Abstract base for one-dimensional barcode writers whose default margin is the length of the
 * UPC/EAN start/end guard pattern.
 */
package app.barcode.reader;

import com.google.zxing.oned.OneDimensionalCodeWriter;
import com.google.zxing.oned.UPCEANReader;

public abstract class BarcodeReaderBase extends OneDimensionalCodeWriter {

	public BarcodeReaderBase() {
		super();
	}

	@Override
	public int getDefaultMargin() {
		return UPCEANReader.START_END_PATTERN.length;
	}

}
