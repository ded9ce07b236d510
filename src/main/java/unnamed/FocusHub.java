package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

import ranges.Matrix4;

/**
 * The controller of the main window: the data files, the records of its grids, its settings and items, the time range
 * and the running state of the timeline; it tells its model listeners of changes.
 * <p>
 * Also flow-guard statics: values that only steer the callers' control flow. The callers work normally while the
 * state flag is 0 and the lock flag is not 0.
 */
public class FocusHub extends Document3 {
	private static int stateFlag = 0;
	private static int lockFlag = 1;

	public static int getStateFlag() {
		return stateFlag;
	}

	public static int getLockFlag() {
		return lockFlag;
	}

	private final App app;
	private final EventListenerList listeners = new EventListenerList();
	private final ArrayList<String> files = new ArrayList<>();
	private final Map<String, ControllerSetting> settings = new LinkedHashMap<>();
	private final ItemRegistry itemRegistry = new ItemRegistry();
	private ModelGridModel modelGridModel = new ModelGridModel();
	private DailyModel dailyModel = new DailyModel();
	private SummaryModel summaryModel = new SummaryModel();
	private ScheduleModel scheduleModel = new ScheduleModel();
	private WeeklyModel weeklyModel = new WeeklyModel();
	private MonthlyModel monthlyModel = new MonthlyModel();
	private NotesModel notesModel = new NotesModel();
	private TasksModel tasksModel = new TasksModel();
	private ExtendedModel extendedModel = new ExtendedModel();
	private boolean running;
	private final int[] timeRange = { 0, 0, 0, 23, 59, 59 };
	private String filter;
	private final Calendar currentTime = Calendar.getInstance();

	public FocusHub(App app) {
		this.app = app;
	}

	@Override
	public App getApp() {
		return app;
	}

	/** The text that opens an exported settings file: the application's name and version. */
	public String getHeader() {
		return app == null ? "" : app.getName() + " " + app.getVersion();
	}

	public void addModelListener(ModelListener2 listener) {
		listeners.add(ModelListener2.class, listener);
	}

	private void fire(java.util.function.BiConsumer<ModelListener2, ModelEvent2> method, PropertyMap properties) {
		ModelEvent2 event = new ModelEvent2(this, properties);
		for (ModelListener2 listener : listeners.getListeners(ModelListener2.class)) {
			method.accept(listener, event);
		}
	}

	public ModelGridModel getModelGridModel() {
		return modelGridModel;
	}

	public DailyModel getDailyModel() {
		return dailyModel;
	}

	public SummaryModel getSummaryModel() {
		return summaryModel;
	}

	public ScheduleModel getScheduleModel() {
		return scheduleModel;
	}

	public WeeklyModel getWeeklyModel() {
		return weeklyModel;
	}

	public MonthlyModel getMonthlyModel() {
		return monthlyModel;
	}

	public NotesModel getNotesModel() {
		return notesModel;
	}

	public TasksModel getTasksModel() {
		return tasksModel;
	}

	public ExtendedModel getExtendedModel() {
		return extendedModel;
	}

	public void setScheduleModel(ScheduleModel model) {
		scheduleModel = model;
	}

	public void setWeeklyModel(WeeklyModel model) {
		weeklyModel = model;
	}

	public void setMonthlyModel(MonthlyModel model) {
		monthlyModel = model;
	}

	public void setNotesModel(NotesModel model) {
		notesModel = model;
	}

	public void setTasksModel(TasksModel model) {
		tasksModel = model;
	}

	public void setExtendedModel(ExtendedModel model) {
		extendedModel = model;
	}

	public void setModelGrid(ModelGrid grid) {
		modelGridModel.setGrid(grid);
	}

	public void setDailyGrid(DailyGrid grid) {
		dailyModel.setGrid(grid);
	}

	public void setSummaryGrid(SummaryGrid grid) {
		summaryModel.setGrid(grid);
	}

	private List<ModelGridModel> models() {
		return List.of(modelGridModel, dailyModel, summaryModel, scheduleModel, weeklyModel, monthlyModel, notesModel,
				tasksModel, extendedModel);
	}

	@Override
	public void refresh(Group2 group) {
		refreshGroup(group);
	}

	/** Tells the listeners that the group changed. */
	public void refreshGroup(Group2 group) {
		fire(ModelListener2::onGroupChanged, null);
	}

	/** Tells the listeners that the setting (an element of the settings tree) changed. */
	public void refreshSetting(ToggleSetting setting) {
		fire(ModelListener2::onItemUpdated, null);
	}

	/** Lets the dialog hear of the document's changes, once however often it is registered. */
	@Override
	public void register(ConfirmDialog dialog) {
		listeners.remove(ModelListener2.class, dialog);
		addModelListener(dialog);
	}

	@Override
	public void setSelectedGroup(Group2 group) {
		super.setSelectedGroup(group);
		fire(ModelListener2::onSelectionChanged, null);
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
		fire(running ? ModelListener2::onPlaybackStarted : ModelListener2::onPlaybackStopped, null);
	}

