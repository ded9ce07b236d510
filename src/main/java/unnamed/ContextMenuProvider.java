package unnamed;

import java.util.List;

/** Gives the entries of a context menu, for the request that the menu is shown for. */
public interface ContextMenuProvider {
	List<MenuEntry> getMenuEntries(MenuRequest request);
}
