package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Exports the property panel of a target: writes its description to the log. */
class ExportAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final Panel6 owner;
	final Target target;

	ExportAction(Panel6 owner, String key, Target target) {
		super(key);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Log.logger.info(owner.describe(target));
	}
}