	/** Sets the time of day that the timeline runs from and to. */
	public void setTimeRange(int startHour, int startMinute, int startSecond, int endHour, int endMinute,
			int endSecond) {
		int[] range = { startHour, startMinute, startSecond, endHour, endMinute, endSecond };
		System.arraycopy(range, 0, timeRange, 0, range.length);
		fire(ModelListener2::onRangeChanged, null);
	}

	/** The current time of the timeline: the start of its range on the current day. */
	public Calendar getCurrentTime() {
		Calendar time = (Calendar) currentTime.clone();
		time.set(Calendar.HOUR_OF_DAY, timeRange[0]);
		time.set(Calendar.MINUTE, timeRange[1]);
		time.set(Calendar.SECOND, timeRange[2]);
		return time;
	}

	/** The data files, by path, in the order they were added. */
	public ArrayList<String> getFiles() {
		return files;
	}

	/** Adds a data file; a path already added is not added again. */
	public void addPath(String path) {
		if (!files.contains(path)) {
			files.add(path);
			fire(ModelListener2::onFileAdded, null);
		}
	}

	/** The time of the data file modified first; now when there is none. */
	public Calendar getStartTime() {
		return fileTime(true);
	}

	/** The time of the data file modified last; now when there is none. */
	public Calendar getEndTime() {
		return fileTime(false);
	}

	private Calendar fileTime(boolean first) {
		Calendar time = Calendar.getInstance();
		if (!files.isEmpty()) {
			long found = first ? Long.MAX_VALUE : Long.MIN_VALUE;
			for (String path : files) {
				long modified = new File(path).lastModified();
				found = first ? Math.min(found, modified) : Math.max(found, modified);
			}
			time.setTimeInMillis(found);
		}
		return time;
	}

	/**
	 * Sets the filter of the data.
	 *
	 * @return whether it changed
	 */
	public boolean applyFilter(String filter) {
		if (java.util.Objects.equals(filter, this.filter)) {
			return false;
		}
		this.filter = filter;
		fire(ModelListener2::onFilterChanged, null);
		return true;
	}

	public Map<String, ControllerSetting> getSettings() {
		return settings;
	}

	public ItemRegistry getItemRegistry() {
		return itemRegistry;
	}

	/**
	 * Adds the model's records to the model grid.
	 *
	 * @return whether it held any
	 * @throws IOException when the model can't be read
	 */
	public boolean loadModel(ModelReader reader, ProgressListener progress) throws IOException {
		ArrayList<PropertyMap> records = reader.read();
		modelGridModel.getArchive().getRecords().addAll(records);
		if (modelGridModel.getGrid() != null) {
			modelGridModel.getGrid().refresh();
		}
		if (progress != null) {
			progress.progress(1.0, null);
		}
		fire(ModelListener2::onModelLoaded, null);
		return !records.isEmpty();
	}

	/**
	 * Writes an archive: its name and description, the data files and the records of every grid (of the selected
	 * group's grids alone when asked, which are all of them as long as groups hold no records).
	 */
	public void writeArchive(DataWriter out, String name, String description, Group2 group, boolean selectedOnly,
			ProgressListener progress, Calendar until) throws IOException {
		out.writeUTF(name);
		out.writeUTF(description);
		out.writeInt(files.size());
		for (String path : files) {
			out.writeUTF(path);
		}
		List<ModelGridModel> models = models();
		for (int i = 0; i < models.size(); i++) {
			List<PropertyMap> records = models.get(i).getArchive().getRecords();
			out.writeInt(records.size());
			for (PropertyMap record : records) {
				Settings8 row = new Settings8("");
				row.getValues().putAll(record);
				row.write(out);
			}
			if (progress != null) {
				progress.progress((i + 1.0) / models.size(), null);
			}
		}
		out.flush();
	}

	/**
	 * Reads an archive that {@link #writeArchive} wrote: adds its data files and its records to every grid.
	 *
	 * @throws IOException when it can't be read or is cut short
	 */
	public void readArchive(DataInputStream in) throws IOException {
		in.readUTF();
		in.readUTF();
		for (int count = in.readInt(); count > 0; count--) {
			addPath(in.readUTF());
		}
		for (ModelGridModel model : models()) {
			for (int count = in.readInt(); count > 0; count--) {
				PropertyMap record = new PropertyMap();
				record.putAll(Settings8.read(in).getValues());
				model.getArchive().getRecords().add(record);
			}
			if (model.getGrid() != null) {
				model.getGrid().refresh();
			}
		}
		fire(ModelListener2::onModelLoaded, null);
	}

	/** The context that items added to the hub take their settings and start date from: the hub itself. */
	public FocusHub getContext() {
		return this;
	}

	/** The start of the time range (see {@link #getStartTime()}). */
	public Date getStartDate() {
		return getStartTime().getTime();
	}

	/** Puts the view's matrix, scaled, on the catalog's root object. */
	public static void applyMatrix(Matrix4 matrix, float scale, Catalog context) {
		Matrix4 target = context.getRoot().getPlacement().getMatrix();
		target.set(matrix);
		target.setScale(scale);
	}
}
