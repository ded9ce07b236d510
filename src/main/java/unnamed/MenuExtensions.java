package unnamed;

import java.util.List;
import java.util.ServiceLoader;

/**
 * The entries that plug-ins add to an element's context menu: implementations of {@link Extension} (with a public
 * constructor without arguments) named in {@code META-INF/services/unnamed.MenuExtensions$Extension}.
 */
public final class MenuExtensions {
	/** What a plug-in adds to an element's context menu. */
	public interface Extension {
		void addEntries(Element2 element, boolean flag, List<MenuEntry> list);
	}

	private static final ServiceLoader<Extension> EXTENSIONS = ServiceLoader.load(Extension.class);

	private MenuExtensions() {
	}

	/** Adds the plug-ins' entries for the element to list; flag is handed on to them. */
	public static synchronized void addEntries(Element2 element, boolean flag, List<MenuEntry> list) {
		for (Extension extension : EXTENSIONS)
			extension.addEntries(element, flag, list);
	}
}
