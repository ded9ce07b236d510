/*
 * Routes messages to Log.logger at the matching level and answers every window, progress and
 * timing call with an empty action, null, zero or false. LoggerFactory creates a new one when no
 * App instance exists, and a shared INSTANCE is also kept. Its only stored data is the label
 * decoded once at class load and returned by getName.
 */
package unnamed;

import annotations.Nullable;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

public class DefaultLogger implements Notifier2 {

	/**
	 * The pre-instantiated object of this class.
	 */
	public static final DefaultLogger INSTANCE;

	/**
	 * Set by the static block; getName returns it, while getLabel returns null.
	 */
	private static final String label;

	// Decodes the label, then creates the shared instance.
	static {
		// Every char is XORed with 11 ^ key, where key repeats every seven positions, so position
		// 7 uses case 0 again. The label is assigned before INSTANCE is constructed.
		final char[] chars = "".toCharArray();
		int pos = 0;

		while (pos < chars.length) {
			int key;

			switch (pos % 7) {
				case 0:
					key = 80;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 112;
					break;
				case 4:
					key = 60;
					break;
				case 5:
					key = 113;
					break;
				default:
					key = 127;
					break;
			}

			chars[pos] = (char) (chars[pos] ^ (11 ^ key));
			pos++;
		}

		label = new String(chars).intern();
		INSTANCE = new DefaultLogger();
	}

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void logInfo(@Nullable String message) {
        Log.logger.info(message);
    }

	/** 
	 * {@inheritDoc}
	 */
	@Override
    public void logPair(String key, String value) {
    	// Only the value reaches the log; the key is dropped.
    	Log.logger.info(value);
    }

	/** 
	 * {@inheritDoc}
	 */
	@Override
    public void logError(String e) {
        Log.logger.error(e);
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void logWarn(String w) {
        Log.logger.warn(w);
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void logStatus(String s) {
		// Status lines go to the info level, like logInfo and printMessage.
		Log.logger.info(s);
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void logDebug(String d) {
		Log.logger.debug(d);
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void setLevel(int l) {
        
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public int getMode() {
        
        return 0;
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public Invoker getInvoker() {
        
        return null;
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public String getLabel() {
        
        return null;
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void printMessage(String p) {
	
    	Log.logger.info(p);
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public List<String> getNames() {
        
        return null;
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void addEntry(String assetName) {
        
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void setArgs(String[] args) {
        
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void setTitle(String t) {
        
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void setOptions(String[] options) {
        
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public Component createComponent(DisplayMode mode) {
        
        return null;
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void reset() {
        
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public AbstractButton createButton() {
        
        return null;
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void printSummary() {
        
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public boolean setProgress(@Nullable Float p) {

        // Always false; nothing is stored, so getProgress keeps returning 0.
        return false;
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public float getProgress() {

        return 0;
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public @Nullable ItemStore getSession() {
        
        // No session exists, and since getReport is not overridden either, Notifier2's addLine and
        // addError defaults fall back to logging.
        return null;
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void finish() {
        
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void resetTimer() {
        
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public long getStartTime() {
        
        return 0;
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public long getElapsed() {

        // No timer is kept, so elapsed and start time are both 0.
        return 0;
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public String getName() {

        return label;
    }

	/** 
	 * {@inheritDoc}
	 */
    @Override
    public GaugeBar getHandler() {

        return null;
    }
}
