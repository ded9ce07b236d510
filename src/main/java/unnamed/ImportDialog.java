/*
 * A modal Swing dialog that shows the host's import model in a table and lets the user set path,
 * overwrite, skip and text-filter options before applying. The constructor builds the panels,
 * hides eight model columns, then reads the import path from the project context into the shared
 * Guard.settings and calls updateSummary and refresh. Each checkbox and radio action goes through
 * refresh, which works out a target folder and a flag, has the model reapply its filter, clears
 * all checks and rebuilds the summary text. The updating flag stops refresh from running again
 * while it or loadFile is already working. The host registers the dialog in the constructor and
 * unregisters it in dispose.
 */
package unnamed;

import annotations.NonNull;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ImportDialog extends JDialog implements DialogHost, KeyHandler
{
	private static final long serialVersionUID = 2627537664082565699L;

	@NonNull
	public final App2 host;
	/**
	 * Guard against re-entry: refresh and loadFile set it while they work, and refresh returns at
	 * once while it is true, so listeners fired by their own changes do not recurse.
	 */
	boolean updating = false;

	/**
	 * These panels are hidden and shown by applyCollapse; extraPanel is not assigned in this
	 * class, which is why applyCollapse null-checks it.
	 */
	private JPanel pathPanel;
	private JPanel optionsPanel;
	private JPanel extraPanel;

	private JTextField pathField;
	private JLabel pathLabel;
	private JCheckBox overwriteBox;
	private JCheckBox skipBox;
	private JCheckBox filterBox;
	private JLabel summaryLabel;
	private JTextField filterField;
	private JRadioButton includeRadio;
	private JRadioButton excludeRadio;
	private JToggleButton collapseToggle;

	/**
	 * Resolved through the host session on every call, so it always reflects the session's current
	 * context rather than a cached one.
	 */
	public AppContext getProject()
	{
		return host.getSession().getContext();
	}

	/**
	 * The same model instance the host holds; submit reaches it directly through
	 * host.getImportModel().
	 */
	public final Guard getModel()
	{
		return host.getImportModel();
	}

	/**
	 * Revalidating the table first lets its current size count in the dialog's layout pass.
	 */
	@Override
	public void doLayout()
	{
		getModel().table.revalidate();
		super.doLayout();
	}

	/**
	 * Create the dialog.
	 */
	public ImportDialog(@NonNull App2 host)
	{
		// Modal and owned by the host frame, so show blocks its caller until the dialog closes.
		super(host.getFrame(), Messages.get(strings[22], new Object[0]), true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.host = Objects.requireNonNull(host);

		// Paired with unregisterDialog in dispose.
		host.registerDialog(this);

		addWindowListener(new DialogWindowListener(this));
		addComponentListener(new DialogResizeListener(this));
		// Any exception while building the UI is logged, and the dialog is still positioned and
		// returned, possibly only partly built.
		try
		{
			addWindowListener(new DialogCloseListener(this));
			KeyStroke escapeKeystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			// Escape runs confirm, which applies the model and disposes the dialog.
			rootPane.registerKeyboardAction((actionEvent) -> {
				confirm();
			}, escapeKeystroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

			setSize(883, 486);
			{
				JPanel contentPanel = new JPanel();
				// Joins the include and exclude radios so exactly one of them is selected.
				ButtonGroup buttonGroup = new ButtonGroup();

				getContentPane().setLayout(new MigLayout(strings[1], strings[54], strings[20]));
				contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
				getContentPane().add(contentPanel, strings[34]);
				contentPanel.setLayout(new MigLayout(strings[32], strings[20], strings[35]));
				{
					pathPanel = new JPanel();
					contentPanel.add(pathPanel, strings[2]);
					pathPanel.setLayout(new MigLayout("", strings[37], strings[50]));
					{
						pathLabel = new JLabel("");
						pathLabel.setIcon(IconLoader.load(strings[4], strings[5], 12));
						pathPanel.add(pathLabel, strings[45]);
					}

					pathField = new JTextField();
					// Display only; applyPath is the only code that fills it.
					pathField.setEnabled(false);
					pathField.setEditable(false);
					pathPanel.add(pathField, strings[38]);
					{
						JButton browseButton = new JButton("");
						browseButton.addActionListener((actionEvent) -> {
							// Opens session page 1; the path shown here is not changed by this
							// click.
							host.getSession().getPages().getPage(1).open();
						});
						browseButton.setIcon(IconLoader.load(strings[44], strings[17], 12));
						pathPanel.add(browseButton, strings[51]);
					}
				}
				{
					optionsPanel = new JPanel();
					contentPanel.add(optionsPanel, strings[57]);
					optionsPanel.setLayout(new MigLayout(strings[32], strings[46], strings[6]));
					{
						{
							JPanel panel = new JPanel();
							panel.setLayout(new MigLayout(strings[8], strings[18], strings[13]));
							panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
							optionsPanel.add(panel, strings[42]);
							{
								filterBox = new JCheckBox(Translator.translate(strings[43]));
								filterBox.setToolTipText(Messages.get(strings[61], new Object[0]));
								panel.add(filterBox, strings[48]);
								// The filter text and both radios follow the checkbox, then the
								// table is refiltered.
								filterBox.addActionListener((actionEvent) -> {
									filterField.setEnabled(filterBox.isSelected());
									includeRadio.setEnabled(filterBox.isSelected());
									excludeRadio.setEnabled(filterBox.isSelected());
									refresh();
								});

							}

							{
								filterField = new JTextField();
								filterField.setHorizontalAlignment(SwingConstants.LEFT);
								filterField.setEnabled(false);
								filterField.getDocument().addDocumentListener(new AdmittedDoc(this));
							}
							{
								includeRadio = new JRadioButton(Messages.get(strings[58], new Object[0]));
								includeRadio.setToolTipText(Messages.get(strings[25], new Object[0]));
								// Include is selected by default, so an active filter passes true
								// to applyFilter until the user picks exclude.
								includeRadio.setSelected(true);
								includeRadio.addActionListener((actionEvent) -> {
									refresh();
								});
								buttonGroup.add(includeRadio);
								panel.add(includeRadio, strings[52]);
							}
							{
								excludeRadio = new JRadioButton(Translator.translate(strings[33]));
								excludeRadio.setToolTipText(Messages.get(strings[12], new Object[0]));
								excludeRadio.addActionListener((actionEvent) -> {
									refresh();
								});
								buttonGroup.add(excludeRadio);
								panel.add(excludeRadio, strings[24]);
							}
							panel.add(filterField, strings[53]);
						}
						{
							overwriteBox = new JCheckBox(Translator.translate(strings[9]));
							overwriteBox.setToolTipText(Messages.get(strings[23], new Object[0]));
							optionsPanel.add(overwriteBox, strings[14]);
							overwriteBox.addActionListener((actionEvent) -> {
								refresh();
							});
							// Defaults are overwrite off and skip on. Traced through refresh:
							// overwriteBox enabled = !false || true = true, skipBox enabled =
							// false || !true = false, so skip starts locked on.
							overwriteBox.setSelected(false);
						}
						{
							skipBox = new JCheckBox(Translator.translate(strings[29]));
							skipBox.setToolTipText(Messages.get(strings[3], new Object[0]));
							optionsPanel.add(skipBox, strings[19]);
							skipBox.addActionListener((actionEvent) -> {
								refresh();
							});
							skipBox.setSelected(true);
						}
					}
				}
				{
					JPanel panel_1 = new JPanel();
					panel_1.setBounds(0, 115, 584, 326);
					contentPanel.add(panel_1, strings[21]);
					panel_1.setLayout(new MigLayout(strings[32], strings[20], strings[47]));
					{
						JPanel filterPanel = new JPanel();
						filterPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
						panel_1.add(filterPanel, strings[59]);
						filterPanel.setLayout(new MigLayout(strings[32], strings[55], strings[20]));
						{
							{
								JButton btnOk = new JButton("");
								btnOk.setIcon(IconLoader.load(strings[44], strings[56], 16));
								btnOk.addActionListener((actionEvent) -> {
									setFiltered(false);
								});
								btnOk.setToolTipText(strings[30]);
								filterPanel.add(btnOk, strings[31]);
							}
						}
						{
							summaryLabel = new JLabel(Translator.translate(strings[0]));
							filterPanel.add(summaryLabel, strings[60]);
						}
					}
					{
						JScrollPane scrollPane = new JScrollPane();
						panel_1.add(scrollPane, strings[31]);
						Guard model = getModel();
						JTable dataTable = model.table;

						scrollPane.setViewportView(dataTable);
						// Eight model columns are hidden from view; the widths below size the
						// visible ones by their ImportColumn index.
						model.hideColumn(ImportColumn.idColumn.getIndex());
						model.hideColumn(ImportColumn.chargeColumn.getIndex());
						model.hideColumn(ImportColumn.projectNameColumn.getIndex());
						model.hideColumn(ImportColumn.projectIdColumn.getIndex());
						model.hideColumn(ImportColumn.originUserColumn.getIndex());
						model.hideColumn(ImportColumn.importedIdColumn.getIndex());
						model.hideColumn(ImportColumn.filteredColumn.getIndex());
						model.hideColumn(ImportColumn.ignoredColumn.getIndex());
						dataTable.getColumnModel().getColumn(ImportColumn.selectionColumn.getIndex()).setMaxWidth(25);
						dataTable.getColumnModel().getColumn(ImportColumn.stateColumn.getIndex()).setPreferredWidth(90);
						dataTable.getColumnModel().getColumn(ImportColumn.fileNameColumn.getIndex()).setPreferredWidth(130);
						dataTable.getColumnModel().getColumn(ImportColumn.nameColumn.getIndex()).setPreferredWidth(130);
						dataTable.getColumnModel().getColumn(ImportColumn.originColumn.getIndex()).setPreferredWidth(100);
						dataTable.getColumnModel().getColumn(ImportColumn.dateColumn.getIndex()).setPreferredWidth(120);
						// Clicking a header sorts the rows.
						dataTable.setAutoCreateRowSorter(true);

					}
					{
						JPanel panel_2 = new JPanel();
						panel_1.add(panel_2, strings[40]);
						panel_2.setLayout(new MigLayout(strings[32], strings[28], strings[20]));
						{
							collapseToggle = new JToggleButton("");
							collapseToggle.setIcon(IconLoader.load(strings[44], strings[36], 16));
							collapseToggle.setSelectedIcon(IconLoader.load(strings[44], strings[49], 16));
							collapseToggle.setFocusPainted(false);
							collapseToggle.addActionListener((actionEvent) -> {
								applyCollapse();
							});
							panel_2.add(collapseToggle, strings[31]);
						}
					}

				}

				// Programmatic defaults fire no action events, so the filter controls are synced
				// with filterBox by hand here.
				filterField.setEnabled(filterBox.isSelected());
				includeRadio.setEnabled(filterBox.isSelected());
				excludeRadio.setEnabled(filterBox.isSelected());
				// loadFile must run first: it sets Guard.settings.loaded, which updateSummary and
				// the model's counts read.
				loadFile();
				updateSummary();
				refresh();
			}
		}
		catch (Exception ex)
		{
			Log.logger.error(Log.stackTrace(ex));
		}

		this.setLocationRelativeTo(host.getFrame());
	}

	/**
	 * Hides or shows the upper panels and changes the height by pathPanel plus twice optionsPanel.
	 * Components keep their last bounds until the next layout, so collapse and expand use the same
	 * amount, e.g. 40 + 100 + 100 = 240 px.
	 */
	private void applyCollapse()
	{
		boolean c = collapseToggle.isSelected();
		if (c)
		{
			pathPanel.setVisible(false);
			optionsPanel.setVisible(false);
			if (extraPanel != null)
				extraPanel.setVisible(false);
			this.setSize(getWidth(), getHeight() - (pathPanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
		}
		else
		{
			pathPanel.setVisible(true);
			optionsPanel.setVisible(true);
			if (extraPanel != null)
				extraPanel.setVisible(true);
			this.setSize(getWidth(), getHeight() + (pathPanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
		}
	}

	final void refresh()
	{
		if (updating)
			return;
		updating = true;
		String targetFolder = "";
		// The target folder is left empty only when both overwrite and skip are selected.
		if (!(overwriteBox.isSelected() && skipBox.isSelected()))
			targetFolder = getProject().getTargetFolder();

		// A box that is the only one selected is disabled, so starting from the defaults the user
		// can never clear both. From (overwrite off, skip on) only overwrite can be clicked; from
		// (on, off) only skip can.
		skipBox.setEnabled(overwriteBox.isSelected() || !skipBox.isSelected());
		overwriteBox.setEnabled(!overwriteBox.isSelected() || skipBox.isSelected());
		String filterExpression = "";
		Guard model = getModel();
		// A non-empty active filter passes the include choice as the flag; otherwise the skip
		// state is passed with an empty expression.
		if (filterBox.isSelected() && !filterField.getText().isEmpty())
		{
			filterExpression = filterField.getText();
			model.applyFilter(targetFolder, filterExpression, includeRadio.isSelected());
		}
		else
		{
			model.applyFilter(targetFolder, filterExpression, skipBox.isSelected());
		}
		// Checks are cleared after every refilter, so no selection survives a change of option.
		model.uncheckAll();

		updateSummary();
		updating = false;
	}

	private void updateSummary()
	{
		// Counts are taken for the current loaded flag; only the NEW, OUTDATED and DELETED slots
		// feed the summary.
		int[] states = this.getModel().countStates(Guard.settings.loaded);
		int newFiles = states[SyncState.NEW.getIndex()];
		int changed = states[SyncState.OUTDATED.getIndex()];
		int missing = states[SyncState.DELETED.getIndex()];
		// A zero total shows a fixed text and skips the trimming below, which would fail on an
		// empty string.
		if ((newFiles + changed + missing) == 0)
		{
			summaryLabel.setText(Translator.translate(strings[26]));
			return;
		}
		String ns = "";
		String ms = "";
		String chs = "";
		if (newFiles > 0)
			ns = newFiles > 1 ? newFiles + Translator.translate(strings[7]) : newFiles + Translator.translate(strings[11]);
		if (changed > 0)
			ms = changed > 1 ? changed + Translator.translate(strings[15]) : changed + Translator.translate(strings[39]);
		if (missing > 0)
			chs = missing > 1 ? missing + Translator.translate(strings[16]) : missing + Translator.translate(strings[27]);
		String sum0 = ns + ms + chs;
		// Drops the last two characters of the joined text; the nonzero total means at least one
		// part is non-empty here.
		sum0 = sum0.substring(0, sum0.length() - 2);
		summaryLabel.setText(sum0);
	}

	final void setFiltered(boolean state)
	{
		getModel().setFiltered(state);
	}

	/**
	 * Keeps updating set while the path is applied. If the file is missing it logs, clears the
	 * flag and leaves settings and pathField untouched.
	 */
	final void loadFile()
	{
		updating = true;

		if (!getProject().getImportPath().toFile().exists())
		{
			Log.logger.warn(strings[41] + getProject().getImportPath());
			updating = false;
			return;
		}

		applyPath();

		updating = false;
	}

	private void applyPath()
	{
		Path p = getProject().getImportPath();
		// Guard.settings is static, so the path and flags written here are shared with the model.
		Guard.settings.path = p;
		pathField.setText(p.toString());
		pathField.setToolTipText(p.toString());

		Log.logger.info(strings[10] + getProject().getImportPath());

		Guard.settings.loaded = true;
		// Taken from the overwrite box at load time only; refresh does not update it.
		Guard.settings.ignoreExisting = !overwriteBox.isSelected();
	}

	public void confirm()
	{
		getModel().apply();
		dispose();
	}

	/**
	 * Starts the import on the host's model and returns its future without closing the dialog.
	 */
	public CompletableFuture<Boolean> submit()
	{
		Log.logger.error(strings[62]);
		return host.getImportModel().startImport();
	}

	@Override
	public void dispose()
	{
		// Unregisters before the window is torn down.
		host.unregisterDialog(this);
		super.dispose();
	}

	@Override
	public void onRefresh(ChangeEvent3 e)
	{
		// Refilters with the current options, then reloads the model.
		refresh();
		getModel().reload();
	}

	@Deprecated
	public void processItems(List<DataObject> selectedObjects)
	{
		// Items are handed one by one, in list order, to ItemProcessor along with this dialog, the
		// project and the host.
		for (DataObject o : selectedObjects)
		{
			ItemProcessor.process(this, o, getProject(), this.host);
		}

	}

	@Override
	public boolean handleKey(KeyEvent keyEvent)
	{
		// Reports every key as handled without acting on it.
		return true;
	}

	/**
	 * Creates and shows the dialog.
	 */
	public static void show(App2 host)
	{
		new ImportDialog(host).setVisible(true);
	}

	/**
	 * Filled once by the static initializer below; the constructor and methods index it from 0 to
	 * 62.
	 */
	private static final String[] strings;

	// Decodes the string table: length-prefixed segments, each char xor-ed with a rotating key.
	static
	{
		String[] decodedStrings = new String[63];
		int index = 0;

		String template = "";

		int limit = template.length();
		char delimiter = '.';
		int position = -1;
		int secretKey = 10;
		boolean secondTemplate = false;

		// Each slot starts as an empty string, so indices the loop never writes are not null.
		java.util.Arrays.fill(decodedStrings, "");
		while (limit > 0)
		{
			// position points at a length character; the segment starts just after it and has that
			// many characters.
			position++;

			char[] charArray = template.substring(position, position + delimiter).toCharArray();

			for (int arrayIterator = 0; arrayIterator < charArray.length; arrayIterator++)
			{
				int valueShift;
				// The per-position value cycles every 7 characters and is combined with secretKey
				// for each char.
				switch (arrayIterator % 7)
				{
				case 0:
					valueShift = 79;
					break;
				case 1:
					valueShift = 111;
					break;
				case 2:
					valueShift = 26;
					break;
				case 3:
					valueShift = 38;
					break;
				case 4:
					valueShift = 11;
					break;
				case 5:
					valueShift = 67;
					break;
				default:
					valueShift = 79;
					break;
				}
				charArray[arrayIterator] = (char) (charArray[arrayIterator] ^ (secretKey ^ valueShift));
			}

			String processedString = new String(charArray).intern();
			decodedStrings[index++] = processedString;
			// Moves past the segment; if text remains, the next character gives the next segment's
			// length.
			position += delimiter;
			if (position < limit)
			{
				delimiter = template.charAt(position);
				continue;
			}
			// After the second template the loop ends; otherwise it restarts on the second
			// template with a new key and length.
			if (secondTemplate)
				break;
			template = "";
			limit = template.length();
			delimiter = '2';
			position = -1;
			secretKey = 45;
			secondTemplate = true;
		}

		strings = decodedStrings;
	}
}
