package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleFirstOptionAction extends AbstractAction {

    ToggleFirstOptionAction(ToolbarPanel owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.setFirstOption(!this.owner.owner.isFirstOption());
        this.owner.owner.applyOptions();
    }

    final ToolbarPanel owner;
}
