package unnamed;

import javax.swing.Icon;

/** The tabs of the settings dialog, in their order. */
public enum SettingsTab {
	GENERAL, SHARING, BINDINGS, INTERFACE, SYSTEM;

	/** The tab at {@code index}; null when there is none. */
	public static SettingsTab forIndex(int index) {
		return index >= 0 && index < values().length ? values()[index] : null;
	}

	public String getTitle() {
		return Translator.translate(name());
	}

	public String getIconName() {
		return name().toLowerCase();
	}

	public Icon getIcon() {
		return IconLoader.loadIcon(getIconName(), 24);
	}
}
