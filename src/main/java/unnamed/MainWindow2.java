/*
 * Builds the main Swing frame and wires it to the data session. The constructor registers a single
 * global instance and creates a FocusHub controller that the session and AppContext3 also hold. It
 * then builds a filterable tree grid tab for each data model, plus a timeline tab, an event tab, a
 * toolbar and an active-filters button. Last, it starts a scheduled clock that drives the timeline
 * and event panels. Every UI text, layout constraint and settings key is read by position from a
 * static string table that a class initializer fills before any other static field is set. As a
 * ModelListener2, the frame reacts only to time-changed and time-reset events, by moving the
 * timeline to the controller's current time and resizing it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;
import report.Number;
import report.Record;

/**
 * Only one instance may exist per class loader, because the constructor publishes itself through a
 * static field. The getters return null until the constructor reaches the step that assigns each
 * field.
 */
public class MainWindow2 extends JFrame implements ModelListener2
{
	/** Decoded string table */
	private static final String[] strings;
	
	/**
	 * Walks an encoded blob in chunks. Each character is XORed with the key combined with a mask
	 * chosen by its position. The result is interned into the next slot, and the character that
	 * follows a chunk gives the next chunk's length. When the first blob runs out, a second blob
	 * is processed with its own chunk length and key, and then the loop ends. Textual order makes
	 * this run before the static FileFilter and token fields, which index the table.
	 */
	static
	{
		// More than 204 chunks in total would overflow this array, since count grows by one per
		// chunk.
		String[] decoded = new String[204];
		// Prefilling keeps unreached slots non-null, so calls such as isEmpty and split on them
		// cannot fail with a null.
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		// The char literal gives the length of the first chunk as its code point, 36. Later
		// lengths are read from the blob itself.
		int chunkLength = '$';
		int key = 9;
		boolean lastBlob = false;
		// Starts at -1 because each pass first increments pos, which skips the length character in
		// front of a chunk. Trace: the first chunk is [0,36), its length character follows at 36,
		// and the next chunk starts at 37.
		int pos = -1;
		while(blobLength > 0)
		{
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int idx = 0;
			do
			{
				int mask;
				// idx resets to 0 for each chunk, so the seven-step mask cycle restarts at every
				// chunk boundary as well as every seven characters within it.
				switch(idx % 7)
				{
					case 0: mask = 94; break;
					case 1: mask = 101; break;
					case 2: mask = 72; break;
					case 3: mask = 115; break;
					case 4: mask = 79; break;
					case 5: mask = 71; break;
					default: mask = 24; break;
				}
				// XOR with the same key and mask is its own inverse, so the same step applied
				// twice returns the original character.
				chars[idx] = (char)(chars[idx] ^ (key ^ mask));
				idx++;
			}
			while(idx < chars.length);
			// Interning makes equal entries share one String instance. count moves to the next
			// slot only after a chunk is stored.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// A position still inside the blob means a length character sits at pos, and it
			// becomes the next chunk's length.
			if(pos < blobLength)
			{
				// The next chunk length is stored in front of the chunk
				chunkLength = blob.charAt(pos);
				continue;
			}
			// lastBlob becomes true only when switching to the second blob, so the loop ends the
			// second time a blob runs out.
			if(lastBlob)
				break;
			// Continue with the second encoded block
			blob = "";
			blobLength = blob.length();
			chunkLength = 14;
			key = 21;
			pos = -1;
			lastBlob = true;
		}
		// The final static field is assigned exactly once, after the whole table is built.
		strings = decoded;
	}
	
	/** Scroll unit increment for the timeline and event panes */
	public static int scrollIncrement = 30;
	
	/**
	 * Each filter is null when its extension slot is empty. Otherwise it is a
	 * FileNameExtensionFilter built from one description slot and one or more extension slots, so
	 * callers must accept null. The secondary and senary filters read the same extension slot.
	 */
	public static final FileFilter primaryFileFilter = strings[106].isEmpty() ? null : new FileNameExtensionFilter(strings[123], strings[106]);
	public static final FileFilter secondaryFileFilter = strings[16].isEmpty() ? null : new FileNameExtensionFilter(strings[117], strings[16], strings[125]);
	public static final FileFilter tertiaryFileFilter = strings[143].isEmpty() ? null : new FileNameExtensionFilter(strings[184], strings[143]);
	public static final FileFilter quaternaryFileFilter = strings[11].isEmpty() ? null : new FileNameExtensionFilter(strings[159], strings[11]);
	public static final FileFilter quinaryFileFilter = strings[31].isEmpty() ? null : new FileNameExtensionFilter(strings[112], strings[31]);
	public static final FileFilter senaryFileFilter = strings[16].isEmpty() ? null : new FileNameExtensionFilter(strings[91], strings[16]);
	/** Filter of the archives that the toolbar exports and imports */
	public static final FileFilter archiveFileFilter = tertiaryFileFilter;
	
	/** Default search filter tokens of the model grid */
	protected static final String[] defaultTokens = {strings[24], strings[113]};
	/** Default search filter tokens of the other grids */
	protected static final String[] defaultTokensAlt = {strings[8]};
	
	/** Timeline */
	TimelinePanel timelinePanel = null;
	/** Model */
	private App session = null;
	/**
	 * Created in the constructor from the session, then handed back to the session and registered
	 * with AppContext3. All grids and the timeline button go through this one hub.
	 */
	FocusHub controller = null;
	/** Always-on-top toggle */
	JRadioButton alwaysOnTopToggle = null;
	/** Settings */
	private PropertyMap properties = new PropertyMap();
	/** Timeline container */
	private JScrollPane timelineScroll = null;
	boolean ready = false;
	/** Tab GUI-container */
	private JTabbedPane tabs;
	/** Used to open tabs programmatically */
	private HashMap<String, Integer> tabIndexByTitle = new HashMap<String, Integer>();
	private ScheduleGrid scheduleGrid = null;
	private SummaryGrid summaryGrid;
	private DailyGrid dailyGrid;
	private WeeklyGrid weeklyGrid;
	private MonthlyGrid monthlyGrid;
	EventPanel eventPanel = null;
	/** Holds the refresh time */
	private ValueListener2 clock;
	/**
	 * Created only after the clock has been scheduled, so it receives a clock that is already
	 * running.
	 */
	TimerFrame refreshTask;
	/**
	 * Reused first for the daily tree and then for the summary tree, so after construction it
	 * holds the summary grid's tree.
	 */
	private EntryTreeModel gridModelTree;
	private NotesGrid notesGrid;
	private TasksGrid tasksGrid;
	private ExtendedGrid extendedGrid;
	/** Active-filters button */
	JButton filterButton;
	/** Clock cycle time to update the timer */
	private long refreshPeriodNanos = 16666667L;
	
