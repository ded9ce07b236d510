package unnamed;

import java.util.Calendar;

/** Where a timeline is scrolled to: the day it shows, and the height of its visible part in pixels. */
public class ScrollState {
	public Calendar offset = Calendar.getInstance();
	public int span;
}
