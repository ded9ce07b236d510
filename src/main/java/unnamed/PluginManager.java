/*
 * Loads plugin classes from jar files and directories, creates each one by reflection under its
 * own class loader, and keeps them in a map keyed by plugin id. The constructor scans one-off
 * paths first, then scans watched directories and registers them with a WatchService whose events
 * are drained later by a scheduled poll. A jar is installed in a fixed order: loadPluginJar reads
 * the entry class from the manifest and instantiates it, installPlugin checks validity and
 * duplicates, extractJarResources copies resources into the plugin directory, and registerPlugin
 * stores the plugin and hands it the context. Every log message and fixed name comes from the
 * static strings table, so that table must be filled before any instance is built.
 */
package unnamed;

import annotations.Nullable;
import lombok.val;
import ranges.Runtime;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class PluginManager {

    // Shared instance without context or plugin paths.
    public static final PluginManager get;

    /**
     * Map of registered plugin instances
     */
    private final Map<String, Plugin> plugins;
    /**
     * Passed to each plugin's register call; it may be null, as it is for the shared instance and
     * for main.
     */
    @Nullable
    private App context;

    /**
     * Has one slot per watched path, in the same order. A slot stays null when its path did not
     * exist, and the array is empty after a setup failure.
     */
    private final WatchKey[] watchKeys;

    /**
     * Indexed by position throughout the class. It is assigned in the static block before the
     * shared instance is built, because the constructor already logs with it.
     */
    private static final String[] strings;

    // Decodes the string table, then creates the shared instance.
    static {
        // Every slot starts as an empty string, so an index that is never decoded reads as ""
        // rather than null.
        String[] decoded = new String[57];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // The char is used as a number, the length of the next chunk. After each chunk, the char
        // that follows it gives the next length.
        char chunkLength = '#';
        int position = -1;
        nextChunk:
        while (encodedLength > 0) {
            // The first source is decoded with this key. When it runs out, the code switches to a
            // second source that uses key 77 and mode 0.
            int key = 122;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int currentKey = key;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            // Mode -1 (default) means the first source. When it is used up, the
                            // loop moves on to the second source. Mode 0 leaves the whole outer
                            // loop once its source ends.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    break nextChunk;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue nextChunk;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '/';
                                    position = -1;
                                    break;
                            }
                            key = 77;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int mask = currentKey;
                    char[] target = chars;
                    int targetIndex = index;
                    while (true) {
                        char original = target[targetIndex];
                        int salt;
                        // The salt repeats every seven positions. Example: index 8 gives 8 % 7 =
                        // 1, so salt 63, and with key 122 the XOR mask is 122 ^ 63 = 69.
                        switch (index % 7) {
                            case 0:
                                salt = 121;
                                break;
                            case 1:
                                salt = 63;
                                break;
                            case 2:
                                salt = 49;
                                break;
                            case 3:
                                salt = 41;
                                break;
                            case 4:
                                salt = 123;
                                break;
                            case 5:
                                salt = 111;
                                break;
                            default:
                                salt = 38;
                                break;
                        }
                        // The mask is applied in place to the chunk's char array. The decoded
                        // string is then built from that array and interned.
                        target[targetIndex] = (char) (original ^ (mask ^ salt));
                        index++;
                        if (currentKey != 0) {
                            checkEnd = 1;
                            break;
                        }
                        mask = currentKey;
                        target = chars;
                        targetIndex = currentKey;
                    }
                }
            }
        }
        strings = decoded;
        // This runs only after strings is set, since the constructor's debug logging reads the
        // table.
        get = new PluginManager(null, new File[0], new File[0]);
    }

    /**
     * The extension is compared case-sensitively, and it is the text after the last dot. Debug
     * mode accepts two extensions; otherwise only one is accepted.
     */
    private FilenameFilter createFileFilter() {
        if (Feature.DebugMode.isEnabled()) {
            return (file, name) -> (strings[4].equals(FilenameUtils.getExtension(name)) ||
                    strings[17].equals(FilenameUtils.getExtension(name)));
        } else {
            return (file, name) -> strings[54].equals(FilenameUtils.getExtension(name));
        }
    }

    /**
     * Always throws, so instances can only come from the three-argument constructor.
     */
    private PluginManager() {
        throw new IllegalAccessError(strings[8]);
    }

    /**
     * Single paths are scanned once and never watched. Watched paths are scanned and then
     * registered for create and modify events.
     */
    public PluginManager(@Nullable App context, File[] singlePluginPaths, File[] watchPluginPaths) {
        plugins = new HashMap<>();
        this.context = context;
        for (val singlePluginPath : singlePluginPaths) {
            Log.logger.debug(strings[49] + singlePluginPath);
            scanPluginPath(singlePluginPath);
        }

        // Load the watched plugin paths and register them for change polling.
        WatchKey[] watchKeys = new WatchKey[watchPluginPaths.length];
        try {
            if (watchPluginPaths.length > 0) {
                WatchService watchSvc = FileSystems.getDefault().newWatchService();
                for (int i = 0; i < watchPluginPaths.length; i++) {
                    val watchPluginPath = watchPluginPaths[i];
                    Log.logger.debug(strings[18] + watchPluginPath);
                    this.scanPluginPath(watchPluginPath);
                    // A missing path has already been passed to scanPluginPath, which returns at
                    // once for it. Its slot stays null, and processWatchEvents skips null slots.
                    if (!watchPluginPath.exists()) {
                        Log.logger.warn(strings[53]);
                        continue;
                    }
                    watchKeys[i] =
                            watchPluginPath.toPath().register(watchSvc,
                                    StandardWatchEventKinds.ENTRY_CREATE,
                                    StandardWatchEventKinds.ENTRY_MODIFY
                            );
                    // One delayed poll is scheduled per registered path, 500 ms later. Each poll
                    // walks all keys, not only the one just registered.
                    Scheduler.runDelayed(PluginManager.this::processWatchEvents, 500L);
                }
            }
        } catch (NoSuchFileException e) {
            // On NoSuchFileException the partly filled array is kept. Any other exception replaces
            // it with an empty array, so later polls find no keys.
            Log.logger.warn(strings[53]);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            watchKeys = new WatchKey[]{ };
        }
        this.watchKeys = watchKeys;

        if (Flags.isEnabled()) {
            for(String pluginImport : new String[]{ }) {
                // Each import entry is split into a plugin directory name, a class name and an
                // optional third part listing extra jar locations. The directory is resolved under
                // a fixed prefix.
                val splitPath = pluginImport.split(strings[45]);
                String pluginName = splitPath[0];
                String pluginID = splitPath[1];
                Path p = Paths.get(strings[40] + pluginName);
                String paths = null;
                if(splitPath.length == 3) {
                    paths = splitPath[2];
                }
                this.loadPluginFromDir(p, pluginID, paths);
            }
        }
    }

    /**
     * Event contexts are relative names, so each one is resolved against the directory the key
     * watches. A created entry is installed through the same path as a startup scan.
     */
    private void processWatchEvents() {
        if (watchKeys == null) {
            return;
        }
        for (val key : watchKeys) {
            if (key == null) {
                continue;
            }
            for (val event : key.pollEvents()) {
                Path p = ((Path) key.watchable()).resolve((Path) event.context());
                if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
                    installPlugin(p.toAbsolutePath().toFile());
                } else if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
                    notifyPlugin(readPluginId(p.toAbsolutePath().toFile()));
                }
            }
        }
    }

    /**
     * The class is resolved through this manager's own loader, not a plugin loader. The method
     * returns true only if registration yields exactly the given name as the id and the plugin
     * reports itself available. A null instance makes registerPlugin return null, so equals fails
     * and isAvailable is never called.
     */
    public boolean registerPluginClass(String qualifiedClassName) {
        // hasPlugin looks up ids, so an existing plugin is detected here only when its id equals
        // the qualified class name.
        if (this.hasPlugin(qualifiedClassName)) {
            // Plugin already loaded, treat call as success.
            return true;
        }

        Plugin p;
        val cl = this.getClass().getClassLoader();
        try {
            val cls = cl.loadClass(ClassNames.toBinaryName(qualifiedClassName));
            if (cls != null) {
                p = this.instantiatePlugin(cls, cl);
                return qualifiedClassName.equals(this.registerPlugin(p, cl)) && p.isAvailable();
            }
        } catch (ClassNotFoundException ex) {
            Log.logger.debug(strings[28] + qualifiedClassName);
        } catch (InstantiationException ex) {
            Log.logger.debug(strings[38] + qualifiedClassName);
        } catch (IllegalAccessException ex) {
            Log.logger.debug(strings[1] + qualifiedClassName);
        } catch (SecurityException ex) {
            Log.logger.debug(strings[55] + qualifiedClassName);
        } catch (IllegalArgumentException | InvocationTargetException ex) {
            Log.logger.debug(strings[41] + qualifiedClassName);
        }
        return false;
    }

    /**
     * Returns null when the manifest lacks the entry-class attribute, without logging. A jar with
     * no manifest makes getManifest return null, and the resulting exception ends in the generic
     * catch. Each call builds a new class loader and a new instance.
     */
    private Plugin loadPluginJar(File plugin) {
        Plugin p;
        try (JarFile jarFile = new JarFile(plugin)) {
            val agentClassName = jarFile.getManifest().getMainAttributes().getValue(strings[25]);
            if (agentClassName == null) {
                return null;
            }

            URL[] urls = {new URL(strings[11] + plugin.getAbsolutePath() + strings[23])};
            // The parent is the thread's context loader, so plugin classes can resolve host types
            // such as Plugin. Closing the JarFile at the end of the try does not close this
            // loader.
            val classLoader = URLClassLoader.newInstance(urls, Thread.currentThread().getContextClassLoader());
            if (agentClassName != null) {
                val cls = classLoader.loadClass(ClassNames.toBinaryName(agentClassName));
                Log.logger.debug(strings[6] + describeClass(cls));
                p = instantiatePlugin(cls, classLoader);
                return p;
            }
            Log.logger.error(String.format(strings[31]));
        } catch (ClassNotFoundException e) {
            Log.logger.error(String.format(strings[21]));
        } catch (IOException e1) {
            Log.logger.error(String.format(strings[26]));
        } catch (InstantiationException e2) {
            Log.logger.error(String.format(strings[43]));
            Log.logger.error(Log.stackTrace(e2));
        } catch (IllegalAccessException e3) {
            Log.logger.error(String.format(strings[33]));
            Log.logger.error(Log.stackTrace(e3));
        } catch (Exception e) {
            Log.logger.error(String.format(strings[24]));
            Log.logger.error(Log.stackTrace(e));
        }
        // Reached after any caught failure, so each failure logs its own message followed by this
        // common one, and null is returned.
        Log.logger.error(String.format(strings[37]));
        return null;
    }

    /**
     * The class path starts with one fixed entry under path, then adds the URLs that
     * copyAndListJars returns for each listed location. Any checked failure is printed to stderr
     * and gives null.
     */
    private Plugin loadPluginFromDir(Path path, String pluginClassName, String jarList) {
        Plugin plugin;
        try {
            List<URL> pluginJars = new ArrayList<>();
            pluginJars.add(path.resolve(strings[27]).toUri().toURL());
            if(jarList != null) {
                val jars = jarList.split("");
                for(String jar : jars) {
                    pluginJars.addAll(copyAndListJars(path.resolve(jar).toFile(), path.resolve(strings[52]).toFile()));
                }
            }

            URL[] urls = new URL[pluginJars.size()];
            for(int i = 0; i < pluginJars.size(); i++) {
                urls[i] = pluginJars.get(i);
            }

            val cl = URLClassLoader.newInstance(urls, Thread.currentThread().getContextClassLoader());
            val cls = cl.loadClass(ClassNames.toBinaryName(pluginClassName));
            plugin = instantiatePlugin(cls, cl);
            this.registerPlugin(plugin, cl);
            return plugin;
        } catch (MalformedURLException e) {
            e.printStackTrace(System.err);
        } catch (ClassNotFoundException e) {
            e.printStackTrace(System.err);
        } catch (InstantiationException e) {
            e.printStackTrace(System.err);
        } catch (IllegalAccessException e) {
            e.printStackTrace(System.err);
        } catch (IOException e) {
            e.printStackTrace(System.err);
        } catch (SecurityException e) {
            e.printStackTrace(System.err);
        } catch (IllegalArgumentException e) {
            e.printStackTrace(System.err);
        } catch (InvocationTargetException e) {
            e.printStackTrace(System.err);
        }
        return null;
    }

    /**
     * Works in two passes over a directory. Names ending in the first suffix are copied into
     * getPluginDir(), not tmpPath. Names ending in the second suffix are returned as URLs that
     * point into src itself. A src that is not a directory gives an empty list.
     */
    public Collection<? extends URL> copyAndListJars(File src, File tmpPath) throws IOException {
        List<URL> jars = new ArrayList<>();
        if(src.isDirectory()) {
            // Names are lowercased before the suffix test, so matching ignores case on the file
            // side.
            String[] jarNames = src.list((dir, name) -> name.toLowerCase().endsWith(strings[30]));
            Path absolutePathSrc = src.toPath();
            Path tmpDirPath = this.getPluginDir();
            if(!tmpDirPath.toFile().exists()) tmpDirPath.toFile().mkdirs();
            for(String jarName : jarNames) {
                File srcFile = absolutePathSrc.resolve(jarName).toFile();
                File dstFile = tmpDirPath.resolve(jarName).toFile();
                try {
                    // An existing copy is never overwritten. A changed source with the same name
                    // keeps the older copy.
                    if (!dstFile.exists())
                        FileUtils.copyFile(srcFile, dstFile);
                } catch (IOException ex) {
                    throw ex;
                }
            }

            String[] classpathNames = src.list((dir, name) -> name.toLowerCase().endsWith(strings[29]));
            tmpPath.toPath();
            for(String classpathName : classpathNames) {
                URL classpathUrl = absolutePathSrc.resolve(classpathName).toUri().toURL();
                jars.add(classpathUrl);
            }
        }

        return jars;
    }

    /**
     * Switches the thread context loader to the plugin's loader only around newInstance, so the
     * plugin's static setup and constructor see it. The original loader is restored on both the
     * success and the failure path. Returns null when the instance is not a Plugin.
     */
    private Plugin instantiatePlugin(Class<?> agentClass, ClassLoader classLoader) throws InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException, InvocationTargetException {
        Plugin p = null;
        final Thread ct = Thread.currentThread();
        final ClassLoader originalClassLoader = ct.getContextClassLoader();

        try {

            // When the feature flag is on, each path in the PluginScan annotation is resolved
            // under a fixed prefix and its jars are copied into the plugin directory. A copy
            // failure is logged and the loop continues.
            if(Flags.isEnabled() && agentClass.isAnnotationPresent(PluginScan.class)) {
                File pluginDir = this.getPluginDir().toFile();
                val scan = agentClass.getAnnotation(PluginScan.class);
                for(String path : scan.paths()) {
                    File agentClassPath = Paths.get(strings[3] + path).toFile();
                    try {
                        this.copyAndListJars(agentClassPath, pluginDir);
                    } catch (IOException e) {
                        Log.logger.debug(String.format(strings[44], agentClassPath, pluginDir));
                    }
                }
            }

            val pluginClass = Plugin.class;
            // A class that is not a Plugin is only logged at this point; it is still instantiated,
            // and the isInstance check below decides the result.
            if (!pluginClass.isAssignableFrom(agentClass)) {
                Log.logger.error(String.format(strings[19], describeClass(agentClass)));
            }
            ct.setContextClassLoader(classLoader);
            final Object instance = agentClass.newInstance();
            if (pluginClass.isInstance(instance))
                p = pluginClass.cast(instance);
            else {
                Log.logger.warn(String.format(strings[0], describeClass(agentClass)));
            }
        } catch (Throwable t) {
            ct.setContextClassLoader(originalClassLoader);
            if (p == null) {
                Log.logger.debug(strings[14]);
                for (val method : agentClass.getDeclaredMethods()) {
                    Log.logger.debug(strings[32] + describeMethod(method));
                }
                Log.logger.debug(strings[5]);
                for (val interfaceClass : agentClass.getInterfaces()) {
                    Log.logger.debug(strings[15] + describeClass(interfaceClass));
                }
                while (agentClass != null && !agentClass.equals(Object.class)) {
                    agentClass = agentClass.getSuperclass();
                    Log.logger.debug(strings[36] + describeClass(agentClass));
                }
            } else Log.logger.debug(strings[48]);
            throw t;
        }

        ct.setContextClassLoader(originalClassLoader);
        // On a non-Plugin instance, the same diagnostics are logged, but null is returned instead
        // of throwing.
        if (p == null) {
            Log.logger.debug(strings[42]);
            for (val method : agentClass.getDeclaredMethods()) {
                Log.logger.debug(strings[15] + describeMethod(method));
            }
            Log.logger.debug(strings[20]);
            for (val interfaceClass : agentClass.getInterfaces()) {
                Log.logger.debug(strings[15] + describeClass(interfaceClass));
            }
            while (agentClass != null && !agentClass.equals(Object.class)) {
                agentClass = agentClass.getSuperclass();
                Log.logger.debug(strings[10] + describeClass(agentClass));
            }
        } else Log.logger.debug(strings[51]);
        return p;
    }

    /**
     * Fills the strings[22] template with the method's generic signature.
     */
    private static String describeMethod(Method method) {
        return MessageFormat.format(strings[22], method.toGenericString());
    }

    /**
     * Fills the strings[7] template with the simple name, the canonical name and the class's
     * toString as arguments 0, 1 and 2.
     */
    private static String describeClass(Class<?> iface) {
        return MessageFormat.format(strings[7], iface.getSimpleName(), iface.getCanonicalName(), iface);
    }

    /**
     * Loads the jar again, with a new loader and instance, only to read its id. Returns null if
     * loading fails.
     */
    private String readPluginId(File file) {
        val p = loadPluginJar(file);
        if (p != null) {
            return p.getId();
        }
        return null;
    }

    /**
     * With the flag on, the directory is a fixed relative path. Otherwise it is a subdirectory of
     * the default data directory.
     */
    private Path getPluginDir() {
        return Flags.isEnabled() ? new File(strings[16]).toPath() :
                Paths.get(Defaults.instance().dataDir()).resolve(strings[47]);
    }

    public void notifyPlugin(String id) {

    }

    /**
     * put replaces any plugin already held under the same id. The class loader is set before
     * register, so the plugin already has it while registering. A null plugin gives null and
     * changes nothing.
     */
    private String registerPlugin(Plugin p, ClassLoader ctx) {
        if (p == null) {
            return null;
        }
        plugins.put(p.getId(), p);
        p.setClassLoader(ctx);
        p.register(this.context, this);
        Log.logger.debug(strings[34] + p.getClass().getSimpleName());
        return p.getId();
    }

    /**
     * Returns the existing id for a duplicate and drops the newly loaded instance without
     * registering it. Returns null for an invalid plugin or a failed extraction.
     */
    public String installPlugin(File plugin) {
        Log.logger.debug(strings[39] + plugin);
        val p = loadPluginJar(plugin);
        if (!isPluginValid(p)) {
            Log.logger.error(String.format(strings[35], plugin.toString()));
            return null;
        } else if (hasPlugin(p.getId())) {
            Log.logger.error(String.format(strings[50], p.getId()));
            return p.getId();
        }

        if (!extractJarResources(plugin)) {
            Log.logger.error(String.format(strings[56], p.getId()));
            return null;
        }

        // The plugin class's loader is the URLClassLoader that loadPluginJar created for this jar.
        return this.registerPlugin(p, p.getClass().getClassLoader());
    }

    /**
     * Checks if a plugin exists in the hashmap
     *
     * @param id - Plugin ID
     * @return boolean
     */
    private boolean hasPlugin(String id) {
        // HashMap allows a null key, so a null id is looked up rather than rejected.
        if (plugins.getOrDefault(id, null) != null) {
            return true;
        }
        return false;
    }

    /**
     * Copies the matching entries of the plugin jar into the plugin directory.
     * @param jarFile - Plugin jar
     * @return - false if the jar could not be read
     */
    private boolean extractJarResources(File jarFile) {
        // Iterate over the entries
        try (JarFile jar = new JarFile(jarFile)) {
            Enumeration enumEntries = jar.entries();
            val pluginDir = getPluginDir();
            File destDir = pluginDir.toFile();
            // mkdir creates only the last directory level and reports failure by return value, not
            // by exception. If a parent is missing, each later file write fails and is logged on
            // its own.
            val pluginDirExists = destDir.exists();
            try {
                if (!pluginDirExists) {
                    destDir.mkdir();
                }
            } catch (Exception ex) {
                throw ex;
            }
            while (enumEntries.hasMoreElements()) {
                JarEntry file = (JarEntry) enumEntries.nextElement();
                if (file == null) {
                    break;
                }

                var destName = file.getName();
                // Only entries whose names end with strings[2] are copied.
                if (!destName.endsWith(strings[2])) continue;

                // Folder parts are dropped. When two entries share a base name, the first one
                // written wins, because existing files are skipped.
                destName = FilenameUtils.getName(destName);
                File destFile = pluginDir.resolve(destName).toFile();
                if (!destFile.exists()) {
                    try (
                            InputStream is = jar.getInputStream(file);
                    )
                    {
                        destFile.createNewFile();
                        OutputStream os = new BufferedOutputStream(new FileOutputStream(destFile), 4096);
                        IOUtils.copy(is, os);
                        // The output stream is closed here, while try-with-resources closes only
                        // the input stream.
                        os.close();
                    } catch (Exception ex) {
                        Log.logger.debug(Log.stackTrace(ex));
                    }
                }
            }

            System.out.println(strings[13] + System.getProperty(strings[46]));
            // Returns true even if single entries failed to copy. False means only that the jar
            // itself could not be opened or read.
            return true;
        } catch (IOException ex) {
            Log.logger.debug(Log.stackTrace(ex));
            return false;
        }
    }


    /**
     * A null plugin counts as invalid, so installPlugin can pass loadPluginJar's result straight
     * in.
     */
    private boolean isPluginValid(Plugin p) {
        if (p != null && p.isValid()) {
            return true;
        }
        return false;
    }

    /**
     * A directory is scanned one level deep, with no recursion, using the extension filter. A
     * single file is installed whatever its extension.
     */
    public void scanPluginPath(File path) {
        if (!path.exists()) {
            return;
        }

        if (path.isDirectory()) {
            var jars = path.listFiles(createFileFilter());
            for(val p : jars) {
                this.installPlugin(p);
            }
        } else {
            this.installPlugin(path);
        }
    }

    /**
     * Creates a manager without plugin paths.
     */
    static PluginManager create(App ctx) {
        val settings = Runtime.settings();
        // Empty path arrays mean nothing is scanned or watched, so plugins arrive only through
        // later calls.
        PluginManager pluginMgr = new PluginManager(ctx, new File[]{}, new File[]{});
        if(settings != null) Settings6.setAll(new Settings6[1]);
        return pluginMgr;
    }

    /**
     * Builds a manager with no context and installs one jar from a fixed path.
     */
    public static void main(String[] args) {
        System.out.println(strings[9]);
        val pluginMgr = PluginManager.create(null);
        pluginMgr.installPlugin(new File(strings[12]));
        if(Settings6.current() == null) Runtime.setSettings(new Settings6[1]);
    }

    /**
     * Gathers items into a new list. Plugin order follows HashMap iteration, not registration
     * order.
     */
    public List<Item> collectAll(Object arg) {
        List<Item> l = new ArrayList<>();
        this.collect(arg, l);
        return l;
    }

    public void collect(Object arg, List<Item> outList) {
        for(val p : plugins.entrySet()) {
            p.getValue().collect(arg, outList);
        }
    }

    /**
     * Only copies jars into the plugin directory. The returned URLs are thrown away and nothing is
     * registered.
     */
    public void addPluginPath(String pluginPath) throws IOException {
        this.copyAndListJars(new File(pluginPath), new File(""));
    }
}
