package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;

/**
 * Stand-in for the host program that moves a skeleton's bones step by step on its machine (not available
 * here). It keeps the step settings and options that the step toolbar ({@link Panel5}) shows and changes;
 * its commands and steps drive no machine: each is only counted. Its {@code main} shows the toolbar.
 * It is also the host's view of the skeleton that a window embeds (a map view that draws nothing): its selected
 * bone is the one the view selects, and its listeners hear when the view is refreshed.
 */
public class Application extends MapPanel2 implements MapListener {
	private int runType = 1;
	private int stepMode = 1;
	private int stepSpeed = 1;
	private boolean autoMode;
	private boolean flag;
	private boolean firstOption;
	private boolean secondOption;
	private boolean thirdOption;
	private boolean extraOption;
	private Bone selectedBone;
	/** How many times each command ran: the three commands, the fourth button's and the step. */
	final int[] runs = new int[5];
	private final List<MapListener> listeners = new CopyOnWriteArrayList<>();

	public Application() {
	}

	/** The host's view in the window {@code owner}; {@code interactive} whether the user moves its camera. */
	public Application(Component owner, AppConfig context, boolean interactive) {
		setInteractive(interactive);
	}

	public static void main(String[] args) {
		javax.swing.SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(new Panel5(new Application()).getToolBar());
			frame.pack();
			frame.setVisible(true);
		});
	}

	public int getRunType() {
		return runType;
	}

	public void setRunType(int runType) {
		this.runType = runType;
	}

	public int getStepMode() {
		return stepMode;
	}

	public void setStepMode(int stepMode) {
		this.stepMode = stepMode;
	}

	public int getStepSpeed() {
		return stepSpeed;
	}

	public void setStepSpeed(int stepSpeed) {
		this.stepSpeed = stepSpeed;
	}

	public boolean isAutoMode() {
		return autoMode;
	}

	public void setAutoMode(boolean autoMode) {
		this.autoMode = autoMode;
	}

	public Bone getSelectedBone() {
		return selectedBone;
	}

	public void setSelectedBone(Bone bone) {
		selectedBone = bone;
	}

	/** The bone selected in the view; null for none. */
	public Bone getSelected() {
		return selectedBone;
	}

	/** Selects the objects; the first bone among them becomes the selected bone, none when there is none. */
	@Override
	public void setSelection(Set<?> selection, Catalog catalog, boolean refresh) {
		super.setSelection(selection, catalog, refresh);
		selectedBone = (Bone) selection.stream().filter(Bone.class::isInstance).findFirst().orElse(null);
	}

	public void addListener(MapListener listener) {
		listeners.add(listener);
	}

	/** Draws the view again and tells its listeners that what it shows changed. */
	public void refreshView() {
		repaint();
		for (MapListener listener : listeners) {
			listener.onModelEvent(new ModelEvent(ChangeKind.STRUCTURE_MODIFIED, false));
		}
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isFirstOption() {
		return firstOption;
	}

	public void setFirstOption(boolean firstOption) {
		this.firstOption = firstOption;
	}

	public boolean isSecondOption() {
		return secondOption;
	}

	public void setSecondOption(boolean secondOption) {
		this.secondOption = secondOption;
	}

	public boolean isThirdOption() {
		return thirdOption;
	}

	public void setThirdOption(boolean thirdOption) {
		this.thirdOption = thirdOption;
	}

	public boolean isExtraOption() {
		return extraOption;
	}

	public void setExtraOption(boolean extraOption) {
		this.extraOption = extraOption;
	}

	/** Takes the step settings; the machine is not driven here. */
	public void applySettings() {
		Log.logger.debug("step settings: run type " + runType + ", mode " + stepMode + ", speed " + stepSpeed);
	}

	/** Takes the options; the machine is not driven here. */
	public void applyOptions() {
		Log.logger.debug("options: " + firstOption + " " + secondOption + " " + thirdOption);
	}

	public void runFirstCommand() {
		runs[0]++;
	}

	public void runSecondCommand() {
		runs[1]++;
	}

	public void runThirdCommand() {
		runs[2]++;
	}

	public void runFourthCommand() {
		runs[3]++;
	}

	public void runStep() {
		runs[4]++;
	}
}
