/*
 * Names each look-and-feel theme and keeps its class name, so a theme can be picked by its
 * position in the theme lists.
 */
package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import javax.swing.plaf.nimbus.NimbusLookAndFeel;

/** The look-and-feel themes, in the order of the theme lists. */
public enum LookAndFeelType {
	AERO("Aero", AeroLookAndFeel.class),
	FAST("Fast", FastLookAndFeel.class),
	MCWIN("McWin", McWinLookAndFeel.class),
	ALUMINIUM("Aluminium", AluminiumLookAndFeel.class),
	GRAPHITE("Graphite", GraphiteLookAndFeel.class),
	HIFI("HiFi", HiFiLookAndFeel.class),
	NOIRE("Noire", NoireLookAndFeel.class),
	TEXTURE("Texture", TextureLookAndFeel.class),
	NIMBUS("Nimbus", NimbusLookAndFeel.class);

	private final String themeName;
	private final String className;

	LookAndFeelType(String themeName, Class<?> lookAndFeel) {
		this.themeName = themeName;
		// Stores the fully qualified class name, such as com.jtattoo.plaf.aero.AeroLookAndFeel for
		// AERO.
		this.className = lookAndFeel.getName();
	}

	public String getThemeName() {
		return themeName;
	}

	public String getClassName() {
		return className;
	}

	/** The position in the theme lists. */
	public int getIndex() {
		// The position is the declaration order: AERO is 0 and NIMBUS is 8, so reordering the
		// constants changes every stored index.
		return ordinal();
	}

	public static LookAndFeelType fromIndex(int index) {
		// An index below 0 or above 8 throws ArrayIndexOutOfBoundsException; values() builds a
		// fresh array on each call.
		return values()[index];
	}
}
