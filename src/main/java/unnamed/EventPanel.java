package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.util.Calendar;

import javax.swing.JScrollPane;

/** The events of the timeline's day: each file of the controller at its time of day, on the hour rows. */
public class EventPanel extends TimelinePanel {
	private static final long serialVersionUID = 1L;

	private final ScrollState model = new ScrollState();
	private final ViewState selection = new ViewState();

	public EventPanel(MainWindow2 owner, Group2 group) {
		super(owner);
	}

	/** Same as {@link #getTime()}. */
	public Calendar getCalendar() {
		return getTime();
	}

	public ScrollState getModel() {
		return model;
	}

	public ViewState getSelection() {
		return selection;
	}

	/** Shows the pane's view, whose visible height is the model's span. */
	public void attach(JScrollPane scrollPane) {
		setScrollPane(scrollPane);
		model.span = scrollPane.getViewport().getHeight();
	}

	/** Same as {@link #computeHeight()}. */
	public int getPreferredHeight() {
		return computeHeight();
	}

	/** Shows the day of {@code day} at the time of day of {@code time}, its row {@code shift} pixels from the top. */
	public void scrollToTime(Calendar time, Calendar day, int shift) {
		getTime().setTime(time.getTime());
		setDate(day.getTime());
		scrollRectToVisible(new Rectangle(0, Math.max(0, yOf(getTime()) + shift), 1, Math.max(1, model.span)));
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
