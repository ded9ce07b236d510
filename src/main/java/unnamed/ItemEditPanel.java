/*
 * Swing panel that edits one Item2's name, layer, group, duration with unit, position, shape and
 * group memberships. The constructor takes the scene, document and selection from a ConfirmDialog.
 * buildPanels then creates the widgets, and refreshFields loads the item's current values into
 * them, so widgets must exist before refreshFields runs. Name- and id-keyed maps of layers, shapes
 * and groups are filled while the combos are built and rebuilt on layer, group and change events.
 * applyTo reads the widgets back, converts display coordinates through the session Config2 and
 * writes everything to the target item before refreshing its container in the document.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;
import ranges.GeoPoint;
import ranges.Matrix;
import ranges.Matrix4;
import ranges.Point3;
import ranges.Quaternion;

public class ItemEditPanel extends JPanel implements ModelListener2, SelectionListener2, MapListener
{

	/**
	 * Source of scene, document and selection; when null the constructor returns before any widget
	 * is built, leaving every component field null.
	 */
	protected ConfirmDialog context = null;
	protected MainWindow2 scene;
	/**
	 * Document that supplies layers (getLayers) and tracks (getTracks) for the combos and is
	 * refreshed at the end of applyTo.
	 */
	protected Document3 model = null;
	protected App selection = null;
	/**
	 * The item's container cast to Group2; its transform's translation becomes originOffset.
	 */
	protected Group2 config;
	protected Item2 item;
	/**
	 * Created only when the item already has memberships; its entries decide which memberships
	 * applyTo keeps and adds.
	 */
	private SelectorFrame groupDialog = null;

	/**
	 * Layer name to layer, filled by buildLayerCombo and refreshLayerCombo; with duplicate names
	 * the later layer in the list wins.
	 */
	private HashMap<String, Layer3> layersByName = new HashMap<String, Layer3>();
	/**
	 * Shape name to shape for the layer whose shapes the combo shows; applyTo resolves the chosen
	 * shape here, so the map must match the combo's contents.
	 */
	private HashMap<String, Shape> shapesByName = new HashMap<String, Shape>();
	/**
	 * Layer id to that layer's PropertyMap, used by applyTo, refreshPositions and the reset button
	 * to fetch properties for a layer.
	 */
	private HashMap<Long, PropertyMap> layersById = new HashMap<Long, PropertyMap>();

	private HashMap<String, Group> groupsByName = new HashMap<String, Group>();

	private JTextField xField;
	private JTextField yField;
	private JTextField zField;

	/**
	 * Snapshot of model.getLayers() taken when the layer combo is built or refreshed;
	 * refreshPositions iterates it, so it must be set first.
	 */
	private ArrayList<Layer3> layerList = null;

	/**
	 * Layer currently chosen in the layer combo; set when the combo is built, by its action
	 * listener and by refreshFields.
	 */
	private Layer3 selectedLayer;
	private Group selectedGroup = null;

	private JComboBox layerCombo;
	private JComboBox groupCombo;
	JComboBox shapeCombo = null;
	private JComboBox unitCombo;
	private JTextField nameField;
	private JTextField sizeField;

	/**
	 * Display coordinates of the container's translation; applyTo subtracts it from the typed
	 * coordinates and onPositionCommitted replaces it.
	 */
	private GeoPoint originOffset = new GeoPoint();
	private JLabel zValueLabel;
	private JLabel yValueLabel;
	private JLabel xValueLabel;
	/**
	 * Display coordinates shown in the x, y and z fields; updated by the field listeners, by layer
	 * selection and by onNodeSelected.
	 */
	private GeoPoint position = new GeoPoint();
	/**
	 * Per-axis offset shown in the three value labels; the field listeners keep it as position
	 * minus originOffset, e.g. position.x 12.5 and originOffset.x 2.5 give 10.0.
	 */
	private GeoPoint worldOffset = new GeoPoint();
	private JCheckBox groupCheck;
	private JPanel innerPanel;
	JPanel buttonPanel;

	/**
	 * Lazily built by changeKindTable; volatile so a thread reading it sees a fully filled array
	 * once it is published.
	 */
	private static volatile int[] dispatchTable;

	/**
	 * The 83 strings built by the static initializer; indices supply captions, MigLayout
	 * constraints, event property keys and the text of getDescription.
	 */
	private static final String[] labels;

	// Decodes the UI string table.
	static {
		String[] decoded = new String[83];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Length of the first chunk; after each chunk the character that follows it gives the next
		// chunk's length.
		char chunkLength = '\u001b';
		int offset = -1;
		java.util.Arrays.fill(decoded, "");
		// Each pass of this loop takes one length-prefixed chunk, transforms it in place, interns
		// it and stores it in the next free slot of decoded.
		outer: while (packedLength > 0) {
			int key = 103;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				final char[] chars = chunk.toCharArray();
				final int charCount = chars.length;
				int index = 0;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= index) {
							final String value = new String(chars).intern();
							// Pass 0 marks the second segment, whose end stops the whole loop; the
							// default branch ends the first segment by loading the second one with
							// key 57 and resetting the offset.
							switch (pass) {
							case 0:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									break;
								}
								break outer;
							default:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									continue outer;
								}
								packed = "";
								packedLength = "".length();
								chunkLength = '\u0081';
								offset = -1;
								break;
							}
							key = 57;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							pass = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int charIndex = index;
					while (true) {
						final char current = chars[charIndex];
						int mask;
						// The mask cycles with period 7 over the character position, so equal
						// input characters seven positions apart share a mask.
						switch (index % 7) {
						case 0:
							mask = 66;
							break;
						case 1:
							mask = 50;
							break;
						case 2:
							mask = 57;
							break;
						case 3:
							mask = 35;
							break;
						case 4:
							mask = 15;
							break;
						case 5:
							mask = 77;
							break;
						default:
							mask = 67;
							break;
						}
						// Each character is XORed with key ^ mask; applying the same XOR again
						// would restore the input.
						chars[charIndex] = (char) (current ^ (key ^ mask));
						index++;
						// With a nonzero key the inner loop handles exactly one character per step
						// before the end check runs again.
						if (key != 0) {
							checkEnd = true;
							break;
						}
						charIndex = key;
					}
				}
			}
		}
		labels = decoded;
	}

	/**
	 * Builds the panel on the event dispatch thread through PanelLauncher.
	 */
	public static void main(final String[] args) {
		EventQueue.invokeLater(new PanelLauncher());
	}

	public Item2 getItem() {
		return item;
	}

	/**
	 * Returns the panel's own map rather than a copy, so callers see later refreshes and their
	 * changes reach applyTo.
	 */
	public HashMap<String, Layer3> getLayers() {
		return layersByName;
	}

	public HashMap<String, Group> getGroups() {
		return groupsByName;
	}

	private JCheckBox checkBox;

	/**
	 * A null context, item, scene or document makes the constructor return early with no widgets,
	 * so applyTo, refreshFields and the listeners must not be used on such a panel.
	 */
	public ItemEditPanel(final ConfirmDialog context, final Item2 item)
	{
		this.context = context;

		if (this.context == null)
			return;

		scene = this.context.getContext();
		model = this.context.getSettings();
		selection = this.context.getPreferences();
		this.item = item;

		config = this.item != null ? (Group2) this.item.getContainer() : null;

		if ((this.item == null) || (scene == null) || (model == null))
			return;

		setBounds(100, 100, 450, 300);
		setLayout(new MigLayout("", labels[57], labels[20]));

		setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				Color.WHITE, null), labels[56], TitledBorder.CENTER,
				TitledBorder.TOP, null, null));

		// groupDialog exists only for items with memberships; buildGroupWidgets returns early in
		// the same case, so the button that shows it is only created when it exists.
		if (!this.item.getMemberships().isEmpty())
			groupDialog = new SelectorFrame(labels[58], model,
					this.item);

		Matrix4 pose = config.getTransform();
		final Config2 settings = Session.getInstance().getConfig();
		// Only the translation column (m03, m13, m23) of the container transform is used; rotation
		// and scale do not affect originOffset.
		if (pose != null)
			originOffset = settings
				.toDisplay(pose.m03, pose.m13,
					pose.m23, true);

		// Order matters: buildPanels creates the combos and fields that refreshFields writes to.
		buildPanels();
		refreshFields();
	}

	/**
	 * Copies the item's layer, group, duration, pose, offset pose and shape into the widgets;
	 * fields left blank when the pose is null make a later applyTo fail to parse.
	 */
	private void refreshFields()
	{

		if (item != null)
		{
			// Selecting in the combo fires its action listener from buildLayerCombo, which sets
			// selectedLayer, writes the layer's name into the name field and reloads position and
			// shape list; the assignment below then fixes selectedLayer to the item's own layer
			// object.
			if (item.getLayer() != null)
				layerCombo.setSelectedItem(item.getLayer().getName());


			if (item.getLayer() != null)
				selectedLayer = item.getLayer();

			if (item.getGroup() != null)
				groupCombo.setSelectedItem(item.getGroup().getName());

			final Group group = item.getGroup();
			if (group != null)
				selectedGroup = group;

			final long aj = item.getDuration();
			// unitOf picks a unit for the stored duration, and the value shown is the duration
			// divided by one unit's size; e.g. a duration of 3000 with convert(1, unit) equal to
			// 1000 shows 3.0.
			final TimeUnit2 unit = BooleanFormatter.unitOf(aj);
			final double value = aj / TimeUnit2.convert(Integer.valueOf(1), unit);

			sizeField.setText("" + value);
			unitCombo.setSelectedItem(unit);

			Matrix4 pose = item != null ? item.getPose() : null;
			Matrix4 local = item != null ? item.getOffsetPose() : null;

			final Config2 settings = Session.getInstance().getConfig();

			if (pose != null)
				position = settings.toDisplay(pose.getM03(), pose.getM13(),
						pose.getM23(), true);

			GeoPoint origin = new GeoPoint();

			// The value labels here show the item's offset pose translation, not position minus
			// originOffset as the field listeners compute it.
			if (local != null)
				origin = settings.toDisplay(local.getM03(), local.getM13(),
						local.getM23(), true);

			worldOffset = origin;

			xField.setText(pose != null ? "" + BooleanFormatter.format(position.x) : "");
			yField.setText(pose != null ? "" + BooleanFormatter.format(position.y) : "");
			zField.setText(pose != null ? "" + BooleanFormatter.format(position.z) : "");

			xValueLabel.setText(labels[4] + (worldOffset.x >= 0 ? labels[29] : "") + BooleanFormatter.format(worldOffset.x) + "");
			yValueLabel.setText(labels[47] + (worldOffset.y >= 0 ? labels[29] : "") + BooleanFormatter.format(worldOffset.y) + "");
			zValueLabel.setText(labels[82] + (worldOffset.z >= 0 ? labels[29] : "") + BooleanFormatter.format(worldOffset.z) + "");

			if ((item != null) && (item.getShape() != null))
				shapeCombo.setSelectedItem(item.getShape().getName());
		}
	}

	/**
	 * innerPanel holds the name, layer and group rows; the check box toggles the AdvancedPanel
	 * that holds duration, membership, position and shape widgets.
	 */
	protected void buildPanels() {

		innerPanel = new JPanel();
		innerPanel.setLayout(new MigLayout("", labels[66], labels[18]));

		this.add(innerPanel, labels[49]);

		checkBox = new JCheckBox(labels[67]);
		add(checkBox, labels[80]);

		checkBox.addActionListener(new AdvancedToggleListener(this));

		buttonPanel = new AdvancedPanel(this);

		buttonPanel.setLayout(new MigLayout("", labels[57], labels[48]));

		// Must run before setFieldsEnabled: buildLayerCombo sets selectedLayer, which
		// buildShapeWidgets and buildCoordinateFields read.
		addTopSections();

		setFieldsEnabled(true);
		validate();
		// Asks Swing to repaint within 50 milliseconds after the layout is validated.
		repaint(50);
	}

	private void addNameField() {
		final JLabel label = new JLabel(labels[41]);
		innerPanel.add(label, labels[62]);

		nameField = new JTextField();
		nameField.setText(item != null ? item.getName() : "");
		nameField.setColumns(10);
		innerPanel.add(nameField, labels[23]);
	}

	private void addTopSections()
	{
		addNameField();
		addLayerSection();
		addGroupSection();

	}

	/**
	 * Despite its name this creates the buttonPanel widgets and sets their enabled state, so each
	 * call adds another set of components.
	 */
	private void setFieldsEnabled(final boolean enabled) {
		buildNameWidgets(enabled);
		buildGroupWidgets(enabled);
		buildPositionWidgets(enabled);
		buildButtons(enabled);
	}

	private void buildButtons(final boolean enabled) {
		final JLabel label_6 = new JLabel(labels[37]);
		label_6.setEnabled(enabled);
		buttonPanel.add(label_6, labels[42]);

		buildShapeWidgets(enabled);

		final JButton btnNewButton_1 = new JButton(labels[68]);

		btnNewButton_1.setEnabled(true);
		// Looks up the layer from the combo's current text at click time rather than using
		// selectedLayer; a name missing from the map passes null to toDataItem.
		btnNewButton_1.addActionListener(event -> {
			final String layerName = (String) layerCombo.getSelectedItem();
			final Layer3 layer = layersByName.get(layerName);
			final DataItem dataItem = BooleanFormatter.toDataItem(layer);
			model.getController().editShapes(dataItem, context);
		});
		// The earlier setEnabled(true) is overridden here, so the button's final state follows the
		// enabled argument.
		btnNewButton_1.setEnabled(enabled);
		buttonPanel.add(btnNewButton_1, labels[50]);
	}

	/**
	 * Builds the duration row: a text field that refreshFields fills and a combo over every
	 * TimeUnit2 value.
	 */
	private void buildNameWidgets(final boolean enabled) {
		final JLabel label_2 = new JLabel(labels[14]);
		label_2.setEnabled(enabled);
		buttonPanel.add(label_2, labels[44]);

		sizeField = new JTextField();
		sizeField.setEnabled(enabled);
		buttonPanel.add(sizeField, labels[1]);
		sizeField.setColumns(10);
		// Left empty until refreshFields runs; applyTo parses this text, and an empty or
		// non-numeric value throws NumberFormatException there.
		sizeField.setText("");

		unitCombo = new JComboBox(TimeUnit2.values());
		unitCombo.setEnabled(enabled);
		buttonPanel.add(unitCombo, labels[5]);
	}

	private void addGroupSection() {

		final JLabel label_4 = new JLabel(labels[72]);
		innerPanel.add(label_4, labels[54]);

		buildGroupCombo();

		final JButton addRemoveGroup = new JButton(labels[25]);
		// The frame is built with selectedGroup as it is at click time, which is null when the
		// group combo is empty.
		addRemoveGroup.addActionListener(event -> new EntryListFrame(model, selectedGroup).setVisible(true));
		innerPanel.add(addRemoveGroup, labels[77]);

	}

	private void buildGroupWidgets(final boolean enabled) {
		// Without memberships groupCheck stays null, and applyTo then skips membership
		// synchronisation.
		if (item.getMemberships().size() == 0)
			return;

		groupCheck = new JCheckBox(labels[60]);

		final JButton createSy3DButton = new JButton(labels[45]);
		createSy3DButton.setEnabled(false);

		if (!item.getMemberships().isEmpty()) {
			createSy3DButton.setEnabled(true);
			groupCheck.setSelected(true);
		}

		// Keeps the dialog button enabled only while the check box is selected.
		groupCheck.addActionListener(event -> {
			JCheckBox box = (JCheckBox) event.getSource();
			createSy3DButton.setEnabled(box.isSelected());
		});

		groupCheck.setEnabled(enabled);

		buttonPanel.add(groupCheck, labels[27]);

		createSy3DButton.addActionListener(event -> {

			groupDialog.setVisible(true);
			groupDialog.pack();
		});

		buttonPanel.add(createSy3DButton, labels[11]);
	}

	private void buildPositionWidgets(final boolean enabled) {
		final JLabel label_5 = new JLabel(labels[17]);
		label_5.setEnabled(enabled);
		buttonPanel.add(label_5, labels[51]);

		buildCoordinateFields(enabled);

		final JButton btnNewButton = new JButton(labels[59]);

		// Converts the current display position back to model coordinates without subtracting
		// originOffset, unlike applyTo.
		btnNewButton.addActionListener(event -> {
			final GeoPoint geo = Session.getInstance().getConfig().fromDisplay(position.x, position.y, position.z, true);

			final Matrix4 transform = new Matrix4();
			transform.setIdentity();


			final Settings6[] saved4 = CameraSequencePanel.getTokens();
			transform.m03 = (float) geo.x;

			transform.m13 = (float) geo.y;

			transform.m23 = (float) geo.z;

			// Rotation is taken from the layer's own transform as a quaternion, so only the
			// translation changes and the layer keeps its orientation.
			final PropertyMap data = selectedLayer.getProperties();
			final Matrix4 pose = BooleanFormatter.getTransform(data, selectedLayer);
			final Quaternion q = new Quaternion();
			pose.getRotationScale(q);
			transform.setRotation(q);

			final Settings6[] saved3 = saved4;

			// Passes false as the first flag, where the reset button and refreshPositions pass
			// true with an identity matrix.
			selectedLayer.applyTo(new Matrix(transform), data, false, true, true, true);

			// A DataItem layer is pushed to the controller and shown in the active view; with no
			// active view the handler stops there.
			if (selectedLayer instanceof DataItem) {
				model.getController().updateFeature((Feature2) selectedLayer);
				if (selection.getActiveView() == null) {
					return;
				}
				selection.showInView((DataItem) selectedLayer, selection.getActiveView(), null);
				if (saved3 != null) {
					return;
				}
			}

			if ((selectedLayer instanceof DataObject) && (selection.getActiveView() != null)) {
				selection.showInView((DataObject) selectedLayer, selection.getActiveView());
			}

		});
		buttonPanel.add(btnNewButton, labels[52]);
		btnNewButton.setEnabled(enabled);
	}

	private void addLayerSection()
	{
		final JLabel label_1 = new JLabel(labels[16]);
		innerPanel.add(label_1, labels[7]);

		buildLayerCombo();

		final JButton btnNewButton = new JButton(labels[26]);

		// Applies an identity matrix with the layer's stored properties, then updates and shows
		// the layer the same way as the position button but through the document controller.
		btnNewButton.addActionListener(event -> {
			final Settings6[] saved2 = CameraSequencePanel.getTokens();
			final PropertyMap data = layersById.get(selectedLayer.getId());

			final Settings6[] saved4 = saved2;

			final Matrix r = new Matrix();
			r.setIdentity();
			selectedLayer.applyTo(r, data, true, true, true, true);

			if (selectedLayer instanceof DataItem) {
				model.getController().updateFeature((Feature2) selectedLayer);
				if (model.getController().getActiveView() == null) {
					return;
				}
				model.getController().showInView((DataItem) selectedLayer, model.getController().getActiveView(), null);
				if (saved4 != null) {
					return;
				}
			}

			if ((selectedLayer instanceof DataObject) && (model.getController().getActiveView() != null)) {
				model.getController().showInView((DataObject) selectedLayer, model.getController().getActiveView());
			}

		});
		innerPanel.add(btnNewButton, labels[34]);

	}

	/**
	 * Writes the widget values back into the item this panel was built for.
	 */
	public void applyChanges() {
		applyTo(item);
	}

	/**
	 * All four numbers are parsed before the target is touched, so a NumberFormatException from
	 * any field leaves the target unchanged.
	 */
	public void applyTo(final Item2 target) {
		final String sizeText = sizeField.getText();
		final double sizeValue = Double.parseDouble(sizeText);
		final Settings6[] saved2 = CameraSequencePanel.getTokens();

		final TimeUnit2 unit = (TimeUnit2) unitCombo.getSelectedItem();
		// The converted duration is cast to long, which drops any fractional part.
		final long millis = (long) TimeUnit2.convert(Double.valueOf(sizeValue), unit);

		final String xText = xField.getText();
		final float x = Float.parseFloat(xText);

		final String yText = yField.getText();
		final float y = Float.parseFloat(yText);

		final String zText = zField.getText();

		final float z = Float.parseFloat(zText);

		final Config2 settings = Session
				.getInstance().getConfig();

		// The typed coordinates are made relative to originOffset before conversion; e.g. an x
		// field of 12.5 with originOffset.x 2.5 converts 10.0.
		final GeoPoint geo = settings.fromDisplay(x - originOffset.x, y
				- originOffset.y, z - originOffset.z, true);

		// The new pose is an identity matrix with only the translation set, so any rotation the
		// item's pose had is replaced.
		final Matrix4 transform = new Matrix4();
		transform.setIdentity();
		transform.m03 = (float) geo.x;
		transform.m13 = (float) geo.y;
		transform.m23 = (float) geo.z;

		final String shapeName = (String) shapeCombo.getSelectedItem();
		final Shape shape = shapesByName.get(shapeName);

		target.setName(nameField.getText());
		target.setLayer(selectedLayer);
		target.setGroup(selectedGroup);
		target.setDuration(millis);
		target.setPose(transform);

		final Settings6[] saved1 = saved2;

		Point3 localOffset = new Point3();
		// With no shape selected the local offset is the origin point.
		if (shape != null)
			localOffset = new Point3(shape.getOrigin());

		target.setLocalOffset(new GeoPoint(localOffset.x, localOffset.y,
				localOffset.z));


		target.setShape(shape);

		// Properties are looked up by the selected layer's id, so selectedLayer must be one of the
		// layers in layersById.
		target.setProperties(layersById.get(selectedLayer.getId()));
		target.setReference(selectedLayer.resolveReference(item.getReference()));

		// Membership sync runs only when the check box exists and is selected; it drops
		// memberships missing from the dialog, adds newly chosen ones, updates both sides of each
		// link and then commits.
		if ((groupCheck != null) && (groupCheck.isSelected())) {
			final ArrayList selections = groupDialog.getEntries();

			// without tokens the first entry is taken before hasNext() is checked
			final Iterator memberships = new ArrayList(target.getMemberships()).iterator();
			for (boolean unchecked = saved1 == null; unchecked || memberships.hasNext();) {
				unchecked = false;
				final Entity entity = (Entity) memberships.next();
				if (!selections.contains(entity)) {
					entity.removeMember(target);
					target.removeMembership(entity);
				}
			}

			final Iterator selected = selections.iterator();
			for (boolean unchecked = saved1 == null; unchecked || selected.hasNext();) {
				unchecked = false;
				final Item2 sibling = (Item2) selected.next();
				if (!target.getMemberships().contains(sibling)) {
					target.addMembership((Entity) sibling);
					sibling.addMember(target);
				}
			}

			target.commitMemberships();
		}

		// Refreshes the target's container in the document so other views pick up the edit.
		if (target != null)
			this.model.refresh((Group2) target.getContainer());
	}

	/**
	 * Fills the shape combo from the data item behind selectedLayer; the map is not cleared first
	 * because this runs once while the panel is built.
	 */
	private void buildShapeWidgets(final boolean enabled) {
		final Settings6[] saved = CameraSequencePanel.getTokens();
		final DataItem donor = BooleanFormatter.toDataItem(selectedLayer);

		List<Shape> shapes = null;
		final Settings6[] saved1 = saved;

		if (donor != null)
			shapes = donor.getShapes();

		String[] shapeNames = null;

		if (shapes != null) {
			shapeNames = new String[shapes.size()];

			// without tokens the first entry is read before the size check
			boolean unchecked = saved1 == null;
			for (int m = 0; unchecked || m < shapes.size(); m++) {
				unchecked = false;
				final Shape shape = shapes.get(m);
				shapeNames[m] = shape.getName();
				shapesByName.put(shape.getName(), shape);
			}
		}

		// With no shapes, or no data item, an empty combo is added in the same layout slot.
		if ((shapeNames != null) && (shapeNames.length > 0)) {
			shapeCombo = new JComboBox(shapeNames);

			if (saved1 != null) {
				shapeCombo.setEnabled(enabled);
				buttonPanel.add(shapeCombo, labels[43]);
				return;
			}
		}

		shapeCombo = new JComboBox();

		shapeCombo.setEnabled(enabled);
		buttonPanel.add(shapeCombo, labels[43]);
	}

	/**
	 * Each field gets a change listener that parses its text, stores it in position and recomputes
	 * worldOffset for that axis, so non-numeric text throws inside the listener.
	 */
	private void buildCoordinateFields(final boolean enabled) {
		xField = new JTextField();
		xField.setEnabled(enabled);
		buttonPanel.add(xField, labels[10]);
		xField.setColumns(10);
		// Initial text is written only when a layer is selected; otherwise the field stays empty
		// until refreshFields or a layer selection fills it.
		xField.setText(selectedLayer != null ? "" + BooleanFormatter.format(position.x) : "");

		final ChangeListener xListener = event -> {
			position.x = Float.parseFloat(xField.getText());
			worldOffset.x = position.x - originOffset.x;
			xValueLabel.setText(labels[63] + (worldOffset.x >= 0 ? labels[29] : "") + BooleanFormatter.format(worldOffset.x) + "");
		};
		Bindings.onChange(xField, xListener);

		xValueLabel = new JLabel(labels[31] + (worldOffset.x >= 0 ? labels[29] : "") + BooleanFormatter.format(worldOffset.x) + "");
		xValueLabel.setEnabled(enabled);
		buttonPanel.add(xValueLabel, labels[6]);

		yField = new JTextField();
		yField.setEnabled(enabled);
		buttonPanel.add(yField, labels[64]);
		yField.setColumns(10);
		yField.setText(selectedLayer != null ? "" + BooleanFormatter.format(position.y) : "");

		final ChangeListener yListener = event -> {
			position.y = Float.parseFloat(yField.getText());

			worldOffset.y = position.y - originOffset.y;
			yValueLabel.setText(labels[33] + (worldOffset.y >= 0 ? labels[29] : "") + BooleanFormatter.format(worldOffset.y) + "");
		};
		Bindings.onChange(yField, yListener);

		yValueLabel = new JLabel(labels[53] + (worldOffset.y >= 0 ? labels[29] : "") + BooleanFormatter.format(worldOffset.y) + "");
		yValueLabel.setEnabled(enabled);
		buttonPanel.add(yValueLabel, labels[69]);

		zField = new JTextField();
		zField.setEnabled(enabled);
		buttonPanel.add(zField, labels[71]);
		zField.setColumns(10);
		zField.setText(selectedLayer != null ? "" + BooleanFormatter.format(position.z) : "");

		final ChangeListener zListener = event -> {
			position.z = Float.parseFloat(zField.getText());

			worldOffset.z = position.z - originOffset.z;
			zValueLabel.setText(labels[0] + (worldOffset.z >= 0 ? labels[76] : "") + BooleanFormatter.format(worldOffset.z) + "");
		};
		Bindings.onChange(zField, zListener);

		zValueLabel = new JLabel(labels[24] + (worldOffset.z >= 0 ? labels[29] : "") + BooleanFormatter.format(worldOffset.z) + "");
		zValueLabel.setEnabled(enabled);
		buttonPanel.add(zValueLabel, labels[79]);
	}

	/**
	 * Builds the group combo from the document's tracks and fills groupsByName by name.
	 */
	private void buildGroupCombo() {
		final Settings6[] saved1 = CameraSequencePanel.getTokens();

		final ArrayList<Group> groups = model.getTracks();
		String[] groupNames = null;
		final Settings6[] saved2 = saved1;

		if (groups != null) {
			groupNames = new String[groups.size()];

			// without tokens the first entry is read before the size check
			boolean unchecked = saved2 == null;
			for (int m = 0; unchecked || m < groups.size(); m++) {
				unchecked = false;
				final Group group = groups.get(m);
				groupNames[m] = group.getName();
				this.groupsByName.put(group.getName(), group);
			}
		}

		if ((groupNames != null) && (groupNames.length > 0)) {
			groupCombo = new JComboBox(groupNames);
			if (saved2 == null)
				groupCombo = new JComboBox();
		} else {
			groupCombo = new JComboBox();
		}

		// An empty combo returns null here and HashMap.get(null) returns null, so selectedGroup
		// starts null.
		final String groupName = (String) groupCombo.getSelectedItem();
		selectedGroup = groupsByName.get(groupName);

		// Keeps selectedGroup in step with each later selection in the combo.
		groupCombo.addActionListener(event -> {
			final String groupName1 = (String) groupCombo.getSelectedItem();
			selectedGroup = groupsByName.get(groupName1);
		});

		innerPanel.add(groupCombo, labels[2]);
	}

	/**
	 * Builds the layer combo from model.getLayers(), fills both layer maps and picks the first
	 * layer as selectedLayer.
	 */
	private void buildLayerCombo()
	{

		final Settings6[] saved3 = CameraSequencePanel.getTokens();
		this.layerList = model.getLayers();
		final Settings6[] saved4 = saved3;

		String[] layerNames = null;

		if (this.layerList != null) {
			layerNames = new String[this.layerList.size()];

			// without tokens the first entry is read before the size check
			boolean unchecked = saved4 == null;
			for (int k = 0; unchecked || k < this.layerList.size(); k++)
			{
				unchecked = false;
				final Layer3 layer = this.layerList.get(k);
				layerNames[k] = layer.getName();
				this.layersByName.put(layer.getName(), layer);
				this.layersById.put(layer.getId(), layer.getProperties());
			}
		}

		if ((layerNames != null) && (layerNames.length > 0)) {
			layerCombo = new JComboBox(layerNames);
			if (saved4 == null)
				layerCombo = new JComboBox();
		} else {
			layerCombo = new JComboBox();
		}

		innerPanel.add(layerCombo, labels[28]);
		final String layerName = (String) layerCombo.getSelectedItem();
		selectedLayer = layersByName.get(layerName);

		// A new layer selection renames the name field, reloads the position fields from the
		// layer's matrix and swaps in that layer's shapes.
		layerCombo
				.addActionListener(event -> {
					final Settings6[] saved = CameraSequencePanel.getTokens();
					final String layerName1 = (String) layerCombo.getSelectedItem();
					selectedLayer = layersByName
							.get(layerName1);
					final Settings6[] saved1 = saved;
					nameField.setText(selectedLayer != null ? selectedLayer
							.getName() : "");

					Matrix4 pose = selectedLayer.getMatrix();

					final Config2 settings = Session
							.getInstance().getConfig();

					// When the layer has no matrix, position keeps its previous values, so the
					// fields repeat the last coordinates.
					if (pose != null)
						position = settings
								.toDisplay(pose.getM03(),
										pose.getM13(),
										pose.getM23(), true);

					xField.setText(selectedLayer != null ? "" + BooleanFormatter.format(position.x) : "");
					yField.setText(selectedLayer != null ? "" + BooleanFormatter.format(position.y) : "");
					zField.setText(selectedLayer != null ? "" + BooleanFormatter.format(position.z) : "");

					final DataItem donor = BooleanFormatter.toDataItem(selectedLayer);

					List<Shape> shapes = null;

					if (donor != null)
						shapes = donor.getShapes();

					String[] shapeNames = new String[0];

					// Cleared so shapes of the previously selected layer can no longer be resolved
					// by applyTo.
					this.shapesByName.clear();

					if (shapes != null) {
						shapeNames = new String[shapes.size()];

						boolean unchecked = saved1 == null;
						for (int i = 0; unchecked || i < shapes
								.size(); i++) {
							unchecked = false;
							final Shape shape = shapes
									.get(i);
							shapeNames[i] = shape
									.getName();
							this.shapesByName
									.put(shape.getName(),
											shape);
						}
					}

					// Replacing the model updates the combo in place, so its slot in the layout is
					// kept.
					shapeCombo.setModel(new DefaultComboBoxModel(
							shapeNames));
				});
	}

	/**
	 * Concatenates a fixed sequence of entries from the string table in order.
	 */
	public String getDescription() {
		CameraSequencePanel.getTokens();
		final String prefix = labels[75];
		String value = labels[9];
		value = value + labels[70];

		if (prefix != null)
			value = value + labels[12] + prefix + labels[46];

		value = value + labels[21];
		value = value + labels[35];
		value = value + labels[81];
		value = value + labels[73];
		value = value + labels[74];
		value = value + labels[3];
		value = value + labels[40];
		value = value + labels[32];
		value = value + labels[55];
		value = value + labels[19];
		value = value + labels[22];
		value = value + labels[32];
		value = value + labels[61];
		value = value + labels[78];
		value = value + labels[13];
		value = value + labels[32];
		value = value + labels[65];
		value = value + labels[36];
		value = value + labels[32];
		value = value + labels[15];
		value = value + labels[39];

		// Reading the description also installs a four-slot token array when Settings6 reports no
		// current settings.
		if (Settings6.getCurrent() == null)
			CameraSequencePanel.setTokens(new Settings6[4]);

		return value;
	}

	/**
	 * Re-applies an identity matrix with each layer's stored properties to every layer in
	 * layerList; layerList must already be set by buildLayerCombo or refreshLayerCombo.
	 */
	public void refreshPositions() {
		final Settings6[] saved = CameraSequencePanel.getTokens();

		// without tokens the first entry is read before the size check
		boolean unchecked = saved == null;
		for (int k = 0; unchecked || k < this.layerList.size(); k++) {
			unchecked = false;
			final Layer3 entity = this.layerList.get(k);
			final PropertyMap config = this.layersById.get(entity.getId());

			final Matrix r = new Matrix();
			r.setIdentity();
			entity.applyTo(r, config, true, true, true, true);
		}
	}

	/**
	 * Rebuilds both layer maps from a fresh layer list and then restores the previously selected
	 * name.
	 */
	private void refreshLayerCombo() {
		final Settings6[] saved1 = CameraSequencePanel.getTokens();

		this.layerList = model.getLayers();
		final Settings6[] saved2 = saved1;

		String[] layerNames = null;

		this.layersByName.clear();
		this.layersById.clear();

		if (this.layerList != null) {
			layerNames = new String[this.layerList.size()];

			boolean unchecked = saved2 == null;
			for (int k = 0; unchecked || k < this.layerList.size(); k++) {
				unchecked = false;
				final Layer3 layer = this.layerList.get(k);
				layerNames[k] = layer.getName();
				this.layersByName.put(layer.getName(), layer);
				this.layersById.put(layer.getId(), layer.getProperties());
			}
		}

		final String selectedLayerName = (String) layerCombo.getSelectedItem();

		layerCombo.setModel(new DefaultComboBoxModel(layerNames));
		// A name no longer in the list leaves the selection unchanged; a match fires the combo's
		// action listener, which reloads position and shapes.
		layerCombo.setSelectedItem(selectedLayerName);
	}

	/**
	 * Rebuilds groupsByName from the current tracks and restores the previous group selection by
	 * name.
	 */
	private void refreshGroupCombo() {
		String[] groupNames = null;

		final ArrayList<Group> groups = model.getTracks();
		final Settings6[] saved1 = CameraSequencePanel.getTokens();
		final Settings6[] saved2 = saved1;

		this.groupsByName.clear();

		if (groups != null) {
			groupNames = new String[groups.size()];

			boolean unchecked = saved2 == null;
			for (int m = 0; unchecked || m < groups.size(); m++) {
				unchecked = false;
				final Group group = groups.get(m);
				groupNames[m] = group.getName();
				this.groupsByName.put(group.getName(), group);
			}
		}
		final String selectedGroupName = (String) groupCombo.getSelectedItem();

		groupCombo.setModel(new DefaultComboBoxModel(groupNames));
		groupCombo.setSelectedItem(selectedGroupName);
	}

	/**
	 * Reacts only when the event's data item is the same object as selectedLayer, then shows that
	 * layer's world translation in the fields.
	 */
	@Override
	public void onNodeSelected(final ModelEvent2 event) {
		final Document3 document = (Document3) event.getProperty(labels[30]);
		final DataItem dataItem = (DataItem) event.getProperty(labels[8]);

		if (selectedLayer == dataItem) {
			final Matrix4 pose = selectedLayer.getWorldMatrix();
			position = Session.getInstance().getConfig().toDisplay
				(pose.getM03(),
					pose.getM13(), pose.getM23(),
					true);

			xField.setText(BooleanFormatter.format(position.x) + "");
			yField.setText(BooleanFormatter.format(position.y) + "");
			zField.setText(BooleanFormatter.format(position.z) + "");
		}
	}

	@Override
	public void onDocumentOpened(final ModelEvent2 event) {
	}

	@Override
	public void onDocumentClosed(final ModelEvent2 event) {
	}

	@Override
	public void onDocumentSaved(final ModelEvent2 event) {
	}

	@Override
	public void onNodeAdded(final ModelEvent2 event) {
	}

	@Override
	public void onNodeDeselected(final ModelEvent2 event) {
	}

	@Override
	public void onNodeRemoved(final ModelEvent2 event) {
	}

	@Override
	public void onNodeRenamed(final ModelEvent2 event) {
	}

	@Override
	public void onNodeMoved(final ModelEvent2 event) {
	}

	@Override
	public void onNodeExpanded(final ModelEvent2 event) {
	}

	@Override
	public void onNodeCollapsed(final ModelEvent2 event) {
	}

	@Override
	public void onSelectionCleared(final ModelEvent2 event) {
	}

	/**
	 * Adding or removing a group rebuilds the group combo; the other model events are ignored
	 * here.
	 */
	@Override
	public void onGroupAdded(final ModelEvent2 event) {
		refreshGroupCombo();
	}

	@Override
	public void onGroupChanged(final ModelEvent2 event) {
	}

	@Override
	public void onGroupRemoved(final ModelEvent2 event) {
		refreshGroupCombo();
	}

	/**
	 * Adding or removing a layer rebuilds the layer combo and both layer maps.
	 */
	@Override
	public void onLayerAdded(final ModelEvent2 event) {
		refreshLayerCombo();
	}

	@Override
	public void onLayerChanged(final ModelEvent2 event) {
	}

	@Override
	public void onLayerRemoved(final ModelEvent2 event) {
		refreshLayerCombo();
	}

	@Override
	public void onViewChanged(final ModelEvent2 event) {
	}

	@Override
	public void onViewAdded(final ModelEvent2 event) {
	}

	@Override
	public void onViewRemoved(final ModelEvent2 event) {
	}

	@Override
	public void onRefreshRequested(final ModelEvent2 event) {
	}

	@Override
	public void onModelReset(final ModelEvent2 event) {
	}

	@Override
	public void onPositionStarted(final PositionEvent event) {
	}

	@Override
	public void onPositionMoved(final PositionEvent event) {
	}

	@Override
	public void onPositionCancelled(final PositionEvent event) {
	}

	@Override
	public void onPositionHovered(final PositionEvent event) {
	}

	@Override
	public void onPositionCleared(final PositionEvent event) {
	}

	/**
	 * Replaces the origin with the committed point and shows origin plus worldOffset, so the
	 * offsets stay fixed; e.g. origin (1, 2, 3) with offset (10, 0, -1) shows 11, 2, 2.
	 */
	@Override
	public void onPositionCommitted(final PositionEvent event) {
		originOffset = ((GeoPoint) event.getProperty(labels[38]));
		xField.setText(BooleanFormatter.format(originOffset.x + worldOffset.x) + "");
		yField.setText(BooleanFormatter.format(originOffset.y + worldOffset.y) + "");
		zField.setText(BooleanFormatter.format(originOffset.z + worldOffset.z) + "");
	}

	/**
	 * Translates the change kind through changeKindTable; only code 32, mapped from
	 * SPECIFIC_DATA_MODIFIED, rebuilds the shape list.
	 */
	public void onChange(ChangeEvent2 e) {
		final Settings6[] saved = CameraSequencePanel.getTokens();
		switch (changeKindTable()[e.getKind().ordinal()]) {
		case 32:
			final DataItem dataItem = e.getDataItem();
			List<Shape> shapes = null;

			if (selectedLayer instanceof DataItem) {
				final DataItem donor = (DataItem) selectedLayer;
				// Shapes are read only when the event carries a data item; otherwise the list
				// stays null and the combo is emptied.
				if (dataItem != null) {
					shapes = donor.getShapes();
				}

			} else if (selectedLayer instanceof DataObject) {
				final DataObject donor = (DataObject) selectedLayer;
				final DataItem dataItem2 = donor.getDataItem();
				if (dataItem != null) {
					shapes = dataItem2.getShapes();
				}

			}

			String[] shapeNames = new String[0];

			shapesByName.clear();

			if (shapes != null) {
				shapeNames = new String[shapes.size()];

				boolean unchecked = saved == null;
				for (int i = 0; unchecked || i < shapes.size(); i++) {
					unchecked = false;
					final Shape shape = shapes.get(i);
					shapeNames[i] = shape.getName();
					shapesByName.put(shape.getName(), shape);
				}
			}

			shapeCombo.setModel(new DefaultComboBoxModel(shapeNames));

			break;
		default:
			break;
		}
	}

	/**
	 * Builds once and caches a table from ChangeKind ordinals to fixed codes; kinds not listed
	 * keep 0, which matches no case in onChange.
	 */
	static int[] changeKindTable() {
		try {
			// A NoSuchFieldError from reading the cache is rethrown through toThrow.
			final int[] cached = dispatchTable;
			if (cached != null)
				return cached;
		} catch (final NoSuchFieldError error) {
			throw toThrow(error);
		}

		final int[] table = new int[ChangeKind.values().length];
		// Each assignment has its own try, so a constant missing from the ChangeKind class loaded
		// at run time leaves only its slot at 0 while the rest are still filled.
		try {
			table[ChangeKind.APPEARANCE_MODIFIED.ordinal()] = 17;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.ATTACHED_FILE_MODIFIED.ordinal()] = 23;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.COMMENTS_MODIFIED.ordinal()] = 11;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.CONSTITUANT_MODIFIED.ordinal()] = 14;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.CREATE_MODE_TERMINATED.ordinal()] = 22;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.CREATOR_ID_MODIFIED.ordinal()] = 7;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.DATE_LAST_MODIFIED.ordinal()] = 8;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.DISPLAY_DISTANCE_THRESHOLD_MODIFIED.ordinal()] = 25;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.DISPLAY_OVERLAY_COMMENTS_MODIFIED.ordinal()] = 27;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.DISPLAY_OVERLAY_NAME_MODIFIED.ordinal()] = 26;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.DRAWN_ON_3D_MODIFIED.ordinal()] = 24;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.DRAWN_ON_POV_MODIFIED.ordinal()] = 2;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.DRAWN_ON_TOP_VIEW_MODIFIED.ordinal()] = 1;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.GROUPS_REMOVED.ordinal()] = 45;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.GROUP_ACTIVE_MODIFIED.ordinal()] = 41;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.GROUP_ADDED.ordinal()] = 37;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.GROUP_COLOR_MODIFIED.ordinal()] = 42;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.GROUP_DRAWN_MODIFIED.ordinal()] = 43;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.GROUP_MODIFIED.ordinal()] = 39;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.GROUP_MODIFIED_LIGHT.ordinal()] = 44;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.GROUP_REMOVED.ordinal()] = 38;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.GROUP_SELECTION_MODIFIED.ordinal()] = 40;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.HYPERLINK_MODIFIED.ordinal()] = 12;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.IS_PICKING_CONTRIBUTOR_MODIFIED.ordinal()] = 3;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.ITEM_ADDED.ordinal()] = 33;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.ITEM_DELETED.ordinal()] = 19;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.ITEM_GROUP_MODIFIED.ordinal()] = 10;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.ITEM_MODIFIED.ordinal()] = 36;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.ITEM_MOVED.ordinal()] = 35;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.ITEM_REMOVED.ordinal()] = 34;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.MATRIX_MODIFIED.ordinal()] = 28;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.METADATA_SET_MODIFIED.ordinal()] = 29;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.NAME_MODIFIED.ordinal()] = 9;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.PICKING_CONTRIBUTOR_MODIFIED.ordinal()] = 16;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.RECALCULATE_OVERLAY_SHAPE.ordinal()] = 31;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.RECALCULATE_SHAPE.ordinal()] = 30;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.SELECTED_VERTEX_INDEX_MODIFIED.ordinal()] = 13;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.SITE_STRUCTURE_NODE_PATH_MODIFIED.ordinal()] = 5;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.SPECIFIC_DATA_MODIFIED.ordinal()] = 32;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.SRC_LOCATOR_ACQUISITION_KEY_MODIFIED.ordinal()] = 6;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.SRC_LOCATOR_NAME_MODIFIED.ordinal()] = 4;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.STRUCTURE_MODIFIED.ordinal()] = 15;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.STRUCTURE_RESET.ordinal()] = 46;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.TRANSPARENCY_MODIFIED.ordinal()] = 18;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.UNDEFINED.ordinal()] = 47;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.VERTEX_INSERTED.ordinal()] = 20;
		} catch (final NoSuchFieldError ignored) {
		}
		try {
			table[ChangeKind.VERTEX_REMOVED.ordinal()] = 21;
		} catch (final NoSuchFieldError ignored) {
		}
		// Two threads may build the table at once; both produce the same contents, and the last
		// write is kept.
		dispatchTable = table;
		return table;
	}

	/**
	 * Returns its argument so the caller can write a throw statement with it.
	 */
	private static NoSuchFieldError toThrow(
			final NoSuchFieldError error)
	{
		return error;
	}
}
