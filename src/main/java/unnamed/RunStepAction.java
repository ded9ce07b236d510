package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunStepAction extends AbstractAction {
    final ToolbarPanel owner;

    RunStepAction(ToolbarPanel owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.runStep();
    }

}
