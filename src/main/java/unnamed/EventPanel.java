package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.io.File;
import java.util.Calendar;

/** The events of the timeline's day: each file of the controller at its time of day, on the hour rows. */
public class EventPanel extends TimelinePanel {
	private static final long serialVersionUID = 1L;

	public EventPanel(MainWindow2 owner, Group2 group) {
		super(owner);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (owner == null || owner.getController() == null) {
			return;
		}
		g.setColor(Color.BLUE);
		Calendar at = Calendar.getInstance();
		for (Object path : owner.getController().getFiles()) {
			File file = new File(path.toString());
			at.setTimeInMillis(file.lastModified());
			if (at.get(Calendar.DAY_OF_YEAR) == getTime().get(Calendar.DAY_OF_YEAR)
					&& at.get(Calendar.YEAR) == getTime().get(Calendar.YEAR)) {
				g.drawString(file.getName(), 60, yOf(at));
			}
		}
	}
}
