package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The editor of the project dialog's list of known projects: it shows the folder of the project
 * chosen, and the folder typed or dropped, whose text the dialog reads as the project's path.
 */
public class ProjectComboEditor extends BasicComboBoxEditor {

    @Override
    public void setItem(Object item) {
        if (item instanceof PageEntry && ((PageEntry) item).getPath() != null) {
            item = ((PageEntry) item).getPath().toString();
        }
        super.setItem(item);
    }
}
