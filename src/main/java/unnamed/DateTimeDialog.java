/*
 * Shows a modal dialog where a date is picked with a JXDatePicker and a time with hour, minute and
 * second spinners, and keeps the result in a Calendar. The mode decides which group is laid out:
 * the date picker unless the mode is MODE_END, and the spinners unless it is MODE_START. Every
 * constructor ends in the four-argument one, which builds the panels, seeds every field from the
 * start date and, when asked, shows the dialog. Because the dialog is modal, that call blocks
 * until OK or Cancel disposes it, and callers then read isConfirmed and getDate. Titles, labels
 * and layout constraints are read by index from resourceKeys, which the static block fills.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

/**
 * DateTimeDialog allows the user to select a date and time.
 *
 * This class provides three different modes for the user to operate in.
 * MODE_START will only display the date field. MODE_END will only display
 * the time fields. Lastly, MODE_EITHER will display all the fields.
 *
 */
public class DateTimeDialog extends JDialog {
	/**
	 * Only MODE_START and MODE_END are tested, so any other int behaves like MODE_EITHER for both
	 * the title and the layout.
	 */
	public static final int MODE_START = 0;
	public static final int MODE_END = 1;
	public static final int MODE_EITHER = 2;

	/**
	 * Set to true only by the OK handler, so it stays false after Cancel or any other way of
	 * closing the window.
	 */
	private boolean confirmed;
	/**
	 * Holds the start date until OK overwrites it with the picked date and time.
	 */
	private Calendar calendar;
	private JSpinner hourSpinner;
	private JSpinner minuteSpinner;
	private JSpinner secondSpinner;

	/**
	 * Starts at the current moment and shows the dialog at once.
	 */
	public DateTimeDialog(int mode) {
		this(mode, new Date());
	}

	/**
	 * Passing vis as false builds the dialog hidden, so the caller can show it later.
	 */
	public DateTimeDialog(int mode, boolean vis) {
		this(mode, new Date(), vis);
	}

	public DateTimeDialog(int mode, Date startDate) {
		this(mode, startDate, true);
	}

	public DateTimeDialog(int mode, Date startDate, boolean vis) {
		Settings6[] cfg = BookingWindow.getConfig();
		confirmed = false;

		// The mode-specific title is used only when BookingWindow has no config; otherwise the
		// generic title is set whatever the mode.
		if (mode == MODE_START && cfg == null) {
			setTitle(resourceKeys[18]);
		} else if (mode == MODE_END && cfg == null) {
			setTitle(resourceKeys[7]);
		} else {
			setTitle(resourceKeys[3]);
		}
		setModal(true);

		JPanel panel1 = new JPanel();
		panel1.setLayout(new MigLayout("", resourceKeys[11], resourceKeys[22]));
		setContentPane(panel1);

		JPanel panel2 = new JPanel();
		panel1.add(panel2, resourceKeys[6]);
		JButton btnOk = new JButton(resourceKeys[9]);
		panel2.setLayout(new MigLayout("", resourceKeys[5], resourceKeys[2]));
		panel2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), resourceKeys[13], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		// Calendar.getInstance uses the default time zone, so the hour, minute and second read
		// below are local fields of startDate.
		calendar = Calendar.getInstance();
		calendar.setTime(startDate);

