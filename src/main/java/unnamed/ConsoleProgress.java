/*
 * Reports progress and key/value pairs to the console and Log.logger instead of a window;
 * ComponentFactory.createWidget returns one when no App instance exists. The constructor flag
 * decides whether a session and a report exist, and logPair, printSummary and finish use the
 * session only then. setProgress clamps the value and redraws a 50-cell text bar through
 * drawProgressBar, whose fixed pieces come from the messages table built when the class loads.
 */
package unnamed;

import annotations.Nullable;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

public class ConsoleProgress implements Notifier2 { 
	
    /**
     * Non-null only when the constructor flag is true; it collects logPair entries, feeds
     * printSummary and is flushed by finish. The report is created under the same flag.
     */
    protected final @Nullable ItemStore session;
    protected final @Nullable Progress report;
    protected long startTime;
    /**
     * Last value accepted by setProgress, already capped at 100.
     */
    float progress;
    protected StringBuilder buffer;
    
    public ConsoleProgress() {
        this(false);
        
    }

    public ConsoleProgress(boolean b) {
        this(b, (String)null);
        
    }
    
    public ConsoleProgress(boolean b, @Nullable String title) {
        
        this(b, title, null);
    }
    
    /**
     * The title is logged through the first message pattern, and the subtitle on its own unless
     * Strings2.isEmpty rejects it. resetTimer is final, so this call cannot reach a subclass
     * override. When Settings6 has no current instance, the shared ComponentFactory token is set.
     */
    public ConsoleProgress(boolean b, @Nullable String title, @Nullable String subTitle) {
        
        buffer = new StringBuilder();
        session = b ? new ItemStore() : null;
        report = b ? new Progress() : null;

        if (title != null)
            Log.logger.info(messages[0], title);
        
        if (!Strings2.isEmpty(subTitle))
            Log.logger.info(subTitle);
        
        resetTimer();
        
        if (Settings6.getCurrent() == null)
    		ComponentFactory.setToken("");
    }

    public static void drawProgressBar(float progress, final int total) {
    	
    	final String token = ComponentFactory.getToken();
        final int barWidth = 50;
        // Number of filled cells: progress 37.5 of total 100 gives 0.375 * 50 = 18.75, truncated
        // to 18.
        int front = (int) ((double) progress / total * barWidth);
        final StringBuilder temp = new StringBuilder();
        temp.append(messages[2]);
        
        if (token != null)
        	Settings6.update(new Settings6[1]);
        
        for (int i = 0; i < barWidth; i++) {
            if (i < front) {
                temp.append("");
                
                if (token != null)
        			temp.append(" ");
        	}
        	else
            	temp.append(" ");
        }
        temp.append(messages[4]);
        // Percentage after the bar, truncated the same way, so 37.5 of 100 prints 37.
        temp.append((int) ((double) progress / total * 100)).append("");
        System.out.print(temp.toString());
        
        // A line break follows only a finished bar, for example after setProgress caps 150 at 100.
        if (progress == total)
            System.out.println();
    }
    
    /**
     * Patterns used by the constructor, logPair, drawProgressBar and printSummary, filled once at
     * class load.
     */
    private static final String[] messages;

    // Decodes the message table from two packed strings of length-prefixed chunks.
    static {
    	
    	final String[] decoded = new String[5];
    	int index = 0;
    	String packed = "";
    	int packedLength = "".length();
    	char chunkLength = '\u0015';
    	int pos = -1;
    	int base = 111;
    	boolean lastTable = false;

    	java.util.Arrays.fill(decoded, "");
    	// Each pass cuts one chunk of chunkLength chars, XORs every char with base ^ key and
    	// stores it in the next slot; the char right after a chunk gives the next chunk's length.
    	// When a table runs out, the second table is loaded with its own first length and base,
    	// and the loop ends after it.
    	while (packedLength > 0) {
    		pos++;
    		final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
    		int k = 0;

    		do {
    			int key;

    			// The key repeats every seven chars; position 9 uses case 2 since 9 % 7 is 2.
    			switch (k % 7) {
	    			case 0:
	    				key = 22;
	    				break;
	    			case 1:
	    				key = 72;
	    				break;
	    			case 2:
	    				key = 6;
	    				break;
	    			case 3:
	    				key = 91;
	    				break;
	    			case 4:
	    				key = 87;
	    				break;
	    			case 5:
	    				key = 91;
	    				break;
	    			default:
	    				key = 37;
	    				break;
    			}

    			chars[k] = (char) (chars[k] ^ (base ^ key));
    			k++;
    		} while (k < chars.length);

    		decoded[index++] = new String(chars).intern();

    		if ((pos += chunkLength) < packedLength) {
    			chunkLength = packed.charAt(pos);
    			continue;
    		}

    		if (lastTable)
    			break;

    		packed = "";
    		packedLength = "".length();
    		chunkLength = '\u0011';
    		pos = -1;
    		base = 91;
    		lastTable = true;
    	}

    	messages = decoded;
    }
    
    @Override
    public void logInfo(@Nullable final String message) {
    	
        if (!Flags.isQuiet())
            Log.logger.info(message);
        
    }

    @Override
    public void logPair(String key, String value) {
    	
        final String token = ComponentFactory.getToken();
        
        // With a session the pair is stored, and a null shared token then stops it from also being
        // logged; without a session it is always logged.
        if (hasSession()) {
        	session.add(key, value);
        	
        	if (token == null)
        		return;
        }
        
        Log.logger.info(messages [1], key, value);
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
        
        return "";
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
        
        // Both verbose mode and a session are needed; otherwise nothing is printed.
        if (isVerbose() && hasSession())
	        System.out.print(new StringBuilder(messages[3]).append(getSession().getText()).toString());
    }

    @Override
    public void finish() {
        
        if (hasSession())
            session.flush();
    }
    
    private boolean hasSession() {
    	
    	if (session != null)
    		return true;
    	
    	return false;
    }

    @Override
    public boolean setProgress(Float p) { 

        // Negative values return false and draw nothing; a null p throws NullPointerException on
        // unboxing.
        if (p >= 0) {
            progress = Math.min(100, p);
            drawProgressBar(progress, 100);
            return true;
        }
        
        return false;
    }

    @Override
    public float getProgress() {
        
        return progress;
    }

    @Override
    public @Nullable ItemStore getSession() {

        return session;
    }

    @Override
    public @Nullable Progress getReport() {

        return report;
    }

    @Override
    public final void resetTimer() {

        startTime = System.currentTimeMillis();
    }
    
    @Override
    public long getStartTime() {
    	
        return startTime;
    }

    @Override
    public long getElapsed() {
        
        // Milliseconds since the last resetTimer, which the constructor calls.
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public GaugeBar getHandler() {
        
        return null;
    }
}
