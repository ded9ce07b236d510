/*
 * Lists the highlight modes; ISOLATE is its only constant.
 */
package drawing;

public enum HighlightMode {
	ISOLATE
}
