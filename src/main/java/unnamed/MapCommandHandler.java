package unnamed;

import annotations.NonNull;

import app.cache.ByteSource;

import ranges.GeoPoint;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.util.Pair;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.Logger;

public abstract class MapCommandHandler extends BaseApp {

    // encoded string table, decoded once when the class is loaded
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[133];
        Arrays.fill(decoded, "");
        int count = decodeBlock("", '7', 45, decoded, 0);
        decodeBlock("", '\u000f', 24, decoded, count);
        STRINGS = decoded;
    }

    // each entry is prefixed by its length; the first length is passed in
    private static int decodeBlock(String data, char firstLength, int key, String[] target, int index) {
        int length = firstLength;
        int position = -1;
        while (data.length() > 0) {
            position++;
            char[] chars = data.substring(position, position + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
                i++;
            } while (i < chars.length);
            target[index++] = new String(chars).intern();
            position += length;
            if (position >= data.length()) {
                return index;
            }
            length = data.charAt(position);
        }
        return index;
    }

    private static int mask(int i) {
        switch (i % 7) {
            case 0:
                return 118;
            case 1:
                return 92;
            case 2:
                return 10;
            case 3:
                return 68;
            case 4:
                return 81;
            case 5:
                return 111;
            default:
                return 120;
        }
    }

    static final String defaultName = STRINGS[12];
    static final String defaultKey = STRINGS[27];

    protected static Session coreHandle;
    public static final int DEFAULT_LEVEL = 14779;

    protected static int level = DEFAULT_LEVEL;
    protected static final List<Pair<Map<String, String>, Consumer<Map<String, String>>>> handlers = new ArrayList<>();
    protected Map<String, LoadedPage> loadedPages = Collections.synchronizedMap(new HashMap<>());
    protected EntryCleaner[] buffers = new EntryCleaner[2];
    protected String currentPath;
    protected Page[] slots = new Page[2];
    protected LoadedPage currentPage;

    protected boolean busy;

    public static void setCoreHandle(Session mainFrame) {
        MapCommandHandler.coreHandle = mainFrame;
    }

    public static Session getCoreHandle() {
        if (coreHandle == null) {
            throw new IllegalStateException(STRINGS[114]);
        }
        return coreHandle;
    }

    public Session core() {
        return getCoreHandle();
    }

    @Override
    public boolean handle(Map<String, String> args, PropertyMap predefArgs) {
        String command = args.getOrDefault(STRINGS[23], "");

        final int count = parseCount(args);

        if(!STRINGS[30].equalsIgnoreCase(command)) {
            if(STRINGS[8].equalsIgnoreCase(command)) {
                Log.logger.info(STRINGS[28]);
            } else if(STRINGS[117].equalsIgnoreCase(command)) {
                Log.logger.info(args::toString);
            } else {
                Log.logger.info(STRINGS[44], args);
            }
        }

        if(STRINGS[110].equalsIgnoreCase(command)) {
            return startLoad(args, command, count);
        } else {
            return dispatch(command, count, args, predefArgs);
        }
    }

    private boolean startLoad(Map<String, String> args, String command, int count) {
        Consumer<App> consumer = (app) -> dispatch(command, count, args, null);
        runOnApps(consumer, new Message(STRINGS[77]));

        if (args.containsKey(STRINGS[54])) {
            String minLevelValue = args.get(STRINGS[111]);
            try {
                level = Integer.parseInt(minLevelValue);
            } catch (NumberFormatException e) {
                Log.logger.error(STRINGS[0], minLevelValue);
            }
        }

        if (!getCoreHandle().isRunning()) {
            Runnable setLevelTask = () -> {
                try {
                    getCoreHandle().start(level);
                } catch (Exception e) {
                    Log.logger.error(STRINGS[61]);
                    Log.logger.error(Log.stackTrace(e));
                }
            };

            new Thread(setLevelTask).start();
        }
        return true;
    }

    protected static int parseCount(Map<String, String> args) {
        int count = 0;
        try {
            final String countString = args.get(STRINGS[47]);
            if(!Util.isEmpty(countString)) {
                count = Integer.parseInt(countString);
            }
        } catch (NumberFormatException e) {
            Log.logger.warn(STRINGS[3]);
        }
        return count;
    }

    @Override
    public void bind(Host host) {
        super.bind(host);
        Component rootView = getParentComponent();
        if(rootView != null) {
            getModelOrSelf().attach(rootView);
        }
    }

    protected abstract Component getParentComponent();

    protected boolean dispatch(String command, int count, Map<String, String> args, PropertyMap predefArgs) {
        final Tab tab = Workbench.activeTab();
        final SceneTree zoom = tab.zoomSettings();
        final ProjectState project = tab.project();

        if(command != null) {
            String lower = command.toLowerCase();

            if (lower.equals(STRINGS[126]) || lower.equals(STRINGS[63]) || lower.equals(STRINGS[66])
                    || lower.equals(STRINGS[5])) {
                return applyPattern(args);
            }
            if (lower.equals(STRINGS[122]) || lower.equals(STRINGS[82]) || lower.equals(STRINGS[88])
                    || lower.equals(STRINGS[75])) {
                return applyShape(args, tab, lower.contains(STRINGS[18]));
            }
            if (lower.equals(STRINGS[100]) || lower.equals(STRINGS[33])) {
                return applyColor(args, tab);
            }
            if (lower.equals(STRINGS[68]) || lower.equals(STRINGS[60])) {
                return false;
            }
            if (lower.equals(STRINGS[9]) || lower.equals(STRINGS[120]) || lower.equals(STRINGS[42])) {
                return loadEntry(args, zoom, command);
            }
            if (lower.equals(STRINGS[103])) {
                return openLink(args, project);
            }
            if (lower.equals(STRINGS[102]) || lower.equals(STRINGS[67])) {
                return loadFiles(args, predefArgs, count);
            }
            if (lower.equals(STRINGS[45]) || lower.equals(STRINGS[57])) {
                fill(predefArgs);
                return true;
            }
            if (lower.equals(STRINGS[59]) || lower.equals(STRINGS[109])) {
                return applyPackage(args, project);
            }
            if (lower.equals(STRINGS[90])) {
                return showWindow();
            }
            if (lower.equals(STRINGS[55])) {
                return openFile(args, predefArgs);
            }
            if (lower.equals(STRINGS[43])) {
                return placeMarker(args, project);
            }
            if (lower.equals(STRINGS[99])) {
                return selectPage(args, project);
            }

            Log.logger.info(STRINGS[86], lower);
            return super.handle(args, predefArgs);
        } else {
            return super.handle(args, predefArgs);
        }
    }

    private boolean applyPackage(Map<String, String> args, ProjectState project) {
        String pkgName = args.get(STRINGS[112]);
        if(project == null || project.getPackageName() == null) {
            return false;
        }
        return project.getPackageName().equals(pkgName);
    }

    private boolean showWindow() {
        try {
            SwingUtilities.invokeLater(getModelOrSelf()::toFront);
            getCoreHandle().activate();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean applyColor(Map<String, String> args, Tab tab) {
        boolean result = true;
        try {
            String objectName = args.get(STRINGS[87]);
            String colorString = args.get(STRINGS[58]);
            String parentName = "";
            if(args.containsKey(STRINGS[80])) {
                parentName = args.get(STRINGS[80]);
            }

            Color color = null;
            if(colorString != null && !colorString.equals("")) {
                String[] splitdColor = colorString.split("");
                color = new Color(Integer.parseInt(splitdColor[0]), Integer.parseInt(splitdColor[1]), Integer.parseInt(splitdColor[2]));
            }

            DataObject object = findChild(objectName, parentName, tab);
            if (object != null) {
                colorize(object, color);
            }

        } catch (Exception e) {
            result = false;
            Log.logger.error(Log.stackTrace(e));
        }

        return result;
    }

    private boolean applyPattern(Map<String, String> args) {
        boolean result = true;
        String patternString = args.get(STRINGS[41]);
        try {
            if(patternString != null && !"".equals(patternString)) {
                ImportNode.idPattern = Pattern.compile(patternString);
            }
        } catch (Exception e) {
            Log.logger.error(STRINGS[116], patternString);
            result = false;
        }

        return result;
    }

    private boolean applyShape(Map<String, String> args, Tab tab, boolean visible) {
        boolean result = true;
        try {
            String objectName = args.get(STRINGS[85]);
            String parentName = "";
            if(args.containsKey(STRINGS[106])) {
                parentName = args.get(STRINGS[80]);
            }

            DataObject object = findChild(objectName, parentName, tab);
            if(object == null) {
                return false;
            }

            setVisibility(object, visible);

        } catch (Exception e) {
            result = false;
            Log.logger.error(Log.stackTrace(e));
        }
        return result;
    }

    private boolean loadFiles(Map<String, String> args, PropertyMap predefArgs, int count) {
        ItemSpace items = AppContext.get().getItemSource();

        final AtomicInteger loadedCount = new AtomicInteger(0);
        final AtomicInteger errorCount = new AtomicInteger(0);

        try {

            Map<String, ByteSource> sourcePages = fetchSources(args);

            for(int i = 0; i < count; i++) {
                String suffix = String.valueOf(i);

                String url = args.get(suffix + STRINGS[62]);
                String name = args.get(suffix + STRINGS[73]);

                if ("".equals(FilenameUtils.getExtension(url))) {
                    url = url + getFormat();
                }

                String type = args.get(suffix + STRINGS[131]);
                String option = args.get(suffix + STRINGS[81]);
                String extra = args.get(suffix + STRINGS[35]);

                InputStream inputStream = null;
                ByteSource pageDataSource = sourcePages.get(url);

                if (pageDataSource != null) {
                    inputStream = pageDataSource.openStream();
                }

                if (inputStream != null) {
                    String pageName = Defaults.PAGE_NAMES.toFileName(url, false);

                    File jsonFile = items.getDirectory().resolve(pageName).toFile();
                    try (FileOutputStream outputStream = new FileOutputStream(jsonFile, false)) {
                        IOUtils.copy(inputStream, outputStream);
                        outputStream.flush();
                    }

                    String pageNameFinal = name;
                    Function<Throwable, Boolean> rejectHandler = exception -> {
                        Log.logger.error(STRINGS[130], pageNameFinal);
                        Log.logger.error(Log.stackTrace(exception));

                        errorCount.incrementAndGet();

                        if(predefArgs != null) {
                            predefArgs.put((Object) (suffix + STRINGS[49]), (Object) STRINGS[98]);
                        }

                        DataDirectories.delete(jsonFile.toPath());

                        return Boolean.FALSE;
                    };

                    loadAsync(jsonFile, url, name, type, option, extra)
                            .thenApply(onLoaded(predefArgs, loadedCount, errorCount, suffix, jsonFile, pageNameFinal))
                            .exceptionally(rejectHandler);

                } else {
                    Log.logger.error(STRINGS[89], name, url);

                    errorCount.incrementAndGet();

                    if(predefArgs != null) {
                        predefArgs.put((Object) (suffix + STRINGS[123]), (Object) STRINGS[51]);
                    }
                }
            }

            // wait until every page has either loaded or failed
            while (loadedCount.get() + errorCount.get() < count) {
                Thread.sleep(250L);
            }

            Log.logger.info(STRINGS[79], Integer.valueOf(loadedCount.get()), Integer.valueOf(count));
            return true;
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    private UnaryOperator<Boolean> onLoaded(PropertyMap predefArgs, AtomicInteger loadedCount, AtomicInteger errorCount, String suffix, File jsonFile, String pageNameFinal) {
        return result -> {
            Log.logger.info(STRINGS[125], result, Integer.valueOf(loadedCount.get()), Integer.valueOf(errorCount.get()));

            if(Boolean.TRUE.equals(result)) {
                loadedCount.incrementAndGet();
                if(predefArgs != null) {
                    predefArgs.put((Object) (suffix + STRINGS[123]), (Object) STRINGS[69]);
                }
                Log.logger.info(STRINGS[52], pageNameFinal);
            } else {
                errorCount.incrementAndGet();
                if(predefArgs != null) {
                    predefArgs.put((Object) (suffix + STRINGS[123]), (Object) STRINGS[51]);
                }
                Log.logger.error(STRINGS[96], pageNameFinal);
            }

            DataDirectories.delete(jsonFile.toPath());

            return result;
        };
    }

    private boolean loadEntry(Map<String, String> args, SceneTree zoom, String command) {
        boolean result = true;
        Boolean forward = null;

        if(!command.toLowerCase().equals(STRINGS[113])) {
            forward = command.toLowerCase().equals(STRINGS[101]);
        }

        String path = args.get(STRINGS[124]);
        String pageString = args.get(STRINGS[19]);

        if(path == null) {
            path = args.get(STRINGS[80]);
        }

        if(path == null) {
            return false;
        }

        ImportSession session = zoom.rootSession();

        LoadedPage page = this.loadedPages.get(pageString);
        if(page != null && page.session != null) {
            session = page.session;
        }

        SearchResult resolved = resolve(path, session);

        DataObject parent = Util.mapOrDefault(resolved, r -> r.object, null);
        DataItem child = Util.mapOrDefault(resolved, r -> r.item, null);

        DataItem current = Workbench.currentItem();

        if(current != null && path.equals(current.getProperty(STRINGS[24])) ) {
            if (forward == null || !forward) {
                child = current;
            }
        }

        if(child == null && parent != null) {
            final DataItem[] holder = new DataItem[1];
            holder[0] = null;
            parent.forEachItem((item) -> {
                if(holder[0] != null) return;
                holder[0] = item;
            });

            if(holder[0] != null) {
                child = holder[0];
            }
        }

        if(child != null) {
            if(forward != null) {
                Workbench.selection().select(child);
            } else {
                EntryCleaner entry = createEntry(child, null, true, false);
                if(entry != null) {
                    showEntry(entry, false, false);
                }
            }
        } else if(parent != null) {
            Workbench.selection().select(parent);
        }

        if (resolved == null) {
            result = false;
        }

        return result;
    }

    private boolean openFile(Map<String, String> args, PropertyMap predefArgs) {

        try {
            String fileName = args.get(STRINGS[48]);

            if(fileName == null || fileName.equals("")) {
                fileName = args.get(STRINGS[20]);
            }

            if(fileName == null) {
                return false;
            }

            if(fileName.toLowerCase().endsWith(STRINGS[2])) {
                fileName = Paths.get(fileName).getParent().resolve(STRINGS[4]).resolve(ProjectState.FILE_EXTENSION).toString();
            }

            if(!fileName.endsWith(ProjectState.FILE_EXTENSION)) {
                return false;
            }

            args.put(STRINGS[132], fileName);
            args.remove(STRINGS[40]);

            return super.handle(args, predefArgs);

        } catch (Throwable e) {
            return false;
        }
    }

    private boolean selectPage(Map<String, String> args, ProjectState project) {
        String latitudeString, longitudeString, altitudeString;

        if(args.containsKey(STRINGS[38])) {
            latitudeString = args.get(STRINGS[91]);
            longitudeString = args.get(STRINGS[31]);
            altitudeString = args.get(STRINGS[119]);
        } else {
            latitudeString = args.get(STRINGS[115]);
            longitudeString = args.get(STRINGS[26]);
            altitudeString = args.get(STRINGS[64]);
        }

        boolean selectMarker = false;
        boolean goTo = false;

        if(args.containsKey(STRINGS[6])) {
            selectMarker = args.get(STRINGS[107]).toLowerCase().equals(STRINGS[104]);
            goTo = args.get(STRINGS[107]).toLowerCase().equals(STRINGS[10]);
        }

        try {
            ItemSpace items = project.getItemSource();
            GeoPoint position = new GeoPoint(Double.parseDouble(latitudeString), Double.parseDouble(longitudeString), Double.parseDouble(altitudeString));
            SceneView view = SceneView.current();
            EntryCleaner markable = null;
            if (view != null) {
                markable = view.getMarker();
            }

            if(markable != null) {
                if(goTo) {
                    markable.moveTo(position);
                } else if(!selectMarker) {
                    position = items.toLocal(position, true);
                }
                view.getNavigator().flyTo(view.getNavigator().getCamera(null), null, position, items, true, true);
                return true;
            } else {
                Log.logger.error(STRINGS[76]);
            }
        } catch (Throwable e) {
            Log.logger.error(new StringBuilder(STRINGS[46]).append(args.toString()).toString());
            Log.logger.error(Log.stackTrace(e));
        }

        return false;
    }

    private boolean openLink(Map<String, String> args, ProjectState project) {
        try {
            Page page = project.findPage(args.get(STRINGS[53]));
            Workbench.selection().open(page);
            return getView() != null ? getView().show(page, null, null, true) : false;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean placeMarker(Map<String, String> args, ProjectState project) {
        try {
            String markerSign = args.get(STRINGS[70]);
            EntryCleaner entry = project.findEntry(markerSign);
            process(entry, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected String getFormat() {
        return ReportExporter.DEFAULT_FORMAT.getExtension();
    }

    protected abstract Map<String, ByteSource> fetchSources(Map<String, String> args) throws IOException, MalformedURLException;

    protected SearchResult resolve(String path, ImportSession session) {

        SearchResult result = null;

        if (session != null && path != null) {
            String[] splitPath = splitPath(path);
            result = resolvePath(splitPath, session);
        }

        return result;
    }

    DataObject findChild(String objectName, String parentName, Tab tab) {

        DataObject selectedObject = null;
        if (!loadedPages.containsKey(objectName)) {
            ImportSession session = tab.config().rootFor(getCategory()).getSession();
            if (session != null && !session.getChildren().isEmpty()) {
                for (ImportSession child : session.getChildren()) {
                    String valueOf = child.getProperty(STRINGS[25]);
                    if (objectName.equals(valueOf)) {
                        selectedObject = child.getRoot();
                        break;
                    }
                }
            }
        } else {
            selectedObject = loadedPages.get(objectName).root;
        }

        if (parentName != null && !parentName.equals("")) {
            SearchResult resolved = resolve(parentName, selectedObject.getSession());
            if(resolved.object != null) {
                selectedObject = resolved.object;
            }
        }

        return selectedObject;
    }

    protected abstract String[] splitPath(String path);

    protected SearchResult resolvePath(String[] splitPath, ImportSession session) {

        SearchResult result = new SearchResult();

        if (splitPath.length < 2) {
            return result;
        }
        String targetName = splitPath[splitPath.length - 1];
        String[] sessionPath = Arrays.copyOfRange(splitPath, 0, splitPath.length - 1, String[].class);
        for (int i = 0; i < sessionPath.length; i++) {
            String sessionName = sessionPath[i];
            if (!sessionName.equals("")) {
                ImportSession resolvedSession = session.findChild(sessionName, (Boolean) null);
                if (resolvedSession != null) {
                    session = resolvedSession;
                }
            }
        }

        ImportSession targetSession = session.findChild(targetName, (Boolean) null);

        DataObject targetParent = null;
        if (targetSession != null) {
            targetParent = targetSession.getRoot();
        }

        if (targetParent != null) {
            result.item = targetParent.getMainItem();
            result.object = targetParent;
        } else {
            result.object = session.getRoot();
            if (result.object != null) {
                final DataItem[] holder = new DataItem[1];
                holder[0] = null;
                result.object.forEachItem((item) -> {
                    if(holder[0] != null) return;
                    if (item.getName().equals(targetName)) {
                        holder[0] = item;
                    }
                });
                result.item = holder[0];
            }
        }

        return result;
    }

    public void parseArgs(String[] args) {

        final ProjectState project = Workbench.activeProject();
        final ItemSpace items = project.getItemSource();

        Logger logger = Log.logger;

        logger.debug(STRINGS[118] + this + STRINGS[127] + Arrays.toString(args));
        String path = "";
        GeoPoint position = null;

        for(int i = 0; i < args.length; i++) {
            String current = args[i];
            String lower = current.toLowerCase();

            if (lower.equals(STRINGS[128]) || lower.equals(STRINGS[15]) || lower.equals(STRINGS[50])) {
                // the value follows as the next argument
                path = "";
                i++;
                if(i < args.length) {
                    path = args[i];
                }
                continue;
            }

            if (lower.equals(STRINGS[37])) {
                position = new GeoPoint();
                if (args.length > i + 3) {
                    String lat = args[++i].replace("", "");
                    String lon = args[++i].replace("", "");
                    String alt = args[++i].replace("", "");
                    try {
                        position.set(Double.parseDouble(lat), Double.parseDouble(lon), Double.parseDouble(alt));
                        position = items.toLocal(position, true);
                    } catch (NumberFormatException e) {
                        position.set(0.0F, 0.0F, 0.0F);
                    }
                }
            }

            if(current.endsWith(STRINGS[39]) || current.endsWith(STRINGS[129])) {
                path = args[i];
            }
        }

        EntryCleaner selected = null;
        if(!path.equals("")) {
            selected = project.findEntry(path);
        }

        process(selected, position);

    }

    protected void process(EntryCleaner selected, GeoPoint position) {
        final PropertyMap predefArgs = new PropertyMap();
        predefArgs.put(STRINGS[14], selected);
        predefArgs.put(STRINGS[17], Boolean.valueOf(true));
        if (position != null) {
            predefArgs.put(STRINGS[105], position);
            predefArgs.put((Object) STRINGS[92], (Object) null);
        }

        View view = getView();
        if(view != null) {
            view.show(Util.mapOrDefault(selected.getOwner(), EntryOwner::getKey, null), selected.getPosition(), selected.getScale(), true);
        }

        Consumer<App> consumer = (app) -> app.receive(predefArgs);
        runOnApps(consumer, new Message(STRINGS[121]));
    }

    protected CompletableFuture<Boolean> loadAsync(File file, String url, String name, String type, String option, String extra) throws Exception {

        Tab tab = Workbench.activeTab();
        final ModelConfig config = tab.config();
        final SceneTree zoom = tab.zoomSettings();
        final ProjectState project = tab.project();

        LoadedPage pageEntry = loadedPages.get(url);
        if (pageEntry == null) {
            pageEntry = new LoadedPage(name, url);
            loadedPages.put(url, pageEntry);
        }
        final LoadedPage page = pageEntry;

        if(STRINGS[94].equals(type)) {
            return runAsync(file, tab, project, page);
        }

        DataObject selected = null;

        page.status = LoadState.LOADING;

        if (page.root != null) {
            selected = page.root;
            showResult(selected);
        }

        if (selected == null) {
            String[] nameParts = name.split(STRINGS[93]);
            selected = createRoot(url, config, zoom, nameParts[nameParts.length - 1], page);
        }

        ImportSession session = selected.getSession();

        final ConsoleProgress monitor = new ConsoleProgress(false, STRINGS[56]);

        final ModelSerializer manager = new ModelSerializer(this, monitor);
        manager.background = true;

        page.root = selected;
        page.session = session;

        final DataObject finalSelected = selected;
        MapCommandHandler lock = this;
        ExecutorService loader = Executors.newSingleThreadExecutor();
        CompletableFuture<Boolean> loading = CompletableFuture.supplyAsync(() -> loadInBackground(file, type, option, page, session, manager, finalSelected, lock, url),
                loader)
                .exceptionally(e -> unpackFailed(url, finalSelected, page, monitor, e));
        loader.shutdown();
        return loading;
    }

    private DataObject createRoot(String url, ModelConfig config, SceneTree zoom, String displayName, LoadedPage page) {
        DataObject target = config.rootFor(getCategory());
        long parentId = 0L;

        if(target != null) {
            parentId = target.getId();
        }

        DataObject selected = zoom.createSession(displayName, 0, parentId, null).getRoot();
        register(url, page);

        selected.setProperty(STRINGS[13], (Object) url, true);

        return selected;
    }

    private void register(String url, LoadedPage page) {
        AppContext.get().register(new PageRegistration(this, url, page));
    }

    private CompletableFuture<Boolean> runAsync(File file, Tab tab, ProjectState project, LoadedPage page) {
        final ArchiveImport unpacker = new ArchiveImport(tab, null);
        return CompletableFuture.supplyAsync(() -> extractAndApply(file, project, unpacker, tab, page))
                .exceptionally(e -> {
                    Log.logger.error(e.getMessage());
                    e.printStackTrace();
                    return Boolean.FALSE;
                });
    }

    private void configure(ImportOptions optionsWrapper) {

        ItemOptions options = optionsWrapper.getItemOptions();

        options.setOverrideColor(false);
        options.setKeepStyle(true);
        options.setClipToBounds(false);
        options.setSimplify(true);
        options.setSnapToGrid(true);

        optionsWrapper.setItemOptions(options);
    }

    private void report(@NonNull String[] errorLayer, @NonNull DataItem entry, String errorId, String errorText) {

        StatusChange changeStatus = null;

        if(errorId != null) {
            changeStatus = new StatusChange();
            changeStatus.set(entry, new Message(String.format(STRINGS[95], errorId, errorId)));
        } else if(errorText != null && !errorText.equals(errorLayer[0])) {
            changeStatus = new StatusChange();
            changeStatus.set(entry, new Message(String.format(STRINGS[108], errorText, errorText)));
        }

        if(changeStatus != null) {
            entry.addStatus(changeStatus);
        }
    }

    private String firstMatch(String... values) {
        Pattern pattern = ImportNode.idPattern;
        String result = null;
        for(String value : values) {
            Matcher matcher = pattern.matcher(value);

            if(matcher.matches()) {
                result = matcher.group();
            }
        }

        return result;
    }

    protected abstract Category getCategory();

    protected void showResult(DataObject selected) {
        PropertyMap predefArgs = new PropertyMap();
        ImportSession result = selected.getSession();
        predefArgs.put(STRINGS[97], Boolean.valueOf(true));
        predefArgs.put(STRINGS[78], Boolean.valueOf(false));
        predefArgs.put(STRINGS[22], result);
        applyParameters(predefArgs);
    }

    private void colorize(DataObject object, Color color) {
        SceneTree.colorize(object, color, true);
    }

    private void setVisibility(DataObject object, boolean visible) {
        object.forEachItem(item -> {
            item.setVisible(visible, false);
            item.notifyChanged(ChangeKind.RECALCULATE_SHAPE, false);
        });

        object.notifyChanged(ChangeKind.GROUP_MODIFIED_LIGHT, false, Scope.datelastmodified);
    }

    public static void setLevel(int level) {
        MapCommandHandler.level = level;
        if (!getCoreHandle().isRunning()) {
            try {
                getCoreHandle().start(level);
            } catch (Exception e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }
    }

    public static MapCommandHandler current() {
        return (MapCommandHandler) App.instance();
    }

    public static void dispatchStatic(Map<String, String> args, Consumer<Map<String, String>> callback) {
        if(current() != null) {
            current().core().send(args, callback);
        } else {
            getCoreHandle().send(args, callback);
        }
    }

    public void refresh() {
        core().publish( collectParams() );
    }

    protected final Map<String, String> collectParams() {
        PropertyMap predefArgs = new PropertyMap();
        fill(predefArgs);
        return predefArgs.toMap();
    }

    protected abstract void fill(PropertyMap predefArgs);

    public abstract void apply(boolean saveTilesLocal, boolean saveLocalOnly);

    private Boolean loadInBackground(File file, String type, String option, LoadedPage page, ImportSession session, ModelSerializer manager, DataObject finalSelected, Object lock, String url) {

        final ImportOptions options = new ImportOptions(this, file);

        final boolean shouldTransform = STRINGS[72].equals(type);
        final boolean shouldSave = STRINGS[83].equals(option);

        final GaugeBar progress = new GaugeBar();

        progress.setIndeterminate(true);

        options.setProgressBar(progress);
        final ImportProgress progressToken = new ImportProgress(options);

        // a failure inside the import is reported with a different message
        String failureMessage = STRINGS[11];
        try {
            options.setTargetSession(session);
            options.setColor((Color) null);
            options.setReplaceExisting(false);
            options.setCreateGroups(true);

            options.setTransforms(shouldTransform, false, shouldSave);

            options.setValidate(false);
            options.setMergeLayers(false);
            options.setKeepAttributes(true);
            options.setCompress(false);
            options.setResolveReferences(true);
            options.setShowDialog(false);

            if(STRINGS[16].equals(type)) {
                configure(options);
            }

            long start = System.nanoTime();
            DataObject loaded = manager.load(options);

            if(loaded != null) {
                if(finalSelected != null) {
                    Log.logger.debug(String.format(STRINGS[36], Float.valueOf((float) ((System.nanoTime() - start) / 1E06))));
                }

                String[] errorLayer = new String[1];
                errorLayer[0] = null;
                synchronized (lock) {
                    loaded.forEachItem(item -> {
                        String errorId = firstMatch(item.getLabel().toArray(new String[0]));
                        String errorText = firstMatch(item.getDetails().getText().split(""));
                        report(errorLayer, item, errorId, errorText);
                        errorLayer[0] = errorText;
                    });
                }

                page.status = LoadState.OK;
            } else {
                loadedPages.remove(url, page);

                Log.logger.error(STRINGS[21]);

                page.status = LoadState.ERROR;
            }
        } catch (Throwable e) {

            Log.logger.error(STRINGS[65]);
            Log.logger.error(Log.stackTrace(e));

            loadedPages.remove(url, page);

            page.status = LoadState.ERROR;
            failureMessage = STRINGS[74];
        } finally {

            if (page.status == LoadState.OK) {
                progressToken.complete();
            } else {
                progressToken.fail(failureMessage);
            }
        }

        return page.status == LoadState.OK;
    }

    private Boolean unpackFailed(String url, DataObject finalSelected, LoadedPage page, Notifier2 monitor, Throwable e) {
        Log.logger.error(STRINGS[71]);
        Log.logger.error(e.getMessage());
        loadedPages.remove(url, page);
        page.status = LoadState.ERROR;
        monitor.fail(STRINGS[32]);
        return false;
    }

    private Boolean extractAndApply(File file, ProjectState project, ArchiveImport unpacker, Tab tab, LoadedPage page) {
        try {
            ZipInputStream zipIn = new ZipInputStream(new FileInputStream(file));
            ZipEntry entry = null;

            getPreferences().putInt(STRINGS[34], SiteDisplay.DEFAULT.getCode());
            for(SceneView view : SceneView.all()) {
                view.displayMode = SiteDisplay.DEFAULT;
            }

            while ((entry = zipIn.getNextEntry()) != null) {
                if(!entry.isDirectory() && entry.getName().endsWith(STRINGS[84])) {
                    Path directory = file.toPath().getParent();
                    Path target = directory.resolve(entry.getName()).normalize();
                    // skip entries that would be written outside the archive's directory
                    if (!target.startsWith(directory.normalize())) {
                        continue;
                    }
                    File sourceFile = target.toFile();
                    sourceFile.createNewFile();
                    Log.logger.info(STRINGS[29], sourceFile.getAbsolutePath());
                    FileOutputStream outputStream = new FileOutputStream(sourceFile);
                    IOUtils.copy(zipIn, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    zipIn.closeEntry();

                    sourceFile.delete();

                    project.apply(unpacker);

                    getPreferences().putInt(STRINGS[7], SiteDisplay.DISPLAY_NEAREST_SITE_LOCAL_AREAS.getCode());
                    for(SceneView view : SceneView.all()) {
                        view.displayMode = SiteDisplay.DISPLAY_NEAREST_SITE_LOCAL_AREAS;
                        Renderer renderer = view.getNavigator().getRenderer();
                        if(renderer != null) {
                            SwingUtilities.invokeLater(() -> {
                                renderer.refresh(tab);
                            });
                        }
                    }

                    break;
                }
            }

            page.status = LoadState.OK;

            return Boolean.TRUE;

        } catch (FileNotFoundException e) {
            return Boolean.FALSE;
        } catch (IOException e) {
            Log.logger.error(STRINGS[1]);
            Log.logger.error(Log.stackTrace(e));
        }

        return Boolean.FALSE;
    }

}
