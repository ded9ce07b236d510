package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JPopupMenu;

/**
 * A chain of bones, in order from its root. As a track, it shows the context menu of each of its elements
 * ({@link TrackMenuProvider}). The inspection window's chains hold the bones of its catalog that meet their
 * selector, shown as the records of a table.
 */
public class BoneChain implements Iterable<Bone>, TreeListener
{
    private final List<Bone> bones = new ArrayList<>();
    private final Settings5 owner;
    private final Predicate<Bone> selector;
    private final Archive3 archive = new Archive3();
    private Cursor2 cursor;
    private EntryTable table;

    public BoneChain()
    {
        this(null, null, null);
    }

    /** The bones of the catalog that meet the selector, shown in the window. */
    public BoneChain(AppConfig context, Settings5 owner, Predicate<Bone> selector)
    {
        this.owner = owner;
        this.selector = selector;
    }

    /** The bones of the chain, in order (the chain's own list). */
    public List<Bone> getBones()
    {
        return bones;
    }

    @Override
    public Iterator<Bone> iterator()
    {
        return bones.iterator();
    }

    /** Takes the bones under the cursor that meet the selector. */
    public void bind(Cursor2 cursor)
    {
        this.cursor = cursor;
        bones.clear();
        archive.getRecords().clear();
        for (Bone bone : cursor.getBones())
        {
            if (selector == null || selector.test(bone))
            {
                bones.add(bone);
                PropertyMap record = new PropertyMap();
                record.putAll(bone.getDataSet());
                archive.getRecords().add(record);
            }
        }
        if (table != null)
        {
            ((EntryTreeModel) table.getTreeTableModel()).refresh();
        }
    }

    @Override
    public void treeChanged(Cursor2 changed)
    {
        if (changed == cursor)
        {
            bind(changed);
        }
    }

    /** The chain's bones as records, one a bone in the same order. */
    public Archive3 getItem()
    {
        return archive;
    }

    public void setTable(EntryTable table)
    {
        this.table = table;
    }

    /** The bone that the record stands for; null for none. */
    Bone boneOf(Object record)
    {
        int index = archive.getRecords().indexOf(record);
        return index < 0 ? null : bones.get(index);
    }

    /** Shows the bone in the window: selected in its view and in its detail panel. */
    void select(Bone bone)
    {
        if (owner == null || bone == null)
        {
            return;
        }
        owner.sceneView.setSelectedBone(bone);
        owner.sidePanel.setItem(bone);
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
