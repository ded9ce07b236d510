package unnamed;

import annotations.Nullable;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * A view that reports the messages and progress of a task (a console reporter, a log or a widget).
 */
public interface MessageView {
	void logInfo(@Nullable String message);

	void logPair(String key, String value);

	default void logError(String e) {
		Log.logger.error(e);
	}

	/** Reports an error (same as {@link #logError(String)}). */
	default void error(String e) {
		logError(e);
	}
	/** Reports information (same as {@link #logInfo(String)}). */
	default void info(String i) {
		logInfo(i);
	}
	/** Ends the report: nothing more is added. */
	default void close() {
		finish();
	}
	default void logWarn(String w) {
		Log.logger.warn(w);
	}

	default void logStatus(String s) {
		Log.logger.info(s);
	}

	default void logDebug(String d) {
		Log.logger.debug(d);
	}

	default boolean isVerbose() {
		return !Flags.isQuiet();
	}

	void setLevel(int l);

	int getMode();

	Invoker getInvoker();

	String getLabel();

	void printMessage(String p);

	List<String> getNames();

	void addEntry(String assetName);

	void setArgs(String[] args);

	void setTitle(String t);

	void setOptions(String[] options);

	Component createComponent(DisplayMode mode);

	void reset();

	AbstractButton createButton();

	void printSummary();

	boolean setProgress(@Nullable Float p);

	float getProgress();

	@Nullable
	ItemStore getSession();

	void finish();

	void resetTimer();

	long getStartTime();

	long getElapsed();

	default String getName() {
		return getLabel();
	}

	GaugeBar getHandler();
}