	/** Concrete instance */
	private static MainWindow2 instance;
	
	
	/**	Timeline */
	public TimelinePanel getTimelinePanel(){ return timelinePanel;}
	/** Model */
	public App getSession(){ return session;}
	public FocusHub getController() { return controller;}
	/**	Settings */
	public PropertyMap getProperties() { return properties;}
	/**	Timeline container */
	public JScrollPane getTimelineScroll() { return timelineScroll;}
	/** Used to open tabs programmatically */
	public HashMap<String, Integer> getTabIndexByTitle() { return tabIndexByTitle;}
	public ScheduleGrid getScheduleGrid() { return scheduleGrid;}
	public SummaryGrid getSummaryGrid() { return summaryGrid;}
	public DailyGrid getDailyGrid() { return dailyGrid;}
	public WeeklyGrid getWeeklyGrid() { return weeklyGrid;}
	public MonthlyGrid getMonthlyGrid() { return monthlyGrid;}
	public EventPanel getEventPanel() { return eventPanel;}
	/** Holds the refresh time */
	public ValueListener2 getClock() { return clock;}
	public NotesGrid getNotesGrid() { return notesGrid;}
	public TasksGrid getTasksGrid() { return tasksGrid;}
	public ExtendedGrid getExtendedGrid() { return extendedGrid;}
	/**	Tab GUI-container */
	public JTabbedPane getTabs() { return tabs;}
	public boolean isReady() { return ready;}
	/**
	 * Sliding clock rate
	 * 
	 * @param fps - the refresh rate, clamped to the range [0.1-60.0]
	 */
	public void setRefreshRate(float fps){
		// Clamps first, then inverts and scales to nanoseconds. Trace: 30 gives about 33,333,333
		// ns; 100 clamps to 60 and gives about 16,666,667 ns; 0 clamps to 0.1 and gives 1e10 ns.
		// Only the field changes, and a clock that is already scheduled keeps its period.
		refreshPeriodNanos = (long)(1.0f / 
				CollectionUtil.clamp(fps, 0.1f, 60.0f) * 1e9f);}
	/** Last segment of the property value for the given key */
	public String lastSegment(String input)
	{
		String output = ((String)properties.getProperty(input)).replace("", "");
		// String.split treats the separator slot as a regular expression and drops trailing empty
		// tokens. A value ending in a separator therefore returns the segment before it, and a
		// value made only of separators gives an empty array, so index -1 throws.
		String[] tokens = output.split(strings[18]);
		return tokens[tokens.length - 1];
	}
	/** Property value for the given key without its last segment */
	public String joinSegments(String input)
	{
		int flag = FocusHub.getStateFlag();
		String output = ((String)properties.getProperty(input)).replace("", "");
		// The value is split the same way as in lastSegment. Every token except the last is
		// appended back to back. Trace with a zero flag: tokens [a,b,c] loop only for k=1, giving
		// "ab" and dropping c. A single token skips the loop and returns itself.
		String[] tokens = output.split(strings[49]);
		output = tokens[0];
		
		// A non-zero flag enters the loop body before the first bound check
		boolean skipCheck = flag != 0;
		for(int k = 1; skipCheck || k < tokens.length - 1; k++)
		{
			skipCheck = false;
			output += "" + tokens[k];
		}
		return output + "";
	}
	public static MainWindow2 getInstance()
	{
		// Non-null from the start of the constructor onward, even while components are still being
		// built. It is null before any frame is constructed.
		return MainWindow2.instance;
	}
	
	
	/**
	 * Build all GUI containers and components and prepare
	 * for user interaction
	 * 
	 * @param session required 
	 * @param properties required
	 */
	@SuppressWarnings("unchecked")
	public MainWindow2(App session, PropertyMap properties)
	{
		// Read once here. A non-zero value makes the last step of the constructor pass a fresh
		// three-slot SQLEditor array to SQLEditor.setFlags.
		int flag = FocusHub.getStateFlag();
		
		// Assign global instance
		synchronized(MainWindow2.class)
		{
			// The check runs before any field is set, so a second construction fails immediately.
			// The instance stays published if a later step of this constructor throws, so a retry
			// also fails.
			if(MainWindow2.instance != null)
				throw new IllegalStateException(strings[30]);
			MainWindow2.instance = this;
		}
		
		// Set global configuration
		this.properties = properties;
		
		// Assign archive instance
		this.session = session;
		
		// The controller must exist before the grid sections below, because each one asks it for
		// its model. The session and AppContext3 get the same hub object.
		this.controller = new FocusHub(this.session);
		this.session.setFocusHub(this.controller);
		AppContext3.getInstance().registerFocusHub(this.controller);
		
		// Time events call handlers that use timelinePanel, and timelinePanel is only assigned
		// further down. These handlers rely on no time event being delivered before then.
		this.controller.addModelListener(this);
		
		// The 1000-pixel width read here is reused by getWidth for the preferred sizes of the
		// timeline and event panels built below.
		setBounds(0, 0, 1000, 1000);
		setTitle(strings[161]);
		setIconImage
		(
			Toolkit.getDefaultToolkit().
			getImage(ResourceLocator.resolveResourceUrl
			(
				strings[194]
			))
		);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// This must come before the clock section, which divides the resulting refreshPeriodNanos
		// into whole milliseconds.
		setRefreshRate(30.0f);
		
		
		// Create ModelGrid component =================================================================
		
		ModelGridModel gridModel = this.controller.getModelGridModel();
		// grid is reassigned in every section below to that section's archive before the section
		// builds its tree.
		Archive3 grid = gridModel.getArchive();
		final String[] headers = AppConfig.getModelHeaders();
		final boolean filterHidden = AppConfig.isModelFilterHidden();
		final int filterIdx = AppConfig.getModelFilterIndex();
		AppConfig.getModelSortIndex();
		PropertyMap labels = ConfigParser.getLabels(headers);
		PropertyMap widths = ConfigParser.getWidths(headers);
		final ArrayList textIndices = AppConfig.getModelTextIndices();
		final PropertyMap decimalIndices = AppConfig.getModelDecimalIndices();
		
		// The tree is built over the archive with the same header list the grid gets. The handler
		// attached here, and every handler added in later sections, goes onto this one tree.
		EntryTreeModel entryTree = new EntryTreeModel(grid, headers);
		entryTree.addTreeModelListener(new TreeModelHandler());
		
		ModelGrid modelGridGUI = new ModelGrid
		(
			gridModel,
			entryTree,
			headers,
			AppConfig.settings,
			filterHidden,
			filterIdx,
			labels,
			widths,
			textIndices,
			decimalIndices
		);
		CellRenderer renderer = null;
		int rendererColumn = modelGridGUI.getRendererColumn();
		// -1 means the grid has no special column. Otherwise a CellRenderer bound to this grid
		// replaces that column's renderer.
		if(rendererColumn != -1)
		{
			renderer = new CellRenderer(modelGridGUI);
			try
			{
				modelGridGUI.getColumnModel().getColumn(rendererColumn).setCellRenderer(renderer);
			}
			catch (Exception ex)
			{
				// A failure, such as a column index outside the column model, is only logged at
				// debug, and the column keeps its default renderer.
				AppLog.logger.debug(AppLog.stackTrace(ex));
			}
		}
		// The model grid is registered with the controller, while the schedule, weekly, monthly,
		// notes, tasks and extended grids are handed to their own models instead.
		this.controller.setModelGrid(modelGridGUI);
		// Icon paths come from the session's icon map, are resolved as resource URLs and load at
		// size 20. The model grid uses its own pair of slots, and every other grid shares slots
		// 101 and 133.
		modelGridGUI.setExpandedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[48])
				),
				20
			)
		);
		modelGridGUI.setCollapsedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[51])
				),
				20
			)
		);
		modelGridGUI.setAutoCreateRowSorter(true);
		// When the settings key is present, its split value replaces the default tokens.
		String[] index = MainWindow2.defaultTokens;
		String csv = (String)AppConfig.settings.getProperty(strings[170]);
		if(csv != null)
			index = csv.split("");
		// The filter panel reports state changes to the grid, which applies the filter.
		SearchFilterPanel modelFilter = new SearchFilterPanel(this.session, index);
		modelFilter.addStateListener(modelGridGUI);
		JPanel modelPanel = new JPanel(new BorderLayout());
		// Both add calls use BorderLayout constraint strings from the table: the filter sits in
		// one region and the scrolling grid in another.
		modelPanel.add(modelFilter, strings[151]);
		modelPanel.add(new JScrollPane(modelGridGUI), strings[177]);
		
		
		// Create DailyModel component =================================================================
		
		DailyModel dailyGridModel = this.controller.getDailyModel();
		grid = dailyGridModel.getArchive();
		final String[] headers5 = AppConfig.getDailyHeaders();
		final boolean filterHidden5 = AppConfig.isDailyFilterHidden();
		final int filterIdx5 = AppConfig.getDailyFilterIndex();
		AppConfig.getDailySortIndex();
		PropertyMap labels5 = ConfigParser.getLabels(headers5);
		PropertyMap widths5 = ConfigParser.getWidths(headers5);
		AppConfig.getDefaultTextIndices();
		AppConfig.getModelDecimalIndices();
		
		// The daily tree is stored in the gridModelTree field, which the summary section
		// overwrites.
		gridModelTree = new EntryTreeModel(grid, headers5);
		// Tree listeners of all grids are attached to the model grid's tree
		entryTree.addTreeModelListener(new TreeModelHandler());
		
		// Null text and decimal index arguments let the grid fall back to its own defaults for
		// those columns.
		this.dailyGrid = new DailyGrid
		(
			dailyGridModel,
			gridModelTree,
			headers5,
			AppConfig.settings,
			filterHidden5,
			filterIdx5,
			labels5,
			widths5,
			null,
			null
		);
		renderer = null;
		rendererColumn = dailyGrid.getRendererColumn();
		if(rendererColumn != -1)
		{
			renderer = new CellRenderer(dailyGrid);
			try
			{
				dailyGrid.getColumnModel().getColumn(rendererColumn).setCellRenderer(renderer);
			}
			catch (Exception ex)
			{
				AppLog.logger.debug(AppLog.stackTrace(ex));
			}
		}
		// Registration with the controller happens before the icons and the filter panel, the same
		// order as for the model grid.
		this.controller.setDailyGrid(dailyGrid);
		dailyGrid.setExpandedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[101])
				),
				20
			)
		);
		dailyGrid.setCollapsedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[133])
				),
				20
			)
		);
		dailyGrid.setAutoCreateRowSorter(true);
		// Daily and every later grid start from the same one-token default array, so none of them
		// may change its contents.
		String[] dailyIndex = MainWindow2.defaultTokensAlt;
		String dailyCSV = (String)AppConfig.settings.getProperty(strings[55]);
		if(dailyCSV != null)
			dailyIndex = dailyCSV.split("");
		SearchFilterPanel dailyFilter = new SearchFilterPanel(this.session, dailyIndex);
		dailyFilter.addStateListener(dailyGrid);
		JPanel dailyPanel = new JPanel(new BorderLayout());
		// Each of the other grid panels uses this same pair of region slots, which differs from
		// the pair the model panel uses.
		dailyPanel.add(dailyFilter, strings[114]);
		dailyPanel.add(new JScrollPane(dailyGrid), strings[118]);
		
		
		// Create SummaryModel component =============================================================
		
		SummaryModel summaryGridModel = this.controller.getSummaryModel();
		grid = summaryGridModel.getArchive();
		final String[] headers6 = AppConfig.getSummaryHeaders();
		final boolean filterHidden6 = AppConfig.isSummaryFilterHidden();
		final int filterIdx6 = AppConfig.getSummaryFilterIndex();
		AppConfig.getSummarySortIndex();
		PropertyMap labels6 = ConfigParser.getLabels(headers6);
		PropertyMap widths6 = ConfigParser.getWidths(headers6);
		AppConfig.getDefaultTextIndices();
		AppConfig.getModelDecimalIndices();
		
		gridModelTree = new EntryTreeModel(grid, headers6);
		entryTree.addTreeModelListener(new TreeModelHandler());
		
		summaryGrid = new SummaryGrid
		(
			summaryGridModel,
			gridModelTree,
			headers6,
			AppConfig.settings,
			filterHidden6,
			filterIdx6,
			labels6,
			widths6,
			null,
			null
		);
		renderer = null;
		rendererColumn = summaryGrid.getRendererColumn();
		if(rendererColumn != -1)
		{
			renderer = new CellRenderer(summaryGrid);
			try
			{
				summaryGrid.getColumnModel().getColumn(rendererColumn).setCellRenderer(renderer);
			}
			catch (Exception ex)
			{
				AppLog.logger.debug(AppLog.stackTrace(ex));
			}
		}
		this.controller.setSummaryGrid(summaryGrid);
		summaryGrid.setExpandedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[101])
				),
				20
			)
		);
		summaryGrid.setCollapsedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[133])
				),
				20
			)
		);
		summaryGrid.setAutoCreateRowSorter(true);
		String[] summaryIndex = MainWindow2.defaultTokensAlt;
		String summaryCSV = (String)AppConfig.settings.getProperty(strings[135]);
		if(summaryCSV != null)
			summaryIndex = summaryCSV.split("");
		SearchFilterPanel summaryFilter = new SearchFilterPanel(this.session, summaryIndex);
		summaryFilter.addStateListener(summaryGrid);
		JPanel summaryPanel = new JPanel(new BorderLayout());
		summaryPanel.add(summaryFilter, strings[114]);
		summaryPanel.add(new JScrollPane(summaryGrid), strings[118]);
		
		
		// Create ScheduleModel component =============================================================
		
		ScheduleModel scheduleGridModel = this.controller.getScheduleModel();
		// The controller is given back the schedule model it just returned, before the grid is
		// built on that model.
		this.controller.setScheduleModel(scheduleGridModel);
		grid = scheduleGridModel.getArchive();
		final String[] headers2 = AppConfig.getScheduleHeaders();
		final boolean filterHidden2 = AppConfig.isScheduleFilterHidden();
		final int filterIdx2 = AppConfig.getScheduleFilterIndex();
		AppConfig.getScheduleSortIndex();
		PropertyMap labels2 = ConfigParser.getLabels(headers2);
		PropertyMap widths2 = ConfigParser.getWidths(headers2);
		final ArrayList textIndices2 = AppConfig.getScheduleTextIndices();
		AppConfig.getModelDecimalIndices();
		
		EntryTreeModel entryGridModelTree = new EntryTreeModel(grid, headers2);
		entryTree.addTreeModelListener(new TreeModelHandler());
		
		this.scheduleGrid = new ScheduleGrid
		(
			scheduleGridModel,
			entryGridModelTree,
			headers2,
			AppConfig.settings,
			filterHidden2,
			filterIdx2,
			labels2,
			widths2,
			textIndices2,
			null
		);
		renderer = null;
		rendererColumn = scheduleGrid.getRendererColumn();
		if(rendererColumn != -1)
		{
			renderer = new CellRenderer(scheduleGrid);
			try
			{
				scheduleGrid.getColumnModel().getColumn(rendererColumn).setCellRenderer(renderer);
			}
			catch (Exception ex)
			{
				AppLog.logger.debug(AppLog.stackTrace(ex));
			}
		}
		// The schedule grid is attached to its model, not to the controller as the daily and
		// summary grids are.
		scheduleGridModel.setGrid(scheduleGrid);
		scheduleGrid.setExpandedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[101])
				),
				20
			)
		);
		scheduleGrid.setCollapsedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[133])
				),
				20
			)
		);
		scheduleGrid.setAutoCreateRowSorter(true);
		String[] scheduleIndex = MainWindow2.defaultTokensAlt;
		String scheduleCSV = (String)AppConfig.settings.getProperty(strings[72]);
		if(scheduleCSV != null)
			scheduleIndex = scheduleCSV.split("");
		SearchFilterPanel scheduleFilter = new SearchFilterPanel(this.session, scheduleIndex);
		scheduleFilter.addStateListener(scheduleGrid);
		JPanel schedulePanel = new JPanel(new BorderLayout());
		schedulePanel.add(scheduleFilter, strings[114]);
		schedulePanel.add(new JScrollPane(scheduleGrid), strings[118]);
		
		
		// Create WeeklyModel component =============================================================
		
		WeeklyModel weeklyGridModel = this.controller.getWeeklyModel();
		this.controller.setWeeklyModel(weeklyGridModel);
		grid = weeklyGridModel.getArchive();
		final String[] headers9 = AppConfig.getWeeklyHeaders();
		final boolean filterHidden9 = AppConfig.isWeeklyFilterHidden();
		final int filterIdx9 = AppConfig.getWeeklyFilterIndex();
		AppConfig.getWeeklySortIndex();
		PropertyMap labels9 = ConfigParser.getLabels(headers9);
		PropertyMap widths9 = ConfigParser.getWidths(headers9);
		final ArrayList textIndices9 = AppConfig.getWeeklyTextIndices();
		final PropertyMap decimalIndices9 = AppConfig.getWeeklyDecimalIndices();
		
		EntryTreeModel weeklyTree = new EntryTreeModel(grid, headers9);
		entryTree.addTreeModelListener(new TreeModelHandler());
		
		// Unlike the daily and summary grids, the weekly grid receives both text and decimal
		// column indices.
		this.weeklyGrid = new WeeklyGrid
		(
			weeklyGridModel,
			weeklyTree,
			headers9,
			AppConfig.settings,
			filterHidden9,
			filterIdx9,
			labels9,
			widths9,
			textIndices9,
			decimalIndices9
		);
		renderer = null;
		rendererColumn = weeklyGrid.getRendererColumn();
		if(rendererColumn != -1)
		{
			renderer = new CellRenderer(weeklyGrid);
			try
			{
				weeklyGrid.getColumnModel().getColumn(rendererColumn).setCellRenderer(renderer);
			}
			catch (Exception ex)
			{
				AppLog.logger.debug(AppLog.stackTrace(ex));
			}
		}
		weeklyGridModel.setGrid(weeklyGrid);
		weeklyGrid.setExpandedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[101])
				),
				20
			)
		);
		weeklyGrid.setCollapsedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[133])
				),
				20
			)
		);
		weeklyGrid.setAutoCreateRowSorter(true);
		String[] weeklyIndex = MainWindow2.defaultTokensAlt;
		String weeklyCSV = (String)AppConfig.settings.getProperty(strings[23]);
		if(weeklyCSV != null)
			weeklyIndex = weeklyCSV.split("");
		SearchFilterPanel weeklyFilter = new SearchFilterPanel(this.session, weeklyIndex);
		weeklyFilter.addStateListener(weeklyGrid);
		JPanel weeklyPanel = new JPanel(new BorderLayout());
		weeklyPanel.add(weeklyFilter, strings[114]);
		weeklyPanel.add(new JScrollPane(weeklyGrid), strings[118]);
		
		
		// Create MonthlyModel component =============================================================
		
		MonthlyModel monthlyGridModel = this.controller.getMonthlyModel();
		this.controller.setMonthlyModel(monthlyGridModel);
		grid = monthlyGridModel.getArchive();
		final String[] headers10 = AppConfig.getMonthlyHeaders();
		final boolean filterHidden10 = AppConfig.isMonthlyFilterHidden();
		final int filterIdx10 = AppConfig.getMonthlyFilterIndex();
		AppConfig.getMonthlySortIndex();
		PropertyMap labels10 = ConfigParser.getLabels(headers10);
		PropertyMap widths10 = ConfigParser.getWidths(headers10);
		final ArrayList textIndices10 = AppConfig.getMonthlyTextIndices();
		AppConfig.getModelDecimalIndices();
		
		EntryTreeModel monthlyTree = new EntryTreeModel(grid, headers10);
		entryTree.addTreeModelListener(new TreeModelHandler());
		
		this.monthlyGrid = new MonthlyGrid
		(
			monthlyGridModel,
			monthlyTree,
			headers10,
			AppConfig.settings,
			filterHidden10,
			filterIdx10,
			labels10,
			widths10,
			textIndices10,
			null
		);
		renderer = null;
		rendererColumn = monthlyGrid.getRendererColumn();
		if(rendererColumn != -1)
		{
			renderer = new CellRenderer(monthlyGrid);
			try
			{
				monthlyGrid.getColumnModel().getColumn(rendererColumn).setCellRenderer(renderer);
			}
			catch (Exception ex)
			{
				AppLog.logger.debug(AppLog.stackTrace(ex));
			}
		}
		monthlyGridModel.setGrid(monthlyGrid);
		monthlyGrid.setExpandedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[101])
				),
				20
			)
		);
		monthlyGrid.setCollapsedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[133])
				),
				20
			)
		);
		monthlyGrid.setAutoCreateRowSorter(true);
		String[] monthlyIndex = MainWindow2.defaultTokensAlt;
		String monthlyCSV = (String)AppConfig.settings.getProperty(strings[21]);
		if(monthlyCSV != null)
			monthlyIndex = monthlyCSV.split("");
		SearchFilterPanel monthlyFilter = new SearchFilterPanel(this.session, monthlyIndex);
		monthlyFilter.addStateListener(monthlyGrid);
		JPanel monthlyPanel = new JPanel(new BorderLayout());
		monthlyPanel.add(monthlyFilter, strings[114]);
		monthlyPanel.add(new JScrollPane(monthlyGrid), strings[118]);
		
		
		// Create NotesModel component =============================================================
		
		NotesModel notesGridModel = this.controller.getNotesModel();
		this.controller.setNotesModel(notesGridModel);
		grid = notesGridModel.getArchive();
		final String[] headers11 = AppConfig.getNotesHeaders();
		final boolean filterHidden11 = AppConfig.isNotesFilterHidden();
		final int filterIdx11 = AppConfig.getNotesFilterIndex();
		AppConfig.getNotesSortIndex();
		PropertyMap labels11 = ConfigParser.getLabels(headers11);
		PropertyMap widths11 = ConfigParser.getWidths(headers11);
		final ArrayList textIndices11 = AppConfig.getNotesTextIndices();
		AppConfig.getModelDecimalIndices();
		
		EntryTreeModel notesTree = new EntryTreeModel(grid, headers11);
		entryTree.addTreeModelListener(new TreeModelHandler());
		
		this.notesGrid = new NotesGrid
		(
			notesGridModel,
			notesTree,
			headers11,
			AppConfig.settings,
			filterHidden11,
			filterIdx11,
			labels11,
			widths11,
			textIndices11,
			null
		);
		renderer = null;
		rendererColumn = notesGrid.getRendererColumn();
		if(rendererColumn != -1)
		{
			renderer = new CellRenderer(notesGrid);
			try
			{
				notesGrid.getColumnModel().getColumn(rendererColumn).setCellRenderer(renderer);
			}
			catch (Exception ex)
			{
				AppLog.logger.debug(AppLog.stackTrace(ex));
			}
		}
		notesGridModel.setGrid(notesGrid);
		notesGrid.setExpandedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[101])
				),
				20
			)
		);
		notesGrid.setCollapsedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[133])
				),
				20
			)
		);
		notesGrid.setAutoCreateRowSorter(true);
		String[] notesIndex = MainWindow2.defaultTokensAlt;
		String notesCSV = (String)AppConfig.settings.getProperty(strings[136]);
		if(notesCSV != null)
			notesIndex = notesCSV.split("");
		SearchFilterPanel notesFilter = new SearchFilterPanel(this.session, notesIndex);
		notesFilter.addStateListener(notesGrid);
		JPanel notesPanel = new JPanel(new BorderLayout());
		notesPanel.add(notesFilter, strings[114]);
		notesPanel.add(new JScrollPane(notesGrid), strings[118]);
		
		
		// Create TasksModel component ==============================================================
		
		TasksModel tasksGridModel = this.controller.getTasksModel();
		this.controller.setTasksModel(tasksGridModel);
		grid = tasksGridModel.getArchive();
		final String[] headers12 = AppConfig.getTasksHeaders();
		AppConfig.isTasksFilterHidden();
		final int filterIdx12 = AppConfig.getTasksFilterIndex();
		AppConfig.getTasksSortIndex();
		PropertyMap labels12 = ConfigParser.getLabels(headers12);
		PropertyMap widths12 = ConfigParser.getWidths(headers12);
		final ArrayList textIndices12 = AppConfig.getTasksTextIndices();
		final PropertyMap decimalIndices12 = AppConfig.getTasksDecimalIndices();
		
		EntryTreeModel tasksTree = new EntryTreeModel(grid, headers12);
		entryTree.addTreeModelListener(new TreeModelHandler());
		
		this.tasksGrid = new TasksGrid
		(
			tasksGridModel,
			tasksTree,
			headers12,
			AppConfig.settings,
			filterHidden11,
			filterIdx12,
			labels12,
			widths12,
			textIndices12,
			decimalIndices12
		);
		renderer = null;
		rendererColumn = tasksGrid.getRendererColumn();
		if(rendererColumn != -1)
		{
			renderer = new CellRenderer(tasksGrid);
			try
			{
				tasksGrid.getColumnModel().getColumn(rendererColumn).setCellRenderer(renderer);
			}
			catch (Exception ex)
			{
				AppLog.logger.debug(AppLog.stackTrace(ex));
			}
		}
		tasksGridModel.setGrid(tasksGrid);
		tasksGrid.setExpandedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[101])
				),
				20
			)
		);
		tasksGrid.setCollapsedIcon
		(
			IconLoader2.loadIcon
			(
				ResourceLocator.resolveResourceUrl
				(
					(String)this.session.getIconMap().
					getProperty(strings[133])
				),
				20
			)
		);
		tasksGrid.setAutoCreateRowSorter(true);
		// Only the tasks grid turns on horizontal scrolling, so its columns can extend past the
		// viewport width.
		tasksGrid.setHorizontalScrollEnabled(true);
		String[] tasksIndex = MainWindow2.defaultTokensAlt;
		String tasksCSV = (String)AppConfig.settings.getProperty(strings[65]);
		if(tasksCSV != null)
			tasksIndex = tasksCSV.split("");
		SearchFilterPanel tasksFilter = new SearchFilterPanel(this.session, tasksIndex);
		tasksFilter.addStateListener(tasksGrid);
		JPanel tasksPanel = new JPanel(new BorderLayout());
		tasksPanel.add(tasksFilter, strings[114]);
		tasksPanel.add(new JScrollPane(tasksGrid), strings[118]);
		
		
		// Create ExtendedModel component ===========================================================
		
		JPanel pane13 = null;
		// The same flag also gates the extended tab and two toolbar buttons. All three checks rely
		// on it not changing during construction.
		if(AppFlags.MY4D_EXTENDED.isEnabled())
		{
			ExtendedModel extendedGridModel = this.controller.getExtendedModel();
			this.controller.setExtendedModel(extendedGridModel);
			grid = extendedGridModel.getArchive();
			final String[] headers13 = AppConfig.getExtendedHeaders();
			AppConfig.isExtendedFilterHidden();
			final int filterIdx13 = AppConfig.getExtendedFilterIndex();
			AppConfig.getExtendedSortIndex();
			PropertyMap labels13 = ConfigParser.getLabels(headers13);
			PropertyMap widths13 = ConfigParser.getWidths(headers13);
			ArrayList textIndices13 = AppConfig.getTasksTextIndices();
			PropertyMap decimalIndices13 = AppConfig.getExtendedDecimalIndices();
			
			EntryTreeModel extendedTree = new EntryTreeModel(grid, headers13);
			entryTree.addTreeModelListener(new TreeModelHandler());
			
			this.extendedGrid = new ExtendedGrid
			(
				extendedGridModel,
				extendedTree,
				headers13,
				AppConfig.settings,
				filterHidden11,
				filterIdx13,
				labels13,
				widths13,
				textIndices13,
				decimalIndices13
			);
			renderer = null;
			rendererColumn = extendedGrid.getRendererColumn();
			if(rendererColumn != -1)
			{
				renderer = new CellRenderer(extendedGrid);
				try
				{
					extendedGrid.getColumnModel().getColumn(rendererColumn).setCellRenderer(renderer);
				}
				catch (Exception ex)
				{
					AppLog.logger.debug(AppLog.stackTrace(ex));
				}
			}
			extendedGridModel.setGrid(extendedGrid);
			extendedGrid.setExpandedIcon
			(
				IconLoader2.loadIcon
				(
					ResourceLocator.resolveResourceUrl
					(
						(String)this.session.getIconMap().
						getProperty(strings[101])
					),
					20
				)
			);
			extendedGrid.setCollapsedIcon
			(
				IconLoader2.loadIcon
				(
					ResourceLocator.resolveResourceUrl
					(
						(String)this.session.getIconMap().
						getProperty(strings[133])
					),
					20
				)
			);
			extendedGrid.setAutoCreateRowSorter(true);
			String[] extendedIndex = MainWindow2.defaultTokensAlt;
			String extendedCSV = (String)AppConfig.settings.getProperty(strings[146]);
			if(extendedCSV != null)
				extendedIndex = extendedCSV.split("");
			SearchFilterPanel extendedFilter = new SearchFilterPanel(this.session, extendedIndex);
			extendedFilter.addStateListener(extendedGrid);
			pane13 = new JPanel(new BorderLayout());
			pane13.add(extendedFilter, strings[114]);
			pane13.add(new JScrollPane(extendedGrid), strings[118]);
		}
		
		
		// Create TimelinePanel component ===========================================================
		
		timelinePanel = new TimelinePanel(this);
		JPanel timelineContainer = new JPanel();
		// Empty layout constraints, with column and row constraints taken from the table.
		timelineContainer.setLayout(new MigLayout
		(
			"", 
			strings[181], 
			strings[141]
		));
		timelineScroll = new JScrollPane(timelinePanel);
		// The timeline only scrolls vertically, and a vertical bar is shown even when it is not
		// needed.
		timelineScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		timelineScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// The panel keeps a reference to its own scroll pane, so it must be set before the height
		// is computed.
		timelinePanel.setScrollPane(timelineScroll);
		timelinePanel.computeHeight();
		// Initially matches the 1000 by 1000 frame bounds. It serves as the preferred size of the
		// panel until the first button click recomputes the height.
		Dimension timelineScrollSize = new Dimension(this.getWidth(), this.getHeight());
		this.timelineScroll.getVerticalScrollBar().setUnitIncrement(MainWindow2.scrollIncrement);
		timelineScroll.setSize(timelineScrollSize);
		timelineContainer.add(timelineScroll, strings[28]);
		
		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		// Label slot 158 only shows until the first click, which switches it to the stopped or
		// running text.
		final JButton sliderButton = new JButton(strings[158]);
		sliderButton.addActionListener(event -> 
		{
			// A non-zero flag keeps the controller stopped after stopping it
			int lockFlag = FocusHub.getLockFlag();
			boolean skipResume = false;
			// Trace with a zero flag: a running controller is stopped and then at once started
			// again, so both paths end in the running state with the running label. Only a
			// non-zero flag leaves it stopped.
			if(getController().isRunning())
			{
				getController().setRunning(false);
				sliderButton.setText(strings[148]);
				skipResume = lockFlag != 0;
			}
			if(!skipResume)
			{
				getController().setRunning(true);
				sliderButton.setText(strings[120]);
			}
			// After the toggle, the time range is applied again from TimelinePanel's static
			// bounds, and the preferred height is recomputed for the frame's current width.
			controller.setTimeRange
			(
				TimelinePanel.startHour, 
				TimelinePanel.startMinute, 
				TimelinePanel.startSecond,
				TimelinePanel.endHour, 
				TimelinePanel.endMinute, 
				TimelinePanel.endSecond
			);
			int vertSize = timelinePanel.computeHeight();
			Dimension dimension = new Dimension
			(
				getWidth(), 
				vertSize
			);
			timelinePanel.setPreferredSize(dimension);
			// Inside a lambda, this refers to the enclosing MainWindow2, so the whole frame is
			// repainted.
			this.repaint();
		});
		tb.add(sliderButton);
		timelineContainer.add(tb, strings[157]);
		timelinePanel.setPreferredSize(timelineScrollSize);
		
		
		// Create EventPanel component ==============================================================
		
		this.controller.setSelectedGroup((Group2)null);
		eventPanel = new EventPanel(this, null);
		final JScrollPane pane1 = new JScrollPane(eventPanel);
		pane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		eventPanel.setScrollPane(pane1);
		// The preferred size uses the panel's computed height and the frame width, so the vertical
		// bar covers all of the content.
		int vertSize = eventPanel.computeHeight();
		Dimension dimension1 = new Dimension
		(
			this.getWidth(), 
			vertSize
		);
		pane1.getVerticalScrollBar().setUnitIncrement(MainWindow2.scrollIncrement);
		eventPanel.setPreferredSize(dimension1);
		
		
		// Create toolbar and tab container ==========================================================
		
		final JToolBar toolBar0 = this.buildToolBar();
		// The FlowLayout is replaced straight away by the MigLayout below.
		JPanel buttonPane0 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		try
		{
			buttonPane0.setLayout(new MigLayout
			(
				"", 
				strings[182], 
				strings[103]
			));
		}
		catch(final Exception ex)
		{
			throw ex;
		}
		
		
		// Assemble tabs ============================================================================
		
		this.tabs = new JTabbedPane();
		try
		{
			this.tabs.addTab
			(
				strings[25], 
				null,
				timelineContainer, 
				strings[109]
			);
			this.tabIndexByTitle.put(strings[25], 0);
			this.tabs.addTab
			(
				strings[102], 
				null,
				pane1, 
				strings[37]
			);
			this.tabIndexByTitle.put(strings[102], 1);
			this.tabs.addTab
			(
				strings[110], 
				null,
				modelPanel, 
				strings[201]
			);
			this.tabIndexByTitle.put(strings[110], 2);
			this.tabs.addTab
			(
				strings[2], 
				null,
				dailyPanel, 
				strings[50]
			);
			this.tabIndexByTitle.put(strings[2], 3);
			this.tabs.addTab
			(
				strings[47], 
				null,
				summaryPanel, 
				strings[168]
			);
			this.tabIndexByTitle.put(strings[47], 4);
			this.tabs.addTab
			(
				strings[4], 
				null,
				schedulePanel, 
				strings[7]
			);
			this.tabIndexByTitle.put(strings[4], 5);
			this.tabs.addTab
			(
				strings[70], 
				null,
				monthlyPanel, 
				strings[98]
			);
			this.tabIndexByTitle.put(strings[70], 6);
			this.tabs.addTab
			(
				strings[73], 
				null,
				weeklyPanel, 
				strings[186]
			);
			this.tabIndexByTitle.put(strings[73], 7);
			this.tabs.addTab
			(
				strings[63], 
				null,
				notesPanel, 
				strings[79]
			);
			this.tabIndexByTitle.put(strings[63], 8);
			this.tabs.addTab
			(
				strings[124], 
				null,
				tasksPanel, 
				strings[1]
			);
			this.tabIndexByTitle.put(strings[124], 9);
			if(AppFlags.MY4D_EXTENDED.isEnabled())
			{
				this.tabs.addTab
				(
					strings[202], 
					null,
					pane13, 
					strings[75]
				);
				this.tabIndexByTitle.put(strings[183], 10);
			}
		}
		catch(final Exception ex)
		{
			throw ex;
		}
		// The listener receives this frame so it can react to tab switches with the frame's state.
		this.tabs.addChangeListener(new TabChangeListener(this));
		buttonPane0.add(tabs, strings[147]);
		
		
		final String tabTitle;
		final String label = strings[129], tooltip = strings[62];
		tabTitle = label;
		// The tooltip text is computed once, here. The first addTab already selected index 0, so
		// the text describes the filters for that tab. This call must come after tabs and
		// tabIndexByTitle are filled.
		Messages filterMessages = new Messages(null, this.buildStatusText());
		// The same table text fills all four label arguments, and the size argument is 32, the
		// same as every toolbar button.
		filterButton = ButtonFactory.createButton
		(
			null,
			tabTitle,
			tabTitle,
			tabTitle,
			tabTitle,
			tooltip,
			null,
			new FilterToggleAction(this, ""),
			filterMessages, 
			32
		);
		filterButton.setSelected(false);
		buttonPane0.add(filterButton, strings[171]);
		
		
		// Create refresh clock and control panel ===================================================
		
		long m = refreshPeriodNanos / (long)1e6;
		clock = new ValueListener2(m);
		// Needs the clock created above. It sets the clock's bounds from the controller's files
		// before the clock's first run.
		this.refreshTimeRange();
		// One named thread runs the clock every m milliseconds, starting at once. The clock
		// therefore runs off the Swing event thread.
		ScheduledExecutorService scex = Executors
			.newSingleThreadScheduledExecutor(new ThreadFactory()
		{
			@Override
			public Thread newThread(Runnable runnable){
				Thread thread = new Thread(runnable);
				thread.setName(strings[52]);
				return thread;
		}});
		scex.scheduleAtFixedRate(clock, 0, m, TimeUnit.MILLISECONDS);
		refreshTask = new TimerFrame(clock, this, strings[27]);
		
		clock.addTimelinePanel(this.getTimelinePanel());
		clock.addEventPanel(this.getEventPanel());
		// The cache is attached only when the session has a context, so the clock otherwise
		// updates just the two panels.
		if(Session.getInstance().getContext() != null)
		{
			Cache queue = Cache.getInstance();
			clock.addCache(queue);
		}
		
		
		// Create the root container and set its layout manager
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		// Uses BorderLayout's add(String, Component) form: the toolbar goes in one region and the
		// panel holding the tabs and filter button in another.
		contentPane.add(strings[114], toolBar0);
		contentPane.add(strings[118], buttonPane0);
		this.setContentPane(contentPane);
		tabs.getSelectedIndex();
		// A preferred height of 4000 with the frame's width. It only matters to a later pack or
		// layout, since the bounds were set directly.
		Dimension preferredSize = new Dimension(this.getWidth(), 4000);
		
		try
		{
			this.setPreferredSize(preferredSize);
			this.setFocusable(true);
			this.requestFocusInWindow();
			if(flag != 0)
				SQLEditor.setFlags(new SQLEditor[3]);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	
	/**
	 * Create a description of the current filter query configuration
	 * for the tooltip message for the active-filters button
	 */
	public String buildStatusText()
	{
		String filter = strings[139];
		int flag = FocusHub.getStateFlag();
		// The text is made of an opening from two slots, an optional filter part, the lines for
		// the selected tab and two closing slots.
		String label = strings[130] + strings[81];
		if(filter != null)
			label += strings[119] + filter + strings[126];
		// With a zero flag only the first matching tab is described
		appendFilters:
		{
			// Each branch compares the selected index with the index stored for a title. Every
			// looked-up title must be a key of tabIndexByTitle, or unboxing the missing value
			// throws.
			if(tabs.getSelectedIndex() == tabIndexByTitle.get(strings[173]))
			{
				label += strings[179] + strings[100] + strings[127] + strings[108];
				label += strings[67] + strings[44] + strings[88];
				label += strings[192] + strings[93] + strings[44] + strings[88];
				label += strings[9] + strings[12] + strings[134] + strings[88];
				label += strings[155] + strings[22] + strings[88];
				label += strings[92] + strings[160] + strings[162] + strings[88];
				if(flag == 0) break appendFilters;
			}
			if(tabs.getSelectedIndex() == tabIndexByTitle.get(strings[3]))
			{
				label += strings[20] + strings[44] + strings[88];
				label += strings[64] + strings[95] + strings[44] + strings[88];
				label += strings[85] + strings[154] + strings[191] + strings[88];
				label += strings[166] + strings[199] + strings[88];
				if(flag == 0) break appendFilters;
			}
			if(tabs.getSelectedIndex() == tabIndexByTitle.get(strings[14]))
			{
				label += strings[6] + strings[13] + strings[88];
				label += strings[178] + strings[172] + strings[88];
				if(flag == 0) break appendFilters;
			}
			if(tabs.getSelectedIndex() == tabIndexByTitle.get(strings[165]))
			{
				label += strings[96] + strings[29] + strings[88];
				label += strings[36] + strings[121] + strings[88];
				if(flag == 0) break appendFilters;
			}
			if(tabs.getSelectedIndex() == tabIndexByTitle.get(strings[42]))
			{
				label += strings[150] + strings[175] + strings[88];
				if(flag == 0) break appendFilters;
			}
			if(tabs.getSelectedIndex() == tabIndexByTitle.get(strings[77]))
			{
				label += strings[107] + strings[39] + strings[88];
				label += strings[82] + strings[156] + strings[88];
				label += strings[145] + strings[169] + strings[88];
				if(flag == 0) break appendFilters;
			}
			if(tabs.getSelectedIndex() == tabIndexByTitle.get(strings[54]))
			{
				label += strings[193] + strings[61] + strings[88];
				label += strings[19] + strings[189] + strings[88];
				label += strings[128] + strings[46] + strings[88];
				if(flag == 0) break appendFilters;
			}
			if(tabs.getSelectedIndex() == tabIndexByTitle.get(strings[38]))
			{
				label += strings[83] + strings[138] + strings[88];
				label += strings[131] + strings[164] + strings[88];
				label += strings[45] + strings[68] + strings[88];
				label += strings[26] + strings[163] + strings[88];
				label += strings[40] + strings[56] + strings[88];
				if(flag == 0) break appendFilters;
			}
			if(tabs.getSelectedIndex() == tabIndexByTitle.get(strings[122]))
			{
				label += strings[140] + strings[78] + strings[88];
				if(flag == 0) break appendFilters;
			}
			if(tabs.getSelectedIndex() == tabIndexByTitle.get(strings[137]))
			{
				label += strings[111] + strings[180] + strings[88];
			}
		}
		// The closing slots are appended whether or not any tab branch matched.
		label += strings[116];
		label += strings[115];
		return label;
	}
	
	
	/** Global application toolbar */
	private JToolBar buildToolBar()
	{
		JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setFloatable(false);
		final MainWindow2 c = this;
		// Every button gets a Messages object keyed by a table slot, which supplies the text the
		// button shows to the user.
		Messages messages = new Messages(strings[174]);
		alwaysOnTopToggle = ButtonFactory.createToggle(
			null,
			strings[149], strings[196], 
			strings[86], strings[43], 
			strings[90], null, 
			new AlwaysOnTopAction(this, "", c), 
			messages, 
			32
		);
		// The toggle starts out showing the frame's always-on-top state at the moment the toolbar
		// is built.
		alwaysOnTopToggle.setSelected(c.isAlwaysOnTop());
		toolBar.add(alwaysOnTopToggle);
		// Created with empty texts and no action, then disabled, so clicking it does nothing.
		JButton button = ButtonFactory.createButton(Messages.TOOLBAR, "", "", "", "", "", "", null, null, 32);
		button.setEnabled(false);
		toolBar.add(button);
		
		// Each button follows this pattern: the label is the last segment of a property value and
		// the tooltip is the rest of the value. Properties must therefore contain every key read
		// here.
		String label = this.lastSegment(strings[80]);
		String tooltip = this.joinSegments(strings[185]);
		messages = new Messages(strings[203]);
		toolBar.add(ButtonFactory.createButton(Messages.TOOLBAR, label, label, label, label, tooltip, null, 
			new ImportFileAction(this, "", c), messages, 32));
		
		label = this.lastSegment(strings[53]);
		tooltip = this.joinSegments(strings[195]);
		messages = new Messages(strings[190]);
		toolBar.add(ButtonFactory.createButton(Messages.TOOLBAR, label, label, label, label, tooltip, null, 
			new ImportItemsAction(this, "", c), messages, 32));
		
		label = this.lastSegment(strings[76]);
		tooltip = this.joinSegments(strings[33]);
		messages = new Messages(strings[15]);
		toolBar.add(ButtonFactory.createButton(Messages.TOOLBAR, label, label, label, label, tooltip, null, 
			new ExportSettingsAction(this, "", c), messages, 32));
		
		label = this.lastSegment(strings[10]);
		tooltip = this.joinSegments(strings[17]);
		messages = new Messages(strings[84]);
		toolBar.add(ButtonFactory.createButton(Messages.TOOLBAR, label, label, label, label, tooltip, null, 
			new ExportItemsAction(this, "", c), messages, 32));
		
		label = this.lastSegment(strings[197]);
		tooltip = this.joinSegments(strings[105]);
		messages = new Messages(strings[152]);
		toolBar.add(ButtonFactory.createButton(Messages.TOOLBAR, label, label, label, label, tooltip, null, 
			new ExportArchiveAction(this, "", c), messages, 32));
		
		label = this.lastSegment(strings[59]);
		tooltip = this.joinSegments(strings[34]);
		messages = new Messages(strings[104]);
		toolBar.add(ButtonFactory.createButton(Messages.TOOLBAR, label, label, label, label, tooltip, null, 
			new RefreshAction(this, ""), messages, 32));
		
		label = this.lastSegment(strings[94]);
		tooltip = this.joinSegments(strings[144]);
		messages = new Messages(strings[0]);
		toolBar.add(ButtonFactory.createButton(Messages.TOOLBAR, label, label, label, label, tooltip, null, 
			new ChooseFilesAction(this, "", c), messages, 32));
		
		// These are gated by the same flag as the extended tab. Both buttons read slot 144 for
		// label and tooltip.
		if(AppFlags.MY4D_EXTENDED.isEnabled())
		{
			label = this.lastSegment(strings[144]);
			tooltip = this.joinSegments(strings[144]);
			messages = new Messages(strings[71]);
			toolBar.add(ButtonFactory.createButton(Messages.TOOLBAR, label, label, label, label, tooltip, null, 
				new LoadFileAction(this, "", c), messages, 32));
			
			label = this.lastSegment(strings[144]);
			tooltip = this.joinSegments(strings[144]);
			messages = new Messages(strings[35]);
			toolBar.add(ButtonFactory.createButton(Messages.TOOLBAR, label, label, label, label, tooltip, null, 
				new ImportArchiveAction(this, "", c), messages, 32));
		}
		
		label = this.lastSegment(strings[60]);
		tooltip = this.joinSegments(strings[32]);
		messages = new Messages(strings[74]);
		toolBar.add(ButtonFactory.createButton(Messages.TOOLBAR, label, label, label, label, tooltip, null, 
			new ClearFilesAction(this, ""), messages, 32));
		
		label = this.lastSegment(strings[188]);
		tooltip = this.joinSegments(strings[41]);
		messages = new Messages(strings[99]);
		toolBar.add(ButtonFactory.createButton(Messages.TOOLBAR, label, label, label, label, tooltip, null, 
			new ShowHelpAction(this, ""), messages, 32));
		
		label = this.lastSegment(strings[87]);
		tooltip = this.joinSegments(strings[142]);
		messages = new Messages(strings[200]);
		toolBar.add(ButtonFactory.createButton(Messages.TOOLBAR, label, label, label, label, tooltip, null, 
			new ToggleSettingsAction(this, ""), messages, 32));
		
		label = this.lastSegment(strings[89]);
		tooltip = this.joinSegments(strings[198]);
		messages = new Messages(strings[5]);
		toolBar.add(ButtonFactory.createButton(Messages.TOOLBAR, label, label, label, label, tooltip, null, 
			new AboutAction(this, ""), messages, 32));
		
		// The order of the add calls above is the left-to-right order of the toolbar.
		return toolBar;
	}
	
	
	/**	Creates a plain button with a tooltip and a listener */
	private static JButton createButton(String label, String tooltip, ActionListener actionListener)
	{
		// Builds a plain button with no icon, unlike the ButtonFactory buttons used elsewhere in
		// this class.
		JButton button = new JButton(label);
		button.setToolTipText(tooltip);
		button.addActionListener(actionListener);
		return button;
	}
	
	
	/**	Resets the clock range to the time span of the loaded files */
	public void refreshTimeRange()
	{
		ArrayList files = this.getController().getFiles();
		// With no loaded files, start and end both take the clock's default time. Otherwise they
		// take the controller's range, so an empty list collapses the range to a single point.
		this.clock.setStartTime((files.size() == 0) ? 
			this.clock.getDefaultTime() : this.getController().getStartTime());
		this.clock.setEndTime((files.size() == 0) ? 
			this.clock.getDefaultTime() : this.getController().getEndTime());
		// The lower bound and the current time both move to the start, so playback restarts at the
		// beginning of the range.
		this.clock.setLowerBound(this.clock.getStartTime().getTime());
		this.clock.setCurrentTime(this.clock.getStartTime().getTime());
		this.repaint();
	}
	
	
	/**
	 * Applies a filter and refreshes the timeline range
	 * when the timeline panel exists
	 * 
	 * @param filterArg required
	 * 
	 * @return the controller's filter result
	 */
	public boolean applyFilterIfLoaded(String filterArg)
	{
		// The filter is applied first, so the time range set below reflects the filtered data.
		boolean gridFresh = this.controller.applyFilter
			(filterArg);
		// During construction the timeline does not exist yet, so the range reset is skipped. The
		// filter result is returned either way.
		if(this.timelinePanel == null) return gridFresh;
		this.controller.setTimeRange
		(
			TimelinePanel.startHour,
			TimelinePanel.startMinute,
			TimelinePanel.startSecond,
			TimelinePanel.endHour,
			TimelinePanel.endMinute,
			TimelinePanel.endSecond
		);
		return gridFresh;
	}
	
	
	/** Shows the records of a report in a table with a selection column */
	public void showReport(Object report)
	{
		System.out.println(strings[58]);
		// The report must be a PropertyMap whose slot-132 property is an ArrayList of Record. Any
		// other type fails the casts.
		final ArrayList arrayList1 = (ArrayList)((PropertyMap)report).getProperty(strings[132]);
		// Six columns. Index 5 is the Boolean selection column that the close button reads by
		// position.
		final String[] columnNames = {strings[176], strings[57], strings[167], strings[97], strings[153], strings[69]};
		final DefaultTableModel tableModel = new DefaultTableModel(null, columnNames);
		JFrame dialog = new JFrame(strings[66]);
		
		JTable table = new ReportTable(this, tableModel);
		table.setPreferredScrollableViewportSize(table.getPreferredSize());
		int flag = FocusHub.getStateFlag();
		JScrollPane scrollPane = new JScrollPane(table);
		JButton closeButton = new JButton(strings[187]);
		// Model row k matches list entry k, because rows are added in list order and getValueAt
		// reads model rows. For each checked row, its first item's settings are loaded into the
		// session and the dialog is disposed, so several checked rows are loaded one after another
		// in row order.
		closeButton.addActionListener(event -> {
			int current = FocusHub.getStateFlag();
			// A non-zero flag enters the loop body before the first bound check
			boolean skipCheck = current != 0;
			for(int k = 0; skipCheck || k < tableModel.getRowCount(); k++)
			{
				skipCheck = false;
				if((boolean)tableModel.getValueAt(k, 5))
				{
					final AudioSettings args = ((Item3)((Record)arrayList1.get(k)).getItems().
						get(0)).getSettings();
					this.session.loadSettings(args, null, false, SettingsManager.forceReload);
					dialog.dispose();
				}
			}
			});
		
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(strings[118], scrollPane);
		contentPane.add(strings[114], closeButton);
		contentPane.setPreferredSize(new Dimension(1000, 1000));
		boolean skipCheck = flag != 0;
		// Each record needs at least two quantities and one item. The fifth column falls back to
		// the first item's title. Trace: a record with a single item shows the same title in
		// columns 3 and 4.
		for(int k = 0; skipCheck || k < arrayList1.size(); k++)
		{
			skipCheck = false;
			final Record record = (Record)arrayList1.get(k);
			final Number value = (Number)record.getQuantities().
					get(0);
			final Number roundVbe = (Number)record.getQuantities().
				get(1);
			tableModel.addRow(new Object[] {
				record.getName(),
				value.getParent().getName() + " " + value.getName(),
				roundVbe.getParent().getName() + " " + roundVbe.getName(),
				((Item3)record.getItems().get(0)).getSettings().getTitle(),
				record.getItems().size() >= 2 ? ((Item3)record.getItems().get(1)).getSettings().getTitle() : 
					((Item3)record.getItems().get(0)).getSettings().getTitle(),
				Boolean.valueOf(false)
			});
		}
		// pack uses the 1000 by 1000 preferred size of the content pane. DISPOSE_ON_CLOSE closes
		// only this dialog, not the main frame.
		dialog.add(contentPane);
		
		dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setLocation(150, 150);
		dialog.setVisible(true);
	}
	
	
	/**
	 * Sets the timeline to the controller's current time
	 * and resizes it
	 * 
	 * @param me - the wrapper for type and data of the event
	 */
	@Override
	public void onTimeChanged(ModelEvent2 me)
	{
		// Unlike onTimeReset, this handler has no null fallback, so the controller must have a
		// current time whenever this event fires.
		Calendar tmp = this.controller.getCurrentTime();
		int hour = tmp.get(Calendar.HOUR_OF_DAY),
			minute = tmp.get(Calendar.MINUTE),
			second = tmp.get(Calendar.SECOND),
			year = tmp.get(Calendar.YEAR),
			month = tmp.get(Calendar.MONTH),
			day = tmp.get(Calendar.DAY_OF_MONTH);
		// Calendar.set with six fields leaves MILLISECOND unchanged, so the panel keeps its
		// previous milliseconds. Both calendars use a zero-based month, so the month needs no
		// adjustment.
		this.timelinePanel.getTime().set
		(
			year, month, day,
			hour, minute, second
		);
		// After the time moves, the height is recomputed and applied as the preferred size.
		// revalidate makes the scroll pane lay out again with the new size.
		int vertSize = this.timelinePanel.computeHeight();
		Dimension dimension = new Dimension
		(
			this.getWidth(), 
			vertSize
		);
		this.timelineScroll.getVerticalScrollBar().setUnitIncrement
		(
			MainWindow2.scrollIncrement
		);
		this.timelinePanel.setPreferredSize
		(
			dimension
		);
		this.timelinePanel.revalidate();
	}
	
	
	/**
	 * None of these callbacks does anything, so model, track, group, playback, filter, file and
	 * settings events leave the frame unchanged.
	 */
	@Override
	public void onModelLoaded(ModelEvent2 me){}
	
	@Override
	public void onModelCleared(ModelEvent2 me){}
	
	@Override
	public void onTrackRemoved(ModelEvent2 me){}
	
	@Override
	public void onTrackChanged(ModelEvent2 me){}
	
	@Override
	public void onGroupAdded(ModelEvent2 me){}
	
	@Override
	public void onEventAdded(ModelEvent2 me){}
	
	@Override
	public void onEventRemoved(ModelEvent2 me){}
	
	
	/**
	 * Sets the timeline to the controller's current time,
	 * or to now when there is none, and resizes it
	 * 
	 * @param me - the wrapper for type and data of the event
	 */
	@Override
	public void onTimeReset(ModelEvent2 me)
	{
		Calendar tmp = this.controller.getCurrentTime();
		// With no current time on the controller, the timeline is set to the present moment in the
		// default time zone.
		if(tmp == null)
			tmp = Calendar.getInstance();
		int hour = tmp.get(Calendar.HOUR_OF_DAY),
			minute = tmp.get(Calendar.MINUTE),
			second = tmp.get(Calendar.SECOND),
			year = tmp.get(Calendar.YEAR),
			month = tmp.get(Calendar.MONTH),
			day = tmp.get(Calendar.DAY_OF_MONTH);
		// Same as onTimeChanged: six fields are copied and the milliseconds already on the panel's
		// calendar are kept.
		this.timelinePanel.getTime().set
		(
			year, month, day,
			hour, minute, second
		);
		int vertSize = this.timelinePanel.computeHeight();
		Dimension dimension = new Dimension
		(
			this.getWidth(), 
			vertSize
		);
		this.timelineScroll.getVerticalScrollBar().setUnitIncrement
		(
			MainWindow2.scrollIncrement
		);
		this.timelinePanel.setPreferredSize
		(
			dimension
		);
		// revalidate lets the scroll pane pick up the recomputed preferred height.
		this.timelinePanel.revalidate();
	}
	
	/**
	 * Like the callbacks above, these remaining handlers do nothing.
	 */
	@Override
	public void onGroupRemoved(ModelEvent2 me){}
	
	@Override
	public void onGroupChanged(ModelEvent2 me){}
	
	@Override
	public void onRangeChanged(ModelEvent2 me){}
	
	@Override
	public void onPlaybackStarted(ModelEvent2 me){}
	
	@Override
	public void onPlaybackStopped(ModelEvent2 me){}
	
	@Override
	public void onPlaybackPaused(ModelEvent2 me){}
	
	@Override
	public void onSelectionChanged(ModelEvent2 me){}
	
	@Override
	public void onTrackAdded(ModelEvent2 me){}
	
	@Override
	public void onRateChanged(ModelEvent2 me){}
	
	@Override
	public void onFilterChanged(ModelEvent2 me){}
	
	@Override
	public void onFileAdded(ModelEvent2 me){}
	
	@Override
	public void onFileRemoved(ModelEvent2 me){}
	
	@Override
	public void onSettingsChanged(ModelEvent2 me){}
	
	@Override
	public void onRefreshRequested(ModelEvent2 me){}
}
