/*
 * Holds optional visibility, enabled and selection flags and applies them to a model object,
 * passing the recursive switch to each setter call; a DataItem gets only its non-null flags.
 */
package unnamed;

import annotations.NonNull;

public class Decoration {

    /**
     * Null means the item's visibility is left as it is; the next two fields follow the same rule.
     */
    public Boolean visible;
    public Boolean enabledState;
    public Boolean selected;
    public boolean recursive;

    /** Apply decoration settings to a model object. */
    public void applyTo(@NonNull Feature2 obj) {
        Settings6[] shared = SnapshotLoader.getSharedKeys();

        if (obj instanceof DataItem item) {
            if (visible != null) {
                item.setVisible(visible, recursive);
            }
            if (enabledState != null) {
                item.setEnabledState(enabledState, recursive);
            }
            // A null selection ends the call here, so such an object never reaches the DataObject
            // step below.
            if (selected == null) {
                return;
            }
            item.setSelected(selected, recursive);

            if (shared == null) {
                return;
            }
        }
        if (obj instanceof DataObject dto) {
            dto.applyDecoration(enabledState, selected, visible, null, null, recursive);
        }
    }
}
