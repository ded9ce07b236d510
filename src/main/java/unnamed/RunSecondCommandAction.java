package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunSecondCommandAction extends AbstractAction {

    RunSecondCommandAction(ToolbarPanel owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.runSecondCommand();
    }

    final ToolbarPanel owner;
}
