package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * A chain of bones, in order from its root. As a track, it shows the context menu of each of its elements
 * ({@link TrackMenuProvider}).
 */
public class BoneChain
{
    private final List<Bone> bones = new ArrayList<>();

    /** The bones of the chain, in order (the chain's own list). */
    public List<Bone> getBones()
    {
        return bones;
    }

    /** The named values that the track's menu script runs on. */
    private final PropertyMap context = new PropertyMap();
    private final TrackRelations relations = new TrackRelations();

    public PropertyMap getContext()
    {
        return context;
    }

    public TrackRelations getRelations()
    {
        return relations;
    }

    /** Shows the element as it is now. */
    public void refresh(Element2 element)
    {
        element.refresh();
        if (element.getApp() != null)
            element.getApp().refreshView();
    }

    /** Shows the context menu of the track's element at (x, y) of invoker; null when it has no entries. */
    public JPopupMenu showMenu(Element2 element, Component invoker, int x, int y)
    {
        List<MenuEntry> entries = new TrackMenuProvider(this, element).getMenuEntries(new MenuRequest());
        return entries.isEmpty() ? null : new PopupBuilder(invoker, entries, null).show(invoker, x, y);
    }
}
