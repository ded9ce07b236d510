package unnamed;

/**
 * An entry of a context menu ({@link ContextMenuProvider}): an action ({@link MenuAction}) or a separator
 * ({@link MenuSeparator}); {@link PopupBuilder} makes the menu of a list of them.
 */
public interface MenuEntry {
}
