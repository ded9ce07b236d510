package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunFirstCommandAction extends AbstractAction {

    RunFirstCommandAction(ToolbarPanel owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.runFirstCommand();
    }

    final ToolbarPanel owner;
}
