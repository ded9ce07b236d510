package settings;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * A stored group of settings: a choice index and four options, kept in a node
 * of the user's preferences.
 */
public class Settings {
	private static final String CHOICE = "choice";
	private static final String[] OPTIONS = { "optionOne", "optionTwo", "optionThree", "optionFour" };

	private final Preferences node;

	/** The settings stored under {@code name} in the user's preferences of this package. */
	public Settings(String name) {
		this.node = Preferences.userNodeForPackage(Settings.class).node(name);
	}

	public int getChoiceIndex() {
		return node.getInt(CHOICE, 0);
	}

	/**
	 * @param store whether the index is written (otherwise nothing changes)
	 * @param flush whether the node is written to the backing store at once
	 */
	public void setChoiceIndex(int index, boolean store, boolean flush) {
		if (store) {
			node.putInt(CHOICE, index);
		}
		if (flush) {
			try {
				node.flush();
			} catch (BackingStoreException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public boolean isOptionOne() {
		return node.getBoolean(OPTIONS[0], false);
	}

	public void setOptionOne(boolean value) {
		node.putBoolean(OPTIONS[0], value);
	}

	public boolean isOptionTwo() {
		return node.getBoolean(OPTIONS[1], false);
	}

	public void setOptionTwo(boolean value) {
		node.putBoolean(OPTIONS[1], value);
	}

	public boolean isOptionThree() {
		return node.getBoolean(OPTIONS[2], false);
	}

	public void setOptionThree(boolean value) {
		node.putBoolean(OPTIONS[2], value);
	}

	public boolean isOptionFour() {
		return node.getBoolean(OPTIONS[3], false);
	}

	public void setOptionFour(boolean value) {
		node.putBoolean(OPTIONS[3], value);
	}
}
