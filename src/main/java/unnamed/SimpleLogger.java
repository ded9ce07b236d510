/*
 * Logging-only Notifier2: info, status and printMessage go to the info level, errors, warnings and
 * debug lines to their own levels, and every display, progress and timer call does nothing or
 * returns null, zero or false. Unlike DefaultLogger, logPair discards both key and value. A shared
 * INSTANCE is built once the decoded label is set.
 */
package unnamed;

import annotations.Nullable;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

public class SimpleLogger implements Notifier2 {
	
	public static final SimpleLogger INSTANCE;
	
	private static final String label;

	// Decodes the label, then creates the shared instance.
	static {
		// Each char is XORed with 85 ^ key, the key cycling every seven positions; position 10
		// uses case 3 since 10 % 7 is 3.
		final char[] chars = "".toCharArray();
		int pos = 0;

		while (pos < chars.length) {
			int key;

			switch (pos % 7) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 39;
					break;
				case 4:
					key = 93;
					break;
				case 5:
					key = 96;
					break;
				default:
					key = 49;
					break;
			}

			chars[pos] = (char) (chars[pos] ^ (85 ^ key));
			pos++;
		}

		label = new String(chars).intern();
		INSTANCE = new SimpleLogger();
	}
    
    @Override
    public void logInfo(@Nullable String message) {
        Log.logger.info(message);
    }

    /**
     * Pairs are dropped entirely, not logged.
     */
    @Override
    public void logPair(String key, String value) {
        
    }

    @Override
    public void logError(String e) {
        Log.logger.error(e);
    }

    @Override
    public void logWarn(String w) {
        Log.logger.warn(w);
    }

    @Override
    public void logStatus(String s) {
        Log.logger.info(s);
    }

    @Override
    public void logDebug(String d) {
        Log.logger.debug(d);
    }

    @Override
    public void setLevel(int l) {
        
    }

    @Override
    public int getMode() {
        
        return 0;
    }

    @Override
    public Invoker getInvoker() {
        
        return null;
    }

    @Override
    public String getLabel() {
        
        // null here, while getName returns the decoded label.
        return null;
    }

    @Override
    public void printMessage(String p) {
        
        Log.logger.info(p);
    }

    @Override
    public List<String> getNames() {
        
        return null;
    }

    @Override
    public void addEntry(String assetName) {
        
    }

    @Override
    public void setArgs(String[] args) {
        
    }

    @Override
    public void setTitle(String t) {
        
    }

    @Override
    public void setOptions(String[] options) {
        
    }

    @Override
    public Component createComponent(DisplayMode mode) {
        
        return null;
    }

    @Override
    public void reset() {
        
    }

    @Override
    public AbstractButton createButton() {
        
        return null;
    }

    @Override
    public void printSummary() {
        
    }

    @Override
    public boolean setProgress(@Nullable Float p) {

        // Always false; getProgress stays 0 since nothing is stored.
        return false;
    }

    @Override
    public float getProgress() {

        return 0;
    }

    /**
     * With no report either, Notifier2's addLine and addError defaults log directly.
     */
    @Override
    public @Nullable ItemStore getSession() {
        
        return null;
    }

    @Override
    public void finish() {
        
    }

    @Override
    public void resetTimer() {
        
    }
    
    @Override
    public long getStartTime() {
        
        return 0;
    }

    @Override
    public long getElapsed() {

        return 0;
    }

    @Override
    public String getName() {

        return label;
    }

    @Override
    public GaugeBar getHandler() {

        return null;
    }
}
