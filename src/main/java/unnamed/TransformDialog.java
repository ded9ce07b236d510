/*
 * Builds an always-on-top Swing window that moves a selected scene item with sliders and pushes
 * the resulting matrix down the item's child tree. The constructor lays out nested MigLayout
 * panels and creates one slider for each enabled and visible parameter, plus a time slider when a
 * timeline exists. It then calls resetSliders, which centres every slider and runs applyTransform
 * once. applyTransform turns the shared offset, baseValue and origin fields into a slider matrix,
 * applies it to the selected layer and recurses through applyToChildren, while the listener
 * objects receive this dialog so they can drive it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ranges.Matrix;
import ranges.Matrix4;
import ranges.Vector3;
import ranges.Vector32;

public class TransformDialog extends JFrame {

	private JPanel rootPanel;
	private JPanel mainPanel;
	private JPanel buttonPanel = null;
	private JPanel sliderPanel;
	private JPanel timePanel;
	Layer3 selectedItem = null;
	Document3 workspace = null;
	Item2 sceneNode = null;
	/**
	 * Translation read by applyTransform and zeroed by resetSliders.
	 */
	Vector3 offset = new Vector3();
	/**
	 * Set by addParamSlider to the starting midpoint of the slider whose parameter name matches
	 * the corresponding label.
	 */
	double valueX = 0;
	double valueY = 0;
	double valueZ = 0;
	Vector3 origin = VectorMath.defaultVector();
	/**
	 * Passed as the fourth argument of AngleUtil.buildTransform and zeroed on reset.
	 */
	double baseValue = 0;
	double extentX = 0;
	double extentY = 0;
	double extentZ = 0;
	private JSlider xSlider;
	private JSlider ySlider;
	private JSlider zSlider;
	private JSlider pitchSlider;
	private JSlider yawSlider;
	private JSlider rollSlider;
	private JSlider timeSlider;
	/**
	 * Holds 33 strings used both as visible text and as MigLayout constraints; the static
	 * initializer fills it at class load, before any constructor can read it.
	 */
	private static final String[] labels;

	/**
	 * Create the frame.
	 */
	public TransformDialog(final MainWindow2 controller, final Item2 selected) {
		// With a null selection the constructor returns before any sizing or layout, leaving an
		// empty, unconfigured frame.
		if (selected == null) return;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 100, 700, 300);
		setPreferredSize(new Dimension(700, 700));

		rootPanel = new JPanel();
		rootPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(rootPanel);
		rootPanel.setLayout(new MigLayout("", labels[16], labels[19]));
		setAlwaysOnTop(true);
		// The workspace is needed later by the apply button to reach the model and its current
		// selection.
		workspace = controller.getController();
		sceneNode = selected;
		selectedItem = sceneNode.getLayer();
		if (selectedItem == null) return;
		if (sceneNode == null) return;

		mainPanel = new JPanel();
		mainPanel.setLayout(new MigLayout("", labels[8], labels[6]));
		rootPanel.add(mainPanel, labels[26]);

		buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("", labels[8], labels[23]));
		buttonPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[1], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		mainPanel.add(buttonPanel, labels[5]);

		JLabel nameLabel = new JLabel(labels[0]);
		buttonPanel.add(nameLabel, labels[30]);
		JLabel valueLabel = new JLabel(selectedItem.getName());
		buttonPanel.add(valueLabel, labels[20]);

		JButton applyButton = new JButton(labels[2]);
		// Applies the layer's own properties to an identity matrix, then re-parents a DataItem
		// under the model's current selection by removing and re-adding it in that order, and
		// attaches a DataObject to that selection; with no selection the model is left unchanged.
		applyButton.addActionListener( (ActionEvent e) -> {
            Matrix totalTransform = new Matrix();
            Settings6[] configs = BookingWindow.getConfig();
            totalTransform.setIdentity();
            selectedItem.applyTo(totalTransform, selectedItem.getProperties(), true, true, true, true);
            if (selectedItem instanceof DataItem) {
                if (workspace.getModel().getSelected() == null)
                    return;
                workspace.getModel().removeFeature((ActorBase2) selectedItem);
                workspace.getModel().addItem((DataItem) selectedItem, workspace.getModel().getSelected(), null);
                if (configs == null)
                    return;
            }
            if ((selectedItem instanceof DataObject) && (workspace.getModel().getSelected() != null))
                workspace.getModel().attach((DataObject) selectedItem, workspace.getModel().getSelected());
        });

		buttonPanel.add(applyButton, labels[28]);

		JButton resetButton = new JButton(labels[15]);
		resetButton.addActionListener( (ActionEvent e) -> {
            resetSliders();
        });
		buttonPanel.add(resetButton, labels[9]);

		sliderPanel = new JPanel();
		sliderPanel.setLayout(new MigLayout("", labels[8], labels[23]));
		sliderPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[14], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		mainPanel.add(sliderPanel, labels[3]);

		ComponentValue xParam = sceneNode.getParameters().x;
		ComponentValue yParam = sceneNode.getParameters().y;
		ComponentValue zParam = sceneNode.getParameters().z;
		ComponentValue pitchParam = sceneNode.getParameters().pitch;
		ComponentValue yawParam = sceneNode.getParameters().yaw;
		ComponentValue rollParam = sceneNode.getParameters().roll;
		// Shared row counter: it is only advanced when a slider is actually created, so skipped
		// parameters leave no empty rows in the grid.
		ProgressCounter sliderCount = new ProgressCounter(0);

		// A null return means the parameter is disabled or hidden; resetSliders checks every
		// slider for null.
		xSlider = addParamSlider(xParam, sliderCount);
		ySlider = addParamSlider(yParam, sliderCount);
		zSlider = addParamSlider(zParam, sliderCount);
		pitchSlider = addParamSlider(pitchParam, sliderCount);
		yawSlider = addParamSlider(yawParam, sliderCount);
		rollSlider = addParamSlider(rollParam, sliderCount);

		timePanel = new JPanel();
		timePanel.setLayout(new MigLayout("", labels[8], labels[23]));
		timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[18], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		mainPanel.add(timePanel, labels[27]);
		// Sheet properties are applied before the time slider is built.
		if (sceneNode.getTimeline() != null) {
            PropertyMap sheetProps = sceneNode.getSheetProperties();
            sceneNode.applyProperties(sheetProps);
            timeSlider = createTimeSlider();
        }
		sceneNode.updateView();
		if (sceneNode.getTimeline() != null)
            sceneNode.updateTimeline();
		// Running reset last applies the initial transform once the sliders exist.
		resetSliders();
	}

	/**
	 * Centres each slider with integer division, for example min -50 and max 150 give 50, while -5
	 * and 0 give -2 because Java truncates toward zero. Value changes fire the sliders' change
	 * listeners before the final applyTransform.
	 */
	private void resetSliders() {
		offset.set(0, 0, 0);
		baseValue = 0;
		if (xSlider != null) xSlider.setValue((xSlider.getMaximum() + xSlider.getMinimum()) / 2);
		if (ySlider != null) ySlider.setValue((ySlider.getMaximum() + ySlider.getMinimum()) / 2);
		if (zSlider != null) zSlider.setValue((zSlider.getMaximum() + zSlider.getMinimum()) / 2);
		if (pitchSlider != null) pitchSlider.setValue((pitchSlider.getMaximum() + pitchSlider.getMinimum()) / 2);
		if (yawSlider != null) yawSlider.setValue((yawSlider.getMaximum() + yawSlider.getMinimum()) / 2);
		if (rollSlider != null) rollSlider.setValue((rollSlider.getMaximum() + rollSlider.getMinimum()) / 2);
		// Zero is the timeline's start, matching the slider's minimum.
		if (timeSlider != null) timeSlider.setValue(0);
		applyTransform(true, true);
	}

	/**
	 * The slider counts whole seconds from start to end. For example, 90,500 ms apart gives a
	 * range of 0 to 90 with ticks every 9, and the listener gets startTime to turn seconds back
	 * into absolute time.
	 */
	private JSlider createTimeSlider() {
		JSlider slider = null;
		JLabel timeLabel = new JLabel(labels[12]);
		timePanel.add(timeLabel, labels[5]);
		long startTime = sceneNode.getStartTime().getTimeInMillis();
		long duration = sceneNode.getEndTime().getTimeInMillis() - startTime;
		int end = (int) (duration / 1000);
		slider = new JSlider(JSlider.HORIZONTAL, 0, end, 0);
		slider.addChangeListener(new SeekSliderListener(this, startTime));
		slider.setMajorTickSpacing(end / 10);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		timePanel.add(slider, labels[11]);
		return slider;
	}

	/**
	 * Each created slider gets its label in one cell and the slider in the next, on the row given
	 * by sliderCount.
	 */
	private JSlider addParamSlider(ComponentValue parameter, ProgressCounter sliderCount) {
		Settings6[] configs = BookingWindow.getConfig();
		JSlider slider = null;
		if ((parameter.enabled) && (parameter.visible)) {
			JLabel l = new JLabel(parameter.name);
			sliderPanel.add(l, labels[32] + sliderCount.getValue() + labels[29]);
			// The cast applies to the sum before the division, so min -10.0 and max 25.0 give 15
			// and then 7.
			int value = (int) (parameter.min + parameter.max) / 2;
			slider = new JSlider(JSlider.HORIZONTAL, (int) parameter.min, (int) parameter.max, value);
			// When configs is non-null, a match does not leave the block, so the later name checks
			// still run.
			match: {
				if (parameter.name.equals(labels[7])) {
	                valueX = value;
	                if (configs == null)
	                    break match;
	            }
				if (parameter.name.equals(labels[4])) {
	                valueY = value;
	                if (configs == null)
	                    break match;
	            }
				if (parameter.name.equals(labels[17])) {
	                valueZ = value;
	                if (configs == null)
	                    break match;
	            }
				if (parameter.name.equals(labels[13])) {
	                extentX = value;
	                if (configs == null)
	                    break match;
	            }
				if (parameter.name.equals(labels[24])) {
	                extentY = value;
	                if (configs == null)
	                    break match;
	            }
				if (parameter.name.equals(labels[25]))
	                extentZ = value;
			}
			// The listener gets the starting midpoint, presumably as its reference value, together
			// with the parameter.
			slider.addChangeListener(new ParamChangeListener(this, value, parameter));
			// A fractional step is truncated, so a step below 1 becomes a spacing of 0.
			slider.setMajorTickSpacing((int) parameter.step);
			slider.setPaintTicks(true);
			slider.setPaintLabels(true);
			// The constraint string is built from the labels around the current row index.
			sliderPanel.add(slider, labels[31] + sliderCount.getValue() + labels[22]);
			sliderCount.setValue(sliderCount.getValue() + 1);
		}
		return slider;
	}

	/**
	 * applyToSelectedItem picks the scene node's sheet properties over the layer's own properties,
	 * and transformChildren is passed on to every applyTo call.
	 */
	void applyTransform(boolean transformChildren, boolean applyToSelectedItem) {
		Config2 bm = Session.getInstance().getConfig();
		Vector3 translation = bm.convert(offset, true);
		Vector3 scale = new Vector3(1.0, 1.0, 1.0);
		// The unit scale goes through the same conversion as the offset, and taking absolute
		// values keeps a sign flip in that conversion from mirroring the item.
		scale = bm.convert(scale, true);
		scale.x = Math.abs(scale.x);
		scale.y = Math.abs(scale.y);
		scale.z = Math.abs(scale.z);
		Matrix sliderTransform = null;
		Matrix4 origTransform = new Matrix4();
		// An identity matrix, so its m03, m13 and m23 entries passed below are all zero.
		origTransform.setIdentity();
		sliderTransform = AngleUtil.buildTransform(translation.x, translation.y, translation.z, baseValue, origin.x, origin.y, origin.z, origTransform.m03, origTransform.m13, origTransform.m23, scale.x, scale.y, scale.z);
		Matrix parentTransform = null;
		PropertyMap props = applyToSelectedItem ? sceneNode.getSheetProperties() : selectedItem.getProperties();
		selectedItem.applyTo(sliderTransform, props, true, true, transformChildren, true);
		// The parent matrix is read from props after the applyTo call above.
		parentTransform = new Matrix(BooleanFormatter.getTransform(props, selectedItem));
		applyToChildren(sceneNode, sliderTransform, parentTransform, transformChildren);
	}

	/**
	 * Depth-first walk in which each unlocked child receives parent × slider × parent⁻¹, which
	 * expresses the slider motion in the parent's frame, followed by its own transform.
	 */
	private void applyToChildren(Item2 parent, Matrix sliderTransform, Matrix parentTransform, boolean transformChildren) {
		Settings6[] configs = BookingWindow.getConfig();
		ArrayList<Item2> children = parent.getChildren();
		if ((children == null) || (children.size() <= 0)) return;
		FrameBounds parentLimits = parent.getLayer().getBounds();
		Matrix newTransform = new Matrix();
		for (Item2 child : children) {
			// Only the first lock entry is consulted.
			Lock lockStatus = (Lock) child.getLocks().get(0);
			boolean doLock = lockStatus.isLocked();
			Layer3 layer = child.getLayer();
			if (doLock) {
                Vector32 childPos = layer.getBounds().getCenter();
                double posDist = parentLimits.distanceTo(childPos.x, childPos.y, childPos.z);
                // A locked child whose centre is more than 0.1 from the parent's bounds is skipped
                // without a prompt when configs is null.
                if (posDist > 0.1 && configs == null)
                    continue;
                if (lockStatus.isLocked())
                    if (JOptionPane.showConfirmDialog(this, labels[21], labels[10], JOptionPane.YES_NO_OPTION) == 0)
                        lockStatus.setLocked(false);
                if (lockStatus.isLocked())
                    continue;
            }
			// newTransform is reused across iterations, so it must be reset here. Each recursive
			// call allocates its own matrix.
			newTransform.setIdentity();
			PropertyMap layerProps = layer.getProperties();
			Matrix totalTransform = new Matrix(BooleanFormatter.getTransform(layerProps, layer));

			newTransform.mul(parentTransform);
			newTransform.mul(sliderTransform);

			Matrix invParent = new Matrix(parentTransform);
			invParent.invert();
			if (invParent != null) {
                newTransform.mul(invParent);
            }
			// Recursing before totalTransform is multiplied in hands grandchildren the conjugated
			// slider matrix without this child's own transform, still paired with the same
			// parentTransform.
			applyToChildren(child, newTransform, parentTransform, transformChildren);
			newTransform.mul(totalTransform);
			// The second flag is false here, unlike the call on the selected layer.
			layer.applyTo(newTransform, layerProps, false, true, transformChildren, true);
		}
	}

	static {
		// Decodes the label table: two encoded blocks of length-prefixed segments
		String[] decoded = new String[33];
		// Unfilled slots read as empty strings rather than null.
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first block starts with a fixed segment length and seed. After each segment, the
		// next character of data gives the following segment's length.
		int segmentLength = 6;
		int pos = -1;
		int seed = 21;
		boolean secondBlock = false;
		while (dataLength > 0) {
			pos++;
			String segment = data.substring(pos, pos + segmentLength);
			char[] chars = segment.toCharArray();
			int index = 0;
			do {
				int key;
				// Each character is XORed with the block seed combined with one of seven
				// constants, chosen by the character's position modulo 7.
				switch (index % 7) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 35;
					break;
				case 4:
					key = 57;
					break;
				case 5:
					key = 63;
					break;
				default:
					key = 19;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			// Decoded strings are interned and stored in order, so a label's index is its position
			// across both blocks.
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			// After the first block ends, its state is swapped for the second block's data, length
			// and seed; the loop stops when the second block ends.
			if (secondBlock) break;
			data = "";
			dataLength = data.length();
			segmentLength = 7;
			pos = -1;
			seed = 25;
			secondBlock = true;
		}
		labels = decoded;
	}
}
