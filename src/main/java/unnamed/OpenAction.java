package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/** Shows how many of the window's bones it refreshed: it refreshes those that changed. */
class OpenAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private final Settings5 frame;

	OpenAction(Settings5 frame, String name) {
		super(name);
		this.frame = frame;
	}

	/** The bones of all the window's chains. */
	static List<Bone> allBones() {
		List<Bone> bones = new ArrayList<>();
		ValidationUtils.bones.forEach(chain -> bones.addAll(chain.getBones()));
		return bones;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.processObjects(allBones(), false, false);
	}
}
