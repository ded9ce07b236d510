/*
 * Imports a serialized model stream into a hierarchy of import nodes and data objects. load reads
 * a header and parses its options. In the default form it rebuilds a node tree from per-node
 * records, uses buildTree to create one session and store per node, then passes each later item
 * through importItem to the store mapped to its node. In the filtered form it checks two format
 * strings and hands the rest of the stream to DataObject.readStream. The processed and error
 * counters are atomic, shared with importItem, and reset at the start of each load.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import ranges.Matrix;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SnapshotLoader extends BaseImporter
{
	/**
	 * Format descriptors, assigned from fixed positions of STRINGS at the end of the static
	 * initializer.
	 */
	public static final String FORMAT_NAME;
	public static final String FORMAT_TITLE;
	public static final String FORMAT_EXTENSION;
	public static final String FORMAT_TYPE;
	public static final String FORMAT_VERSION;

	/**
	 * Incremented by importItem once per item it adds, and reset to zero when load starts.
	 */
	private AtomicInteger processedCount;
	private AtomicInteger errorCount;
	/**
	 * Twelve slots, zeroed by both constructors.
	 */
	public int[] counters;
	public int currentIndex;
	private App app;
	/**
	 * Created once per loader; load gives it fresh properties and attaches nodes that have no
	 * known parent to it.
	 */
	protected ImportNode rootNode;
	private String title;
	private Catalog catalog;
	private List<PropertyMap> entries;
	/**
	 * Set only by the four-argument constructor: true when there is no catalog or the catalog has
	 * no tree store.
	 */
	private boolean treeStoreMissing;

	/**
	 * Static, so one value is shared by every loader; the static initializer clears it, and the
	 * four-argument constructor installs a three-slot array when Settings6.current() is null.
	 */
	private static Settings6[] sharedKeys;

	/**
	 * Holds 51 messages and property keys, which the rest of the class reads by fixed index.
	 */
	private static final String[] STRINGS;

	/**
	 * Fills STRINGS by walking the data in length-prefixed chunks: the character after each chunk
	 * gives the next chunk's length. When one data string is used up, a second pass starts with
	 * key 1. Slots that are never written keep the empty value from Arrays.fill.
	 */
	static
	{
		String[] strings = new String[51];
		Arrays.fill(strings, "");
		int count = 0;
		String data = "";
		int length = data.length();
		// The first chunk length is written as a char constant, so its numeric code is the length.
		int chunkLength = ';';
		int key = 44;
		setSharedKeys(null);
		// Starts one before the data because each iteration first steps pos past the length
		// character.
		int pos = -1;
		while(length > 0)
		{
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			// each character is XORed with the block key and a seven-step mask
			do
			{
				int mask;
				switch(i % 7)
				{
					case 0:
						mask = 119;
						break;
					case 1:
						mask = 2;
						break;
					case 2:
						mask = 35;
						break;
					case 3:
						mask = 78;
						break;
					case 4:
						mask = 22;
						break;
					case 5:
						mask = 25;
						break;
					default:
						mask = 59;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			}
			while(i < chars.length);
			// Interned so that later equals checks compare against a single shared instance.
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if(pos < length)
			{
				chunkLength = data.charAt(pos);
				continue;
			}
			// Key 1 marks the second pass, so finishing it ends the table.
			if(key == 1)
				break;
			data = "";
			length = data.length();
			chunkLength = '\u0011';
			pos = -1;
			key = 1;
		}
		STRINGS = strings;
		FORMAT_TITLE = STRINGS[45];
		FORMAT_EXTENSION = STRINGS[17];
		FORMAT_NAME = STRINGS[46];
		FORMAT_TYPE = STRINGS[28];
		FORMAT_VERSION = STRINGS[25];
	}

	/**
	 * Returns the same node as getRoot.
	 */
	@Override
	public ImportNode getRootNode()
	{
		return rootNode;
	}

	public List<PropertyMap> getEntries()
	{
		return entries;
	}

	public ImportNode getRoot()
	{
		return rootNode;
	}

	public int getProcessedCount()
	{
		return processedCount.get();
	}

	public int getErrorCount()
	{
		return errorCount.get();
	}

	/**
	 * Leaves treeStoreMissing false, keeps the empty title and does not touch sharedKeys, unlike
	 * the four-argument constructor.
	 */
	public SnapshotLoader(App appContainer, Catalog catalog)
	{
		super();
		processedCount = new AtomicInteger(0);
		errorCount = new AtomicInteger(0);
		counters = new int[12];
		currentIndex = 0;
		rootNode = new ImportNode();

		title = "";
		entries = new ArrayList<>();
		for(int i = 0; i < counters.length; i++)
			counters[i] = 0;
		app = appContainer;
		this.catalog = catalog;
	}

	/**
	 * Passes the log manager to the base importer and resets the inherited stage value to 0.
	 */
	public SnapshotLoader(App appContainer, Catalog catalog, String title, Logger2 logManager)
	{
		super(logManager);

		processedCount = new AtomicInteger(0);
		errorCount = new AtomicInteger(0);
		counters = new int[12];
		currentIndex = 0;
		rootNode = new ImportNode();
		this.title = "";
		entries = new ArrayList<>();
		this.title = title;
		stage.setValue(0);
		Arrays.fill(counters, 0);
		app = appContainer;
		this.catalog = catalog;
		// Computed once, so a tree store added to the catalog later is not reflected here.
		treeStoreMissing = this.catalog == null || this.catalog.getTreeStore() == null;
		if(Settings6.current() == null)
		{
			SnapshotLoader.setSharedKeys(new Settings6[] {null,null,null});
		}
	}

	/**
	 * Returns null without importing when the session is missing, import is refused for the
	 * catalog, the header cannot be read, the filtered form has an unexpected format or version,
	 * or no data object was produced. Otherwise it returns the top data object and, when a record
	 * file is set, fills importRecord.
	 */
	@Override
	public DataObject load(ModelReader reader) throws Exception
	{
		ImportSession session = settings.root;
		if(session == null)
		{
			log().error(SnapshotLoader.STRINGS[0]);
			return null;
		}
		if(!App3.canImport(session, catalog))
		{
			log().error(SnapshotLoader.STRINGS[16]);
			return null;
		}
		long startTime = System.currentTimeMillis();

		reader.available();

		// Per-load state is reset so that counts and entries from an earlier call do not carry
		// over.
		entries = new ArrayList<>();
		processedCount.set(0);
		errorCount.set(0);

		DataObject dobject;
		// Maps item type id to the number of items of that type; importItem fills it.
		PropertyMap perfMap = new PropertyMap();
		// importItem adds nanosecond durations into slots 0 to 5 of this array.
		long[] timings = new long[10];

		PropertyMap header = ModelSerializer.readHeader(reader, log());
		if(header == null)
			return null;
		modelVersion = header.getString(STRINGS[32], null);
		boolean includeStructure = false, useTitle = false, isFiltered = false;
		// Each option is a token list whose first token, trimmed and lowercased, selects the
		// behaviour.
		String filter = (String) header.get(STRINGS[3]);
		if(filter != null)
		{
			final String[] filters = filter.split("");

			for(int i = 0; i < filters.length; i++)
			{
				final String currentFilter = filters[i].trim();
				final String[] values = currentFilter.split("");
				final String key = values[0].trim().toLowerCase();
				if(key.equals(SnapshotLoader.STRINGS[15]))
				{
					includeStructure = true;
				}
				else if(key.equals(SnapshotLoader.STRINGS[7]))
				{
					// An option value is taken only when the option has exactly two tokens.
					if(values.length == 2)
						modelOption = values[1].trim();
				}
				else if(key.equals(SnapshotLoader.STRINGS[4]))
				{
					useTitle = true;
				}
				else if(key.equals(SnapshotLoader.STRINGS[34]))
				{
					isFiltered = true;
					log().info(SnapshotLoader.STRINGS[44]);
				}
			}
		}

		// When includeStructure is false, the header must hold the name value, because it is
		// dereferenced without a null check. The names are compared ignoring case and surrounding
		// whitespace.
		boolean nameMatches = includeStructure || ((String) header.get(SnapshotLoader.STRINGS[5])).toLowerCase().trim().equals(title.toLowerCase().trim());

		DataObject parent = settings.template;
		boolean defaultLockValue = settings.lockItems;
		Color color = settings.color;
		ItemOptions itemOptions = settings.style;
		Path sourcePath = settings.inputPath;
		File file = sourcePath != null ? sourcePath.toFile() : null;
		int maxItems = settings.limit;
		boolean treeIsSaved = settings.treeIsSaved;
		File recordFile = settings.file;
		Path folderPath = recordFile != null ? recordFile.toPath() : null;
		ProgressCounter progressInfo = new ProgressCounter();
		// Without the filter flag the stream holds node records, then a node tree, then loose
		// items.
		if(!isFiltered)
		{
			rootNode.setProperties(new PropertyMap());
			rootNode.setName(title);
			PropertyMap rootProps = rootNode.getProperties();
			rootProps.put(SnapshotLoader.STRINGS[33], header);

			PropertyMap permProps = new PropertyMap();
			permProps.put(SnapshotLoader.STRINGS[9], header.get(SnapshotLoader.STRINGS[31]));
			rootProps.put(SnapshotLoader.STRINGS[43], permProps);
			rootProps.put(SnapshotLoader.STRINGS[11], Boolean.valueOf(nameMatches));

			List<ImportNode> nodes = new ArrayList<>();
			List<ImportNode> rootNodeCandidates = new ArrayList<>();
			Map<Integer, ImportNode> storeIdMap = new HashMap<>();

			int entryCount = reader.readInt();

			for(int i = 0; i < entryCount; i++)
			{
				// A null record is skipped without creating a node, so nodes can end up shorter
				// than entryCount.
				PropertyMap attrs = DataObject.readNodeHeader(reader, modelVersion, modelOption);
				if(attrs != null)
				{
					int itemId = (Integer) attrs.get(SnapshotLoader.STRINGS[21]);
					String itemName = (String) attrs.get(SnapshotLoader.STRINGS[18]);
					// Integer.MIN_VALUE stands for a record that has no parent id.
					int itemParentId = attrs.has(SnapshotLoader.STRINGS[2])
							? ((Integer) attrs.get(SnapshotLoader.STRINGS[2])).intValue() : Integer.MIN_VALUE;
					ImportNode node = new ImportNode();
					nodes.add(node);
					node.setProperties(new PropertyMap());
					PropertyMap props = node.getProperties();

					props.put(SnapshotLoader.STRINGS[47], attrs);

					String name = useTitle ? title : itemName;
					node.setName(name);
					// If an id repeats, the map keeps the later node, but both nodes stay in the
					// nodes list.
					storeIdMap.put(itemId, node);
					if(itemParentId == Integer.MIN_VALUE)
					{
						log().info(new StringBuilder(SnapshotLoader.STRINGS[50]).append(node.getName()).append(SnapshotLoader.STRINGS[38]).append(itemId).toString());
						rootNodeCandidates.add(node);
					}
				}
			}

			// Linking is a second pass so that a child may appear before its parent. For example,
			// ids 5 (parent 9) and 9 (no parent) give rootNode then 9 then 5. A parent id missing
			// from the map also attaches the node to rootNode.
			for (ImportNode node : nodes)
			{
				final PropertyMap nodeProperties = node.getProperties();
				final PropertyMap extraProps = (PropertyMap) nodeProperties
						.get(SnapshotLoader.STRINGS[47]);
				final int itemId = ((Integer) extraProps.get(SnapshotLoader.STRINGS[21])).intValue();
				final int parentItemId = extraProps.has(SnapshotLoader.STRINGS[2])
						? ((Integer) extraProps.get(SnapshotLoader.STRINGS[2])).intValue() : Integer.MIN_VALUE;
				final ImportNode treeNode = parentItemId != Integer.MIN_VALUE ? storeIdMap.get(Integer.valueOf(parentItemId)) : null;
				if(treeNode != null)
					treeNode.addChild(node);
				else
					rootNode.addChild(node);
			}

			PropertyMap nodeMap = new PropertyMap();
			// buildTree records each node's store and session in nodeMap; importItem later looks
			// them up there by node.
			dobject = buildTree(parent, rootNode, app, session, color, treeIsSaved, defaultLockValue, log(), nodeMap);

			if(dobject != null)
				dobject.setImporter(this);
			results.put(SnapshotLoader.STRINGS[14], dobject);
			rootNode.setComplete(true);
			log().info(SnapshotLoader.STRINGS[36]);
			// After the tree comes a flag that says whether an explicit item count follows.
			boolean hasValue = reader.readBoolean();
			int count = hasValue ? reader.readInt() : 0;
			int remaining = count;
			if(hasValue)
				log().status(Progress.STATUS, new Messages(SnapshotLoader.STRINGS[29], Integer.valueOf(count)));

			// with a count, that many items follow; otherwise items are read until the stream is exhausted
			while (hasValue ? remaining-- > 0 : reader.available() > 0)
			{
				// The check runs before each import, so with a limit of 100 the loop stops after
				// the 101st item has been added.
				if(processedCount.get() > maxItems)
					break;
				reportProgress(reader, progressInfo, monitor, log());
				DataItem result = importItem(reader,
						modelVersion,
						modelOption,
						folderPath,
						transform,
						itemOptions,
						file,
						settings.entries,
						treeIsSaved,
						defaultLockValue,
						null,
						catalog,
						storeIdMap,
						rootNode,
						nodeMap, log(), timings, perfMap,
						processedCount, errorCount);
				// Null means reading threw or the factory returned nothing. Invalid or
				// disabled-type items come back non-null, so the loop keeps going.
				if(result == null)
					break;
			}
			log().status(Progress.STATUS, new Messages(SnapshotLoader.STRINGS[19], processedCount));
			// Logs one status line per item type with its count.
			Iterator i = perfMap.entries().iterator();
			while (i.hasNext())
			{
				Map.Entry entry = (Map.Entry) i.next();
				int classId = (Integer) entry.getKey(), count2 = (Integer) entry.getValue();
				log().status(Progress.STATUS, new Messages(SnapshotLoader.STRINGS[27], DataItem.typeName(classId), Integer.valueOf(count2)));
			}

			log().status(Progress.STATUS, new Messages(SnapshotLoader.STRINGS[40], Integer.valueOf(this.getErrorCount())));

			// Whole seconds elapsed since load began.
			long delta = (System.currentTimeMillis() - startTime) / 1000L;
			long sec = delta - 60L * (delta / 60L);
		}
		else
		{
			// The filtered form must start with the expected format name and version, compared
			// ignoring case.
			String format = reader.readUTF();
			if(!SnapshotLoader.STRINGS[1].equalsIgnoreCase(format))
				return null;
			String formatVersion = reader.readUTF();
			if(!SnapshotLoader.STRINGS[23].equalsIgnoreCase(formatVersion))
				return null;
			if(parent != null)
				parent.setImporter(this);

			dobject = DataObject.readStream(reader,
				modelVersion,
				modelOption,
				parent,
				useTitle ? title : null,
				rootNode.getUid(),
				color,
				session,
				treeIsSaved,
				defaultLockValue,
				includeStructure,
				folderPath,
				transform,
				itemOptions,
				file,
				settings.entries,
				log(),
				monitor,
				timings,
				perfMap,
				processedCount,
				errorCount, progressInfo);
			// Stored under a different result key from the default branch.
			results.put(SnapshotLoader.STRINGS[49], dobject);
		}

		if(dobject == null)
			return null;
		StoreRef storeRef = StoreRef.of(session.getStore());
		Catalog targetCatalog = dobject.getCatalog();
		// An import record is created only when the settings name a record file.
		if(recordFile != null)
		{
			importRecord = ImportRecord.create(recordFile.toPath(), storeRef, targetCatalog);
			importRecord.format = FileFormat.MSZ.toString();
			importRecord.modelVersion = modelVersion;
			importRecord.modelOption = modelOption;
			importRecord.streamMode = isFiltered;
		}
		return dobject;
	}


	/**
	 * Reads one item, drops or reports it when invalid, applies the transform, picks the target
	 * store, adds the item and updates the counters. It returns null only when reading throws or
	 * the factory returns null. Early returns skip the timing slots and the imported count; only
	 * null and invalid items increment errorCount. Timing slots: 0 read, 1 transform, 2 node
	 * lookup, 3 store lookup, 4 naming, 5 add.
	 */
	@Nullable
	public static DataItem importItem(ModelReader reader,
		String version,
		String option,
		@Nullable Path folderPath,
		Matrix matrix,
		ItemOptions options,
		File file,
		@Nullable Map<String, List<KeyEntry>> zipReferences,
		boolean treeIsSaved,
		boolean defaultLockValue,
		ImportSession session,
		Catalog catalog,
		Map<Integer, ImportNode> storeIdMap,
		ImportNode rootNode,
		PropertyMap nodeMap, @NonNull ImportLog ui, long[] timings, PropertyMap perfMap,
		@NonNull AtomicInteger importedItems,
		@NonNull AtomicInteger errorCount)
	{
		long start = System.nanoTime();
		// The debug progress line fires when the imported count is a multiple of 10 * 1000 =
		// 10000.
		int batchSize = 1000;
		DataItem item;
		DataObject dataObject;
		ImportSession childSession;
		ImportNode node;
		try
		{
			item = ItemFactory.read(reader,
				catalog,
				version,
				option,
				folderPath);
		}
		catch (Exception ex)
		{
			ui.exception(ex);
			return null;
		}
		if(item == null)
		{
			ui.log(LogLevel.ERROR, STRINGS[22]);
			errorCount.incrementAndGet();
			return item;
		}
		if(!item.isValid())
		{
			ui.message(new Messages(STRINGS[35], item.toString()));
			errorCount.incrementAndGet();
			return item;
		}
		// Items whose type is not enabled are returned as is, counted neither as imported nor as
		// errors.
		if(App.enabledTypes != null && !App.enabledTypes.contains(item.getTypeId()))
		{
			ui.message(new Messages(STRINGS[48], Integer.valueOf(item.getTypeId()), item));
			return item;
		}
		if(timings != null)
			timings[0] += System.nanoTime() - start;
		start = System.nanoTime();
		if(matrix != null)
			item.applyTransform(matrix);
		if(timings != null)
			timings[1] += System.nanoTime() - start;
		start = System.nanoTime();
		// A given session supplies the store directly and skips the node lookup; load always
		// passes null here.
		if(session != null)
		{
			childSession = session;
			dataObject = childSession.getStore();
		}
		else
		{
			// Looks the node up by the item's node id. When there is no match the item falls back
			// to rootNode, or to rootNode's first child when the root carries the flag that also
			// makes buildTree skip a group down to its first child.
			node = storeIdMap.get((int) item.getNodeId());
			if(node == null)
			{
				node = rootNode;
				PropertyMap rootProps = rootNode.getProperties();
				if(rootProps != null && rootProps.has(STRINGS[41]) && rootNode.hasChildren())
					node = rootNode.getChild(0);
			}
			if(timings != null)
				timings[2] += System.nanoTime() - start;
			start = System.nanoTime();
			// Both values were stored as a pair for this node by buildTree; a node that buildTree
			// never reached yields no store.
			dataObject = (DataObject) nodeMap.get(node);
			childSession = (ImportSession) nodeMap.getSecond(node);
			if(timings != null)
				timings[3] += System.nanoTime() - start;
			start = System.nanoTime();

			final PropertyMap props = node.getProperties();
			String name = props.getString(STRINGS[37], "");
			String comments = node.getProperties().getString(STRINGS[42], "");
			// Prefixes the item's name with the node's name when the node has one.
			if(!Strings2.isEmpty(name))
				item.setProperty(STRINGS[20], (Object) (name + "" + item.getName()), false);
			if(!Strings2.isEmpty(comments))
				item.setProperty(STRINGS[6], (Object) comments, false);
		}
		if(timings != null)
			timings[4] += System.nanoTime() - start;
		start = System.nanoTime();

		int id = (int) item.getId();
		// Counted before the add, so an item whose add throws is still included in importedItems.
		importedItems.incrementAndGet();
		// Items go through the catalog's tree store when the tree is saved and one exists;
		// otherwise they go straight into the node's data object.
		if(treeIsSaved && catalog != null && catalog.getTreeStore() != null)
			catalog.getTreeStore().addItem(item, childSession, options, defaultLockValue, id, file, zipReferences);
		else
			dataObject.addItem(item);
		item.complete();
		if(timings != null)
			timings[5] += System.nanoTime() - start;
		if(perfMap != null)
		{
			perfMap.put(Integer.valueOf(item.getTypeId()), Integer.valueOf(perfMap.getInt(Integer.valueOf(item.getTypeId()), 0) + 1));
		}
		if(importedItems.get() % (10 * batchSize) == 0)
		{
			Log.logger.debug(STRINGS[13] + importedItems.get());
		}
		return item;
	}

	/**
	 * The body is empty, so input given as a character reader is ignored.
	 */
	@Override
	public void consumeReader(InputStreamReader inputStream) throws Exception
	{
	}

	/**
	 * Recursively creates one ImportSession per node, each nested under its parent's session, and
	 * records node to (store, session) in initialProperties. Only the first call passes a store;
	 * every recursive call passes null. Returns the first created session's store, or null when
	 * the node or session is null.
	 */
	public static DataObject buildTree(
			final DataObject store,
			ImportNode node,
			App app,
			ImportSession session,
			Color color,
			boolean keepMsoLocation,
			boolean keepStoreLocation, @NonNull ImportLog logger, PropertyMap initialProperties)
	{
		if(node != null && session != null)
		{
			// A flagged group is replaced by its first child, so it must have at least one child.
			boolean hasRealProperties = node.getProperties().getBoolean(STRINGS[41], false);
			boolean isGroupNode = node.isGroup();
			if(hasRealProperties && isGroupNode)
				return buildTree(store, ((ImportNode)node.getChildren().get(0)), app, session, color, keepMsoLocation, keepStoreLocation, logger, initialProperties);
			// For a top-level group, the first child's metadata is loaded, extended with a fixed
			// entry and written back in encoded form.
			if(isGroupNode && node.getParent() == null)
			{
				PropertyMap firstChildData = ((ImportNode)node.getChildren().get(0)).getProperties();
				PropertyMap permsMap = (PropertyMap) firstChildData.get(STRINGS[47]);
				String name = permsMap != null ? (String) permsMap.get(STRINGS[10]) : null;
				Metadata data = new Metadata();
				if(name != null)
					data.load(name);
				data.add(STRINGS[12]);
				if(permsMap != null)
					permsMap.put((Object) STRINGS[24], (Object) data.encode());
			}

			ImportSession childSession = ImportSession.create(store,
					(PropertyMap) node.getProperties().get(STRINGS[47]),
					app,
					node.getName(),
					node.getUid(),
					color,
					session, keepMsoLocation, keepStoreLocation);

			DataObject dataObject = childSession.getStore();
			initialProperties.putPair(node, dataObject, childSession);
			if(node.getChildren() != null)
			{
				for (Object child : node.getChildren())
				{
					// The return value is discarded; children matter only through their entries in
					// initialProperties.
					buildTree(null, (ImportNode) child, app, childSession, color, keepMsoLocation, keepStoreLocation, logger, initialProperties);
				}
			}
			return dataObject;
		}
		return null;
	}


	// Groups the zip's entries by the path element that follows a fixed folder name
	public static Map<String, List<KeyEntry>> indexZip(@NonNull File zipFile)
	{
		// Returns null for a null file, a file that cannot be opened, or a zip where no entry
		// matches. For an entry a/M/u/b/c, where M is the marker folder, the key is u and the kept
		// path is b/c. Entries with nothing after u are skipped.
		if(zipFile == null)
			return null;
		Map<String, List<KeyEntry>> zipReferences = null;
		ZipFile zf = ZipFiles.open(zipFile);
		if(zf == null)
			return null;
		Enumeration zipFileEntries = zf.entries();
		while( zipFileEntries.hasMoreElements() )
		{
			ZipEntry entry = (ZipEntry)zipFileEntries.nextElement();
			Path zipEntryPath = Paths.get(entry.getName());
			String itemUid = null;
			int pathElementPos = -1;
			for(int i = 0; i < zipEntryPath.getNameCount(); i++)
			{
				if(zipEntryPath.getName(i).toString().equals(SnapshotLoader.STRINGS[39]))
				{
					if(i < zipEntryPath.getNameCount() - 1)
						itemUid = zipEntryPath.getName(i+1).toString();
					pathElementPos = i+2;
					break;
				}
			}

			// Skips entries with no marker, no element after the marker, or no path left after the
			// key.
			if(pathElementPos == -1 || itemUid == null || pathElementPos >= zipEntryPath.getNameCount())
				continue;

			int startPos = pathElementPos;
			Path originalPath = zipEntryPath.subpath(startPos, zipEntryPath.getNameCount());

			List<KeyEntry> uidMapping = null;
			if(zipReferences != null)
				uidMapping = zipReferences.get(itemUid);
			// The map is created lazily, so it stays null until the first matching entry.
			if(uidMapping == null)
			{
				if(zipReferences == null)
					zipReferences = new HashMap<String, List<KeyEntry>>();
				uidMapping = new ArrayList<KeyEntry>();
				zipReferences.put(itemUid, uidMapping);
			}
			uidMapping.add(new KeyEntry(entry, originalPath));
		}

		// A failed close is logged, and the map built so far is still returned.
		try
		{
			zf.close();
		}
		catch (IOException ex)
		{
			Log.logger.error(STRINGS[30]);
			Log.logger.error(Log.stackTrace(ex));
		}

		return zipReferences;
	}

	/**
	 * Replaces the static value for every loader instance.
	 */
	public static void setSharedKeys(Settings6[] settings)
	{
		sharedKeys = settings;
	}

	public static Settings6[] getSharedKeys()
	{
		return sharedKeys;
	}
}
