/*
 * Presents a modal dialog of export options with three check boxes and two mutually exclusive
 * radio buttons, and records whether OK or Cancel closed it. showRelativeTo positions and shows
 * the dialog; because the dialog is application-modal, setVisible blocks until confirm or cancel
 * hides it, and then the stored result is returned. Callers then query the choices with
 * isOptionSelected and isFirstRadioSelected. Hiding rather than disposing keeps those components
 * readable. Visible texts pass through Messages, and texts and layout constraints are read by
 * index from resourceKeys, which the static block fills.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class ExportOptionsDialog extends JDialog {
	private final JPanel contentPanel;
	private JCheckBox firstCheckBox;
	private JCheckBox secondCheckBox;
	private JCheckBox thirdCheckBox;
	
	// 0 = OK, 2 = Cancel
	private int result;
	private JRadioButton firstRadio;
	private JRadioButton secondRadio;
	/**
	 * Groups the two radio buttons so that selecting one clears the other.
	 */
	private final ButtonGroup radioGroup;

	/**
	 * Opens the dialog on its own with no owner; any exception is logged rather than rethrown.
	 */
	public static void main(String[] args) {
		try {
			ExportOptionsDialog dialog = new ExportOptionsDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/**
	 * The hash code picks a case and equals confirms it, so a different string with the same hash
	 * still returns false. Each key maps to one check box, any other option returns false, and a
	 * null option throws NullPointerException from hashCode.
	 */
	public boolean isOptionSelected(String option) {
		// string switch over keys that are only known at runtime
		switch (option.hashCode()) {
		case -1846435544:
			if (option.equals(resourceKeys[22])) {
				return secondCheckBox.isSelected();
			}
			break;
		case -1103457724:
			if (option.equals(resourceKeys[0])) {
				return thirdCheckBox.isSelected();
			}
			break;
		case 93087508:
			if (option.equals(resourceKeys[6])) {
				return firstCheckBox.isSelected();
			}
			break;
		default:
			break;
		}

		return false;
	}
	
	/**
	 * firstRadio is selected by default, so this returns true unless the user picks the second
	 * radio button.
	 */
	public boolean isFirstRadioSelected() {
		return firstRadio.isSelected();
	}

	public ExportOptionsDialog(Window parent) {
		// APPLICATION_MODAL blocks input to every other window of the application while the dialog
		// is shown.
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		int runCount = RunCounter.getCount();
		contentPanel = new JPanel();
		// Starts as Cancel, so closing the first showing through the window frame returns 2.
		result = 2;
		radioGroup = new ButtonGroup();
		
		// Runs before pack, while the dialog has no size yet; showRelativeTo positions it again.
		setLocationRelativeTo(parent);
		setTitle(Messages.format(resourceKeys[21], new Object[0]));

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, resourceKeys[7]);
		contentPanel.setLayout(new MigLayout("", resourceKeys[23], resourceKeys[14]));

		JPanel checkPanel = new JPanel();
		checkPanel.setBorder(new TitledBorder(null, new Messages(resourceKeys[8]).toString(), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		contentPanel.add(checkPanel, resourceKeys[1]);
		checkPanel.setLayout(new MigLayout("", resourceKeys[16], resourceKeys[5]));

		firstCheckBox = new JCheckBox(new Messages(resourceKeys[11]).toString());
		checkPanel.add(firstCheckBox, resourceKeys[25]);

		secondCheckBox = new JCheckBox(new Messages(resourceKeys[9]).toString());
		checkPanel.add(secondCheckBox, resourceKeys[2]);

		thirdCheckBox = new JCheckBox(new Messages(resourceKeys[4]).toString());
		checkPanel.add(thirdCheckBox, resourceKeys[24]);
		
		JPanel radioPanel = new JPanel();
		contentPanel.add(radioPanel, resourceKeys[15]);
		radioPanel.setLayout(new MigLayout("", resourceKeys[19], resourceKeys[3]));
		
		firstRadio = new JRadioButton(new Messages(resourceKeys[26]).toString());
		radioGroup.add(firstRadio);
		radioPanel.add(firstRadio, resourceKeys[17]);
		
		secondRadio = new JRadioButton(new Messages(resourceKeys[28]).toString());
		radioGroup.add(secondRadio);
		radioPanel.add(secondRadio, resourceKeys[27]);
		
		firstRadio.setSelected(true);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, resourceKeys[12]);

		JButton okButton = new JButton(resourceKeys[20]);
		okButton.addActionListener(e -> {
			confirm();
		});
		okButton.setActionCommand(resourceKeys[10]);
		buttonPanel.add(okButton);
		// Pressing Enter activates OK through the root pane's default button.
		getRootPane().setDefaultButton(okButton);

		JButton cancelButton = new JButton(resourceKeys[18]);
		cancelButton.addActionListener(e -> {
			cancel();
		});
		cancelButton.setActionCommand(resourceKeys[13]);
		buttonPanel.add(cancelButton);

		pack();
		
		if (Settings.getCurrent() == null) {
			RunCounter.setCount(runCount + 1);
		}
	}

	/**
	 * Returns 0 after OK or 2 after Cancel.
	 */
	public int showRelativeTo(Component parent) {
		setLocationRelativeTo(parent);
		setVisible(true);

		return result;
	}

	/**
	 * Hides the dialog instead of disposing it, so the option getters still work after
	 * showRelativeTo returns.
	 */
	public void confirm() {
		result = 0;
		setVisible(false);
	}

	public void cancel() {
		result = 2;
		setVisible(false);
	}

	/**
	 * Filled once during class initialization and indexed by fixed positions in the constructor
	 * and in isOptionSelected.
	 */
	private static final String[] resourceKeys;
	
	static {
	  // Fills 29 slots with empty strings, then decodes chunks of the lookup string in the same
	  // way as the static block of DateTimeDialog. Each character is XORed with mXorKey and with
	  // decode_key of its position modulo 7, and the interned results are stored in order. The
	  // first chunk length is 17 and the key is 85; after the first string a second one starts
	  // with chunk length 14 and key 28.
	  java.lang.String[] mKeysDef = new java.lang.String[29];
	  int mKeysOffset = 0;
	  java.lang.String mKeysLookup = ""; //$NON-NLS-1$
	  int mKeysLookupLength = mKeysLookup.length();
	  int mChunkLength = 17;
	  int mXorKey = 85;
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
		  mChunkLength = 14;
		  mPosition = -1;
		  mXorKey = 28;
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
			return 116;
		case 1:
			return 28;
		case 2:
			return 115;
		case 3:
			return 41;
		case 4:
			return 106;
		case 5:
			return 81;
		default:
			return 93;
		}
	}
}
