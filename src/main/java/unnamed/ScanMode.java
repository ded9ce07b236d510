package unnamed;

/** The scan modes a map view offers. */
public enum ScanMode {
	SCAN, UHD, SCANUHD;
}
