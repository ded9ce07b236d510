package unnamed;

/** The kinds of scan a map panel can show: plain scans, UHD scans, or both. */
public enum ScanMode {
	SCAN, UHD, SCANUHD
}
