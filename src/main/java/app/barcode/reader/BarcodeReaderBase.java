package app.barcode.reader;

public abstract class BarcodeReaderBase extends LinearCodeBase {

	public BarcodeReaderBase() {
		super();
	}

	@Override
	public int getDefaultMargin() {
		return UpcEanReader.START_END_PATTERN.length;
	}

}
