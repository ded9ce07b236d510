package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The timeline of a day: one row per hour from the start to the end time of day, and a line at the current time.
 */
public class TimelinePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/** Height of one hour, in pixels */
	static final int HOUR_HEIGHT = 60;

	public static int startHour = 0;
	public static int startMinute = 0;
	public static int startSecond = 0;
	public static int endHour = 23;
	public static int endMinute = 59;
	public static int endSecond = 59;

	final MainWindow2 owner;
	private final Calendar time = Calendar.getInstance();
	private JScrollPane scrollPane;
	/** Position of the current-time line when the panel was last painted */
	private int paintedY = Integer.MIN_VALUE;

	public TimelinePanel(MainWindow2 owner) {
		this.owner = owner;
		setBackground(Color.WHITE);
	}

	public Calendar getTime() {
		return time;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	/** Moves the timeline to the day of the date, keeping its time of day. */
	public void setDate(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		time.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		repaint();
	}

	/** The height that the rows from the start to the end time of day take. */
	public int computeHeight() {
		int seconds = (endHour - startHour) * 3600 + (endMinute - startMinute) * 60 + endSecond - startSecond;
		return Math.max(0, seconds) * HOUR_HEIGHT / 3600 + HOUR_HEIGHT;
	}

	/** The vertical position of a time of day. */
	static int yOf(Calendar at) {
		int seconds = (at.get(Calendar.HOUR_OF_DAY) - startHour) * 3600 + (at.get(Calendar.MINUTE) - startMinute) * 60
				+ at.get(Calendar.SECOND) - startSecond;
		return seconds * HOUR_HEIGHT / 3600;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.LIGHT_GRAY);
		for (int hour = startHour; hour <= endHour; hour++) {
			int y = (hour - startHour) * HOUR_HEIGHT;
			g.drawLine(0, y, getWidth(), y);
			g.drawString(String.format("%02d:00", hour), 2, y + 12);
		}
		g.setColor(Color.RED);
		int y = yOf(time);
		g.drawLine(0, y, getWidth(), y);
		if (scrollPane != null && y != paintedY && !scrollPane.getViewport().getViewRect().contains(0, y)) {
			scrollRectToVisible(new java.awt.Rectangle(0, Math.max(0, y - HOUR_HEIGHT), 1, 2 * HOUR_HEIGHT));
		}
		paintedY = y;
	}
}