		JPanel jxPannel = new JPanel();
		JXDatePicker jxDatePicker = new JXDatePicker();
		jxDatePicker.setDate(calendar.getTime());
		jxDatePicker.setFormats(new DateFormat[] { new SimpleDateFormat(resourceKeys[19]) });
		jxPannel.add(jxDatePicker);
		// The picker is built in every mode because the OK handler reads its date, so in MODE_END
		// the day stays that of the start date.
		if (mode != MODE_END) {
			panel2.add(jxPannel, resourceKeys[16]);
		}
		JPanel panel3 = new JPanel();
		panel3.setLayout(new FlowLayout(FlowLayout.CENTER));
		JLabel horaLabel = new JLabel(resourceKeys[10]);
		panel3.add(horaLabel);
		// Each spinner model gets this dialog and the matching field of the start date, so
		// 14:05:09 seeds 14, 5 and 9.
		SpinnerModel model = new HourSpinnerModel(this, calendar.get(Calendar.HOUR_OF_DAY));
		hourSpinner = new JSpinner(model);
		panel3.add(hourSpinner);
		JLabel minLabel = new JLabel(resourceKeys[8]);
		panel3.add(minLabel);
		model = new MinuteSpinnerModel(this, calendar.get(Calendar.MINUTE));
		minuteSpinner = new JSpinner(model);
		panel3.add(minuteSpinner);
		JLabel segLabel = new JLabel(resourceKeys[4]);
		panel3.add(segLabel);
		model = new SecondSpinnerModel(this, calendar.get(Calendar.SECOND));
		secondSpinner = new JSpinner(model);
		panel3.add(secondSpinner);
		// The spinners are always created, so in MODE_START OK keeps the start date's time of day.
		if (mode != MODE_START) {
			panel2.add(panel3, resourceKeys[14]);
		}
		JPanel panel4 = new JPanel();
		panel1.add(panel4, resourceKeys[0]);
		btnOk = new JButton(resourceKeys[12]);
		// Combines year, month and day from the picker with the three spinner values; calendar.set
		// leaves MILLISECOND alone, so the start date's milliseconds carry over.
		btnOk.addActionListener(e -> {
			confirmed = true;
			Calendar cal = Calendar.getInstance();
			cal.setTime(jxDatePicker.getDate());
			// Spinner values are cast to Number, so each model must yield numeric values.
			calendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), ((Number) (hourSpinner.getValue())).intValue(), ((Number) (minuteSpinner.getValue())).intValue(), ((Number) (secondSpinner.getValue())).intValue());
			dispose();
		});
		panel4.setLayout(new MigLayout("", resourceKeys[1], resourceKeys[17]));
		panel4.add(btnOk, resourceKeys[15]);

		JButton btnCancel = new JButton(resourceKeys[21]);
		// Cancel leaves calendar at the start date.
		btnCancel.addActionListener(e -> {
			confirmed = false;
			dispose();
		});
		panel4.add(btnCancel, resourceKeys[20]);

		pack();

		// Center the window horizontally and vertically
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// A 1920x1080 screen and a 400x300 dialog give the location (760, 390).
		setLocation((d.width - getWidth()) / 2, (d.height - getHeight()) / 2);
		setAlwaysOnTop(true);
		// With vis true, this modal call returns only after a button disposes the dialog, so the
		// constructor itself blocks.
		setVisible(vis);
		
		if (Settings.getCurrent() == null) {
			BookingWindow.setConfig(new Settings6[2]);
		}
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Returns the start date unless OK was pressed.
	 */
	public Date getDate() {
		return calendar.getTime();
	}
	
	/**
	 * Filled once during class initialization and indexed by fixed positions in the constructor.
	 */
	private static final String[] resourceKeys;
	
	static {
	  // Fills 23 slots with empty strings. It then cuts the lookup string into chunks and XORs
	  // each character with mXorKey and with decode_key of its position modulo 7. The interned
	  // results are stored in order, and any slot the loop never reaches keeps its fill value.
	  java.lang.String[] mKeysDef = new java.lang.String[23];
	  int mKeysOffset = 0;
	  java.lang.String mKeysLookup = ""; //$NON-NLS-1$
	  int mKeysLookupLength = mKeysLookup.length();
	  int mChunkLength = 27;
	  int mXorKey = 107;
	  int mPosition = -1;
	  boolean mSecondPart = false;

	  java.util.Arrays.fill(mKeysDef, "");
	  while (mKeysLookupLength > 0) {
		  mPosition++;
		  char[] mCharLookup = mKeysLookup.substring(mPosition, mPosition + mChunkLength).toCharArray();
		  // the first character is always decoded, the rest while any remain
		  int mKeyIndex = 0;
		  do {
			  mCharLookup[mKeyIndex] ^= mXorKey ^ decode_key(mKeyIndex % 7);
			  mKeyIndex++;
		  } while (mKeyIndex < mCharLookup.length);
		  mKeysDef[mKeysOffset++] = new java.lang.String(mCharLookup).intern();

		  mPosition += mChunkLength;
		  // At the end of the current string, the first pass loads a second string with its own
		  // first chunk length and key, and the second pass stops.
		  if (mPosition < mKeysLookupLength) {
			  // each following chunk is preceded by its length
			  mChunkLength = mKeysLookup.charAt(mPosition);
			  continue;
		  }
		  if (mSecondPart) {
			  break;
		  }
		  mKeysLookup = ""; //$NON-NLS-1$
		  mKeysLookupLength = mKeysLookup.length();
		  mChunkLength = 6;
		  mPosition = -1;
		  mXorKey = 64;
		  mSecondPart = true;
	  }
	
	  resourceKeys = mKeysDef;
	}

	/**
	 * Gives the key for character positions 0 to 6; position 6 takes the default value.
	 */
	private static int decode_key(int mKeyIndex) {
		switch (mKeyIndex)
		{
		case 0:
			return 61;
		case 1:
			return 97;
		case 2:
			return 37;
		case 3:
			return 10;
		case 4:
			return 39;
		case 5:
			return 20;
		default:
			return 93;
		}
	}
}
