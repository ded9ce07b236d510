package unnamed;

import annotations.NonNull;

import settings.AppContext;
import settings.FilterMode;
import app.cache.CacheManager;
import app.cache.ScaleMode;
import ranges.Angles;
import ranges.Vector32;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jogamp.vecmath.Point2f;

public class Device {
    private static final List<Point2f> SAMPLE_POINTS;
    private static final int MAX_CHUNK_BYTES = 10 * 1024 * 1024;
    private static final int MAX_WAIT_MS = 10000;

    public static final long TIMEOUT_MS = 3000L;
    static final int CHUNK_SIZE = 100000;
    public static final int DEFAULT_QUEUE_SIZE = 500;
    private static final float THRESHOLD_RATIO = 0.6f;

    private ExecutorService scanExecutor;
    private ExecutorService rootExecutor;
    private ExecutorService sortExecutor;

    private ArrayList<Chunk> pendingChunks;
    private Queue<Chunk> chunkQueue;
    private final PathIndex pathIndex;

    private boolean closed;
    private ScanResult scanResult;
    private Pipeline worker;
    private int threadCount;

    private static long totalBytesWritten;
    private static long totalBytesRead;
    private static long totalBytesLoaded;

    private ExecutorService singleThreadExecutor;

    protected DatabaseLoader<Task> context;
    private Task currentTask = null;
    private long startTime;
    private String label = "";
    private long scanBytes;
    private long totalSize;
    private float progress = 0.0f;
    private float rate = 0.0f;
    private boolean busy = false;
    private int reserved = DEFAULT_QUEUE_SIZE;

    public ArrayList<Chunk> getPendingChunks() {
        return pendingChunks;
    }

    public static void addChunk(List<Chunk> chunks, int maxChunks, Chunk chunk) {
        synchronized (chunks) {
            if (chunks == null || chunks.size() >= maxChunks) {
                return;
            }

            chunk.reset();
            chunks.add(chunk);
        }
    }

    public static Chunk pollChunk(List<Chunk> chunks) {
        synchronized (chunks) {
            if (chunks == null || chunks.isEmpty()) {
                return null;
            }

            return chunks.remove(0);
        }
    }

    public static void addNewChunk(List<Chunk> chunks, PointFormat t) {
        synchronized (chunks) {
            if (chunks == null) {
                return;
            }
            chunks.add(new Chunk("", ByteBuffer.allocateDirect(CHUNK_SIZE * t.getPointSize()), CHUNK_SIZE));
        }
    }

    public static void discardChunk(List<Chunk> chunks) {
        synchronized (chunks) {
            if (chunks == null || chunks.isEmpty()) {
                return;
            }

            Chunk chunk = chunks.remove(0);
            chunk = null;
        }
    }

    public Queue<Chunk> getChunkQueue() {
        return chunkQueue;
    }

    public Queue<Chunk> getLoadedChunks() {
        return worker != null ? worker.getOutputQueue() : null;
    }

    private InputType getLocatorType() {
        return getConfig().inputType;
    }

    public Pipeline getWorker() {
        return worker;
    }

    public long getStartTime() {
        return startTime;
    }

    public Task getCurrentTask() {
        return currentTask;
    }

    public float getProgressPercent() {
        return progress * 100;
    }

    public float getRatePercent() {
        return rate * 100;
    }

    public DatabaseLoader<Task> getContext() {
        return context;
    }

    public Config getConfig() {
        return context == null ? null : context.config;
    }

    private static volatile int[] switchMap = null;

    static int[] buildSwitchMap() {
        if (switchMap != null) return switchMap;

        int[] result = new int[InputType.values().length];

        try {
            result[InputType.E57.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            result[InputType.FLAT_INDEX.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            result[InputType.LOCATORS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            result[InputType.OCTREE_INDEX.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            result[InputType.OCTREE_INDEX_NOTCONCAT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            result[InputType.PTS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            result[InputType.UNDEFINED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        switchMap = result;
        return switchMap;
    }

    public int getThreadLimit() {
        return reserved;
    }

    public boolean isBusy() {
        return busy;
    }

    public void adjustReserved(int delta, int type) {
        for (int i = 0; i < delta; i++) {
            if (type == 0) {
                discardChunk(pendingChunks);
            } else {
                addNewChunk(pendingChunks, getConfig().pointFormat);
            }
        }

        if (type == 0) {
            reserved -= delta;
        } else {
            reserved += delta;
        }
    }

    int indexPath(String filename) {
        pathIndex.add(filename);
        return pathIndex.indexOf(filename);
    }

    public Device(DatabaseLoader<Task> context) {
        this.pendingChunks = new ArrayList<>();
        this.chunkQueue = new ConcurrentLinkedDeque<>();

        this.context = context;
        this.pathIndex = new PathIndex(this.context.config, false);
    }

    public Device(@NonNull Config config) {
        this.pendingChunks = new ArrayList<>();
        this.chunkQueue = new ConcurrentLinkedDeque<>();

        this.context = new DatabaseLoader<>(Task.class, null, config);
        this.pathIndex = new PathIndex(config, false);
    }

    public CompletableFuture<Exception> runAsync(final ProgressReporter progressCallback, final Consumer<String> callback) {
        return CompletableFuture.completedFuture(progressCallback)
                .thenCombineAsync(CompletableFuture.completedFuture(callback), (
                        progressPercent, c) -> run(progressPercent, c));
    }

    public Exception run(ProgressReporter progressCallback, Consumer<String> callback) {
        if (progressCallback == null) {
            return this.run(new ProgressReporter(), callback);
        } else {
            Consumer<String> consumer;
            if (callback == null) {
                consumer = System.out::println;
                return this.run(progressCallback, consumer);
            } else {
                consumer = callback;

                this.getConfig().logConsumer = callback;

                this.context.setTimestamp(this.getConfig().startDate.getTime());
                long runStart = System.currentTimeMillis();
                callback.accept(STRINGS[18]);
                callback.accept(STRINGS[64]);
                startTime = System.currentTimeMillis();

                List<InputFile> points = this.scanFiles();
                if (Strings2.isEmpty(points)) {
                    return new IllegalArgumentException(STRINGS[49]);
                } else {
                    scanBytes = scanResult.totalBytes;

                    this.totalSize = this.scanBytes;
                    callback.accept(STRINGS[77] + this.getLocatorType().name());
                    callback.accept(STRINGS[85] + this.totalSize);
                    callback.accept(STRINGS[91] + points.size());

                    AtomicBoolean completed = new AtomicBoolean(false);

                    this.context.begin();

                    long heapSpace = Runtime.getRuntime().maxMemory();

                    reserved = DEFAULT_QUEUE_SIZE;
                    try {
                        for (int i = 0; i < reserved; i++) {
                            pendingChunks.add(new Chunk(
                                    "",
                                    ByteBuffer.allocateDirect(CHUNK_SIZE * this.getConfig().pointFormat.getPointSize()),
                                    CHUNK_SIZE
                            ));
                        }
                    } catch (Exception e) {
                        busy = false;
                        Log.logger.debug(Log.stackTrace(e));

                        consumer.accept(STRINGS[30] + e.getMessage());
                        return e;
                    }

                    busy = true;

                    callback.accept(STRINGS[89]);
                    final FrameBounds index = FrameBounds.canLoad(this.context.config.boundsFile) ?
                            FrameBounds.from(this.context.config.boundsFile)
                            : FrameBounds.from(this.getLocatorType().computeBounds(points, this.getConfig()));

                    FrameBounds source = index;
                    final FrameBounds octree = this.createOctree(source.getCenter(), source.getExtent(),
                            this.getConfig().gridSize, this.getConfig().voxelUnit);
                    callback.accept(STRINGS[62] + octree);
                    this.context.bounds = octree;

                    rootExecutor.submit(() -> {
                        try {
                            Metadata metadata = new Metadata();
                            metadata.put(STRINGS[51], this.getConfig().inputPath.getFileName());

                            TreeWriter.write(
                                    octree,
                                    new FileOutputStream(this.context.getTreeFile()),
                                    this.getConfig().gridSize,
                                    TreeLayout.FLAT,
                                    this.getConfig(),
                                    metadata
                            );

                            this.pathIndex.save(this.getConfig().outputDir);

                            callback.accept(STRINGS[15] + this.pathIndex.size() + STRINGS[37]);
                        } catch (IOException e) {
                            busy = false;
                            Log.logger.error(STRINGS[0]);
                            Log.logger.error(Log.stackTrace(e));
                            callback.accept(STRINGS[72]);
                        }
                    });

                    callback.accept("");
                    callback.accept(STRINGS[58]);

                    try {
                        currentTask = new Task(octree, this.getConfig());
                    } catch (Throwable e) {
                        Log.logger.debug(Log.stackTrace(e));
                        consumer.accept(STRINGS[30] + e.getMessage());

                        busy = false;
                        return new Exception(e);
                    }

                    CountDownLatch latch = new CountDownLatch(2);
                    Node2 startNode = (Node2) currentTask.getRoot();
                    try {
                        Future<Boolean> loaderFuture, indexerFuture;
                        if (startNode instanceof Node2) {
                            worker = new Pipeline(scanExecutor, 100000, chunkQueue, pendingChunks, this.getConfig(),
                                    startNode);
                            worker.setListeners(progressCallback, consumer);

                            // reports progress until the run ends or fails
                            new Thread(() -> {
                                Exception err = null;

                                while (true) {
                                    if (err != null || !this.isBusy()) {
                                        break;
                                    }
                                    if (!worker.hasUpdate()) {
                                        continue;
                                    }
                                    System.out.printf(STRINGS[4]);

                                    progress = worker.getProgress();
                                    totalSize = worker.getTotalSize();
                                    rate = (float)(totalBytesWritten + totalBytesRead) / (float)(this.totalSize *
                                            this.getConfig().pointFormat.getPointSize());
                                    progressCallback.accept(progress, rate);
                                    consumer.accept(STRINGS[54] + (Object)pendingChunks.size() +
                                            STRINGS[66] + (Object)worker.getOutputQueue().size() +
                                            STRINGS[65] + (Object)(chunkQueue.size()) +
                                            STRINGS[33] + DateFormatter.formatClock(startTime) + "\r");
                                    System.out.printf(String.format(STRINGS[47], 100 * progress, 100 * rate) +
                                            STRINGS[93]);

                                    try {
                                        if (worker.isDone()) {
                                            err = worker.getError();
                                            continue;
                                        }

                                        Thread.sleep(1000L);
                                    } catch (InterruptedException ignored1) {
                                        err = ignored1;
                                    }
                                }

                                if (err != null) {
                                    consumer.accept(STRINGS[70] + err.getMessage());
                                }
                            }).start();
                            // switches the worker's low-memory mode on and off by free heap
                            new Thread(() -> {
                                boolean gcNeeded = true;

                                while (gcNeeded) {
                                    gcNeeded = isBusy() && !worker.isDone();
                                    Runtime runtime = Runtime.getRuntime();
                                    long freeMem = runtime.freeMemory()
                                            + heapSpace - runtime.totalMemory();
                                    String timestamp = DateFormatter.formatElapsed(getStartTime());
                                    if (freeMem < heapSpace * 0.05 && !worker.lowMemory) {
                                        final String msg = String.format(STRINGS[84], freeMem);
                                        Log.logger.debug(msg + timestamp);
                                        appendLog(
                                                getConfig().outputDir.toString(),
                                                STRINGS[57],
                                                msg + timestamp + "\n"
                                        );
                                        consumer.accept(STRINGS[43] + msg);
                                        worker.lowMemory = true;
                                    }

                                    if (worker.lowMemory && freeMem > heapSpace * 0.30) {
                                        final String msg = String.format(STRINGS[3], freeMem);

                                        appendLog(
                                                getConfig().outputDir.toString(),
                                                STRINGS[25],
                                                msg + timestamp + "\n"
                                        );

                                        Log.logger.debug(msg + timestamp + "\n");

                                        consumer.accept(STRINGS[86] + msg);
                                        worker.lowMemory = false;
                                    }
                                }
                            }).start();

                            loaderFuture = worker.start(
                                    new ArrayDeque<>(points),
                                    this.totalSize,
                                    reserved,
                                    threadCount
                            ).thenApplyAsync(r -> {
                                Log.logger.info(Device.STRINGS[83]);

                                return true;
                            }).exceptionally(e -> {
                                Log.logger.error(Device.STRINGS[21]);
                                Log.logger.error(Log.stackTrace(e));
                                Log.logger.error(Device.STRINGS[88]);
                                consumer.accept(Device.STRINGS[30] + Log.stackTrace(e));

                                return false;
                            }).thenApplyAsync(r -> {
                                completed.set(true);
                                latch.countDown();

                                return r;
                            });

                            Consumer<Long> sizeListener = size -> {
                                float ratio = (float) size / (this.totalSize * this.getConfig().pointFormat.getPointSize());
                            };
                            indexerFuture = rootExecutor.submit(() -> processQueue(latch, chunkQueue, pendingChunks,
                                    this, completed, getConfig(), context, progressCallback, consumer));

                            latch.await();
                            boolean loaded = loaderFuture.get();
                            boolean indexed = indexerFuture.get();
                            if (!loaded) {
                                String msg = STRINGS[32];
                                Log.logger.error(msg);
                                consumer.accept(STRINGS[30] + msg);
                            }
                            if (!indexed) {
                                String msg = STRINGS[82];
                                Log.logger.error(msg);
                                consumer.accept(STRINGS[30] + msg);
                            }
                        } else {
                            Log.logger.error(STRINGS[76]);
                            consumer.accept(STRINGS[30] + STRINGS[76]);

                            busy = false;
                            return new IllegalArgumentException(STRINGS[76]);
                        }
                    } catch (InterruptedException ie) {
                        busy = false;
                        Log.logger.error(STRINGS[87]);

                        Thread.currentThread().interrupt();
                        return ie;

                    } catch (ExecutionException e) {
                        busy = false;
                        Log.logger.error(STRINGS[69]);
                        Log.logger.error(Log.stackTrace(e));

                        return e;
                    } catch (Throwable e) {
                        busy = false;
                        Log.logger.error(STRINGS[74]);
                        Log.logger.error(Log.stackTrace(e));

                        return new Exception(e);
                    }

                    this.progress = worker.getProgress();
                    this.rate = (float)(totalBytesWritten + totalBytesRead) / (float)(this.totalSize *
                            this.getConfig().pointFormat.getPointSize());

                    System.out.println(STRINGS[71]);
                    Log.logger.debug(String.format(STRINGS[45],
                            (double)(System.currentTimeMillis() - runStart) / 1000));
                    consumer.accept(String.format(STRINGS[55],
                            (double)(System.currentTimeMillis() - runStart) / 1000));
                    Log.logger.debug(String.format(STRINGS[36], this.totalSize));
                    consumer.accept(String.format(STRINGS[24], this.totalSize));
                    writeTree(currentTask, this.context.getTreeFile());
                    this.context.finish();
                    this.context.save();

                    busy = false;
                    String timestamp = DateFormatter.formatElapsed(startTime);

                    Log.logger.info(STRINGS[81] + timestamp);

                    System.out.println(STRINGS[13]);
                    System.out.println(STRINGS[78]);
                    return worker.getError();
                }
            }
        }
    }

    private FrameBounds createOctree(Vector32 center, double extension, int octreeIndexingMaxMemory, double voxelUnit) {
        double edge = voxelUnit * octreeIndexingMaxMemory
                * Math.pow(2.0D, computeDepth(extension, octreeIndexingMaxMemory, voxelUnit));

        FrameBounds index = new FrameBounds();
        index.setCenter(center);
        index.setHalfSize(edge / 2.0D);

        return index;
    }

    private static int computeDepth(double extension, int divisions, double voxelUnit) {
        return (int) Math.ceil(Math.log(extension / divisions / voxelUnit) / Math.log(2.0D));
    }

    private void writeTree(Task task, File tree) {
        try {
            PrintWriter writer = new PrintWriter(new BufferedOutputStream(
                    new FileOutputStream(tree, true)));
            Throwable tw = null;

            try {
                task.getRoot().traverse(ExportOrder.BREADTH_FIRST, (brush) -> {
                    ExportJob op = (ExportJob) brush;
                    op.getName();

                    long pointCount = op.getPointCount();
                    return true;
                });
            } catch (Throwable t1) {
                tw = t1;
                throw t1;
            } finally {
                if (writer != null) {
                    if (tw != null) {
                        try {
                            writer.close();
                        } catch (Throwable t1) {
                            tw.addSuppressed(t1);
                        }
                    } else {
                        writer.close();
                    }
                }

            }
        } catch (IOException e) {
            Log.logger.error(STRINGS[41]);
            Log.logger.error(Log.stackTrace(e));
        } catch (Throwable e) {
            Log.logger.error(STRINGS[50]);
            Log.logger.error(Log.stackTrace(e));
        }
    }

    private synchronized List<InputFile> scanFiles() {
        if (this.scanResult == null) {
            this.scanResult = this.scan();
        }

        ScanResult r = this.scanResult;
        List<InputFile> points = r.files;
        if (scanExecutor == null) {
            Path sourceRoot = r.root;
            Path targetRoot = this.getConfig().outputDir.getRoot();

            scanExecutor = CacheManager.executorFor(sourceRoot);
            rootExecutor = CacheManager.executorFor(targetRoot);
            sortExecutor = CacheManager.executorFor(sourceRoot);
            singleThreadExecutor = Executors.newSingleThreadExecutor();

            int offset = CacheManager.reservedThreads() + 1;
            int threadCount = Runtime.getRuntime().availableProcessors() - offset;
            if (threadCount < 1) {
                Log.logger.warn(STRINGS[28]);
                threadCount = 1;
            }

            if (threadCount > this.getConfig().maxThreads) {
                Log.logger.warn(String.format(STRINGS[48], threadCount, offset, this.getConfig().maxThreads, offset));
                threadCount = this.getConfig().maxThreads;
            }

            this.threadCount = threadCount;
        }

        return points;
    }

    public static void appendLog(String targetPath, String id, String text) {
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(new StringBuilder()
                    .append(targetPath).append("").append(id)
                    .append(STRINGS[8]).toString(), true));
            bw.append(text);
            bw.close();
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }

    private static boolean processQueue(CountDownLatch latch, Queue<Chunk> queue, ArrayList<Chunk> chunks,
                                        Device d,
                                        AtomicBoolean condition, Config config, DatabaseLoader<Task> context,
                                        ProgressReporter progressCallback, Consumer<String> callback) {
        try {
            Map<Node2, Entry2> entries = new HashMap<>();
            String storedFilesPath = config.outputDir.toString();

            long start = System.currentTimeMillis();
            long quotaBytes = 0L;
            int passBytes = 0;
            long writeTime = 0L;
            long readTime = 0L;
            byte[] buf = new byte[CHUNK_SIZE * config.pointFormat.getPointSize()];
            boolean failed = false;

            while (true) {
                if (condition.get() && queue.isEmpty()) {
                    finishProcessing(queue, config, context, callback, entries);
                    return !failed;
                }

                Chunk chunk = null;
                try {
                    long loaderStart = System.nanoTime();

                    chunk = queue.poll();
                    if (chunk != null) {
                        if (chunk.first) {
                            String msg = STRINGS[35] + chunk.fileName;

                            appendLog(storedFilesPath, STRINGS[94], msg + "\n");
                            Log.logger.debug(msg + "\n");

                            callback.accept(msg);
                            progressCallback.fileStarted(chunk.fileName);
                        }

                        writeTime += System.nanoTime() - loaderStart;

                        if (chunk != null) {
                            long start1 = System.nanoTime();

                            int processed = chunk.process(entries, buf);

                            if (processed + chunk.getBytesRead() != chunk.getBytesLoaded()) {
                                System.out.println();
                            }

                            readTime += System.nanoTime() - start1;
                            quotaBytes += processed;

                            ++passBytes;
                            totalBytesRead += chunk.getBytesRead();
                            totalBytesLoaded += chunk.getBytesLoaded();

                            if (chunk.last) {
                                appendLog(
                                        storedFilesPath,
                                        STRINGS[75],
                                        STRINGS[61] + chunk.fileName + "\n"
                                );
                                Log.logger.debug(STRINGS[31] + chunk.fileName + "\n");
                                callback.accept(STRINGS[31] + chunk.fileName);
                            }

                            addChunk(chunks, d.getThreadLimit(), chunk);
                            chunk = null;
                        }

                        long stop = System.currentTimeMillis();
                        if (queue.isEmpty() || stop > start + MAX_WAIT_MS) {
                            double elapsed = (double) (stop - start) / 1000;
                            int megabytes = (int) (quotaBytes / 1048576L);

                            passBytes = 0;
                            quotaBytes = 0L;
                            start = stop;

                            List<Entry2> entryList = entries.values().stream().collect(Collectors.toList());
                            Collections.sort(entryList);

                            Deque<Entry2> entryQueue = new ArrayDeque<>(entryList);

                            long freedBytes = 0L;
                            int freedPasses = 0;
                            long left = entryList.stream().mapToLong(Entry2::size).sum();

                            // flush buffered nodes in sorted order until at most MAX_CHUNK_BYTES stay in memory
                            while (left > MAX_CHUNK_BYTES) {
                                Entry2 entry = entryQueue.remove();
                                int buffered = entry.size();
                                quotaBytes += buffered;
                                totalBytesWritten += buffered;
                                left -= buffered;

                                Chunk.flush(entry.getNode(), null, entry);
                                entries.remove(entry.getNode(), entry);
                                ++freedPasses;
                                freedBytes += buffered;
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.logger.error(STRINGS[73]);
                    Log.logger.error(Log.stackTrace(e));
                    failed = true;
                } catch (Exception e) {
                    Log.logger.error(STRINGS[80]);
                    Log.logger.error(Log.stackTrace(e));
                    failed = true;
                    if (chunk != null) {
                        addChunk(chunks, d.getThreadLimit(), chunk);
                    }
                }
            }
        } catch (Throwable e) {
            Log.logger.error(STRINGS[7]);
            Log.logger.error(Log.stackTrace(e));

            return false;
        } finally {
            latch.countDown();
        }
    }

    private static void finishProcessing(Queue<Chunk> queue, Config config, DatabaseLoader<Task> context, Consumer<String> callback,
                                         Map<Node2, Entry2> entries) throws IOException, FileNotFoundException {
        long startWrite = System.currentTimeMillis();
        List<Entry2> entryList = entries.values().stream().collect(Collectors.toList());
        long totalBytes = entryList.stream().mapToLong(Entry2::size).sum();

        Log.logger.debug(String.format(STRINGS[79], totalBytes, entryList.size()));

        writeData(config, context, entryList);

        Duration elapsed = Duration.ofMillis(System.currentTimeMillis() - startWrite);
        Log.logger.debug(String.format(STRINGS[39], elapsed.toString()));
        callback.accept(String.format(STRINGS[9], elapsed.toString()));
        Log.logger.debug(String.format(STRINGS[23], totalBytesWritten));
        callback.accept(String.format(STRINGS[22], totalBytesWritten));
        Log.logger.debug(String.format(STRINGS[20], totalBytesWritten / 20));
        callback.accept(String.format(STRINGS[38], totalBytesWritten / 20));
        Log.logger.debug(String.format(STRINGS[42], queue.size()));
        callback.accept(String.format(STRINGS[52], queue.size()));
    }

    private static void writeData(Config config, DatabaseLoader<Task> context, List<Entry2> entryList) throws IOException, FileNotFoundException {
        File dataFile = config.outputDir.resolve(config.pointFormat.getFileType().getFileName()).toFile();
        DataDirectories.prepare(dataFile);

        Log.logger.info(STRINGS[26] + dataFile);
        long totalBytesProcessed;
        Throwable ws = null;

        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(dataFile));

            try {
                ByteArrayOutputStream footerStream = new ByteArrayOutputStream();

                context.format = DatabaseLoader.BINARY_FORMAT;
                FooterInfo footer = writeEntries(entryList, config.nodeSizeLimit, footerStream);

                long footerPosition = footer.length;
                int size = (int) footer.count;
                context.nodeCount = size;
                context.footer = footerStream;
                context.footerOffset = footerPosition;
                // writes the data of the nodes that the footer lists
                context.dataWriter = () -> {
                    long totalBytes = 0L;

                    try {
                        for (Entry2 entry : entryList) {
                            int expectedBytes = entry.size();

                            Node2 node = entry.getNode();
                            long byteSize = node.getPointCount();
                            if (!node.getFile().exists() && byteSize <= config.nodeSizeLimit) {
                                entry.writeTo(out);
                                totalBytes += expectedBytes;
                            }
                        }
                    } catch (IOException e) {
                        Log.logger.debug(Log.stackTrace(e));
                    }

                    return totalBytes;
                };

                context.writeHeader();
                totalBytesProcessed = context.write(out, progress -> {
                });

                Log.logger.info(STRINGS[27] + totalBytesProcessed + STRINGS[6]);
            } catch (Throwable failure) {
                ws = failure;
                throw failure;
            } finally {
                if (out != null) {
                    if (ws != null) {
                        try {
                            out.close();
                        } catch (Throwable closeError) {
                            ws.addSuppressed(closeError);
                        }
                    } else {
                        out.close();
                    }
                }
            }
        } catch (IOException e) {
            throw e;
        }

        long dataChildSize = dataFile.length();
        if (totalBytesProcessed != dataChildSize) {
            if (dataChildSize > context.config.maxFileSize) {
                Log.logger.error(STRINGS[10] + totalBytesProcessed + Integer.MAX_VALUE +
                        STRINGS[2] + STRINGS[11] + dataChildSize + STRINGS[17]);
            } else {
                Log.logger.error(STRINGS[97] + totalBytesProcessed + STRINGS[34] + dataChildSize + STRINGS[19]);
            }
        }
    }

    private static void writeIndex(Config config, List<Entry2> entryList) throws IOException, FileNotFoundException {
        File indexFile = config.outputDir.resolve(STRINGS[46]).toFile();
        File dataFile = config.outputDir.resolve(STRINGS[92]).toFile();
        DataDirectories.prepare(dataFile);
        DataDirectories.prepare(indexFile);

        Throwable pw = null;

        try {
            PrintWriter writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(indexFile)));

            try {
                BufferedOutputStream bw = new BufferedOutputStream(new FileOutputStream(dataFile));

                try {
                    long currentOffset = 0L;

                    for (Entry2 entry : entryList) {
                        int bufferSize = entry.size();
                        totalBytesWritten += bufferSize;
                        Node2 pointCloud = entry.getNode();

                        long size = pointCloud.getPointCount();
                        if (pointCloud.getFile().exists() || size > config.nodeSizeLimit) {
                            Chunk.flush(pointCloud, null, entry);
                        } else {
                            writer.printf(STRINGS[44], pointCloud.getName(), currentOffset, bufferSize);
                            entry.writeTo(bw);
                            currentOffset += bufferSize;
                        }
                    }

                    bw.flush();
                } catch (Throwable e) {
                    pw = e;
                    throw e;
                } finally {
                    if (bw != null) {
                        if (pw != null) {
                            try {
                                bw.close();
                            } catch (Throwable closeError) {
                                pw.addSuppressed(closeError);
                            }
                        } else {
                            bw.close();
                        }
                    }

                }
            } catch (Throwable e) {
                pw = e;
                throw e;
            } finally {
                if (writer != null) {
                    if (pw != null) {
                        try {
                            writer.close();
                        } catch (Throwable e) {
                            pw.addSuppressed(e);
                        }
                    } else {
                        writer.close();
                    }
                }

            }
        } catch (IOException e) {
            throw e;
        }
    }

    private static FooterInfo writeEntries(List<Entry2> entryList, long byteSize, ByteArrayOutputStream s) throws IOException {
        DataOutputStream footerOutput = new DataOutputStream(s);
        long passBytes = 0L;
        int passNodes = 0;

        for (Entry2 entry : entryList) {
            int buffered = entry.size();
            totalBytesWritten += buffered;
            Node2 pointCloud = entry.getNode();
            long rasterSize = pointCloud.getPointCount();
            if (pointCloud.getFile().exists() || rasterSize > byteSize) {
                Chunk.flush(pointCloud, null, entry);
            } else {
                footerOutput.writeLong(pointCloud.getId());
                footerOutput.writeInt((int) passBytes);
                footerOutput.writeInt(buffered);
                passBytes += buffered;
                ++passNodes;
            }
        }

        return new FooterInfo(passBytes, passNodes);
    }

    public CompletableFuture<ScanResult> scanAsync() {
        return CompletableFuture.supplyAsync(this::scan);
    }

    private ScanResult scan() {
        InputType loc = this.getLocatorType();
        List<InputFile> points = loc.listFiles(this, this.getConfig());
        if (points.isEmpty()) {
            return new ScanResult(null, null);
        } else {
            Path root;

            switch (buildSwitchMap()[loc.ordinal()]) {
                case 2:
                case 3:
                    root = this.getConfig().inputPath.getRoot();
                    break;
                case 4:
                    root = this.getConfig().sourceFiles.get(0).getFile().toPath().getRoot();
                    break;
                default:
                    root = null;
            }

            return new ScanResult(points, root);
        }
    }

    public static void main(String[] args) {
        double t = System.currentTimeMillis();
        AppContext.instance.initialize();
        InputStreamReader in = new InputStreamReader(System.in);
        BufferedReader reader = new BufferedReader(in);
        Path inputPath = null;

        Path targetPath;
        for (targetPath = null; inputPath == null; targetPath = null) {
            System.out.println(STRINGS[56]);
            String inputString = "";

            try {
                inputPath = Paths.get(reader.readLine());
                if (inputPath.toFile().exists()) {
                    continue;
                }

                System.out.println(STRINGS[12]);
                inputPath = null;
            } catch (InvalidPathException ipe) {
                System.out.println(STRINGS[40]);
                inputPath = null;
            } catch (IOException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        }

        do {
            System.out.println(STRINGS[67]);
            String name = "";

            try {
                targetPath = Paths.get(reader.readLine());
                if (targetPath.toFile().exists() && targetPath.toFile().listFiles().length > 0) {
                    System.out.println(STRINGS[95]);
                    targetPath = null;
                }
            } catch (InvalidPathException ipe) {
                System.out.println(STRINGS[14]);
                targetPath = null;
            } catch (IOException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        } while (targetPath == null);

        Config config = new Config();
        config.sourceFiles = null;
        config.outputDir = targetPath;
        config.projectName = "";
        config.inputPath = inputPath;
        config.rotation = new Angles(0.0D, 0.0D);
        config.setQuality(50);
        config.offset = 0.0D;
        config.scaleMode = ScaleMode.DEFAULT;
        config.filterMode = FilterMode.octreeFilterPointQuality;
        config.voxelUnit = 0.003F;
        config.minSpacing = 0.001F;
        config.levelCount = 4;
        config.subdivisions = 2;
        config.passCount = 1;
        config.useFilter = true;
        config.nodeSizeLimit = 200;
        config.gridSize = 200;
        config.useIndex = true;
        config.maxThreads = Runtime.getRuntime().availableProcessors() - 2;
        config.pointFilter = (chunk) -> chunk.getIndex() != -1;
        config.inputType = InputType.LOCATORS;
        config.startDate = new Date();
        parseArgs(config, args);
        Device processor = new Device(config);
        ProgressReporter progressBar = new ProgressReporter();
        Runnable progressLog = () -> {
        };
        ScheduledFuture<?> future = Executors.newSingleThreadScheduledExecutor()
                .scheduleAtFixedRate(progressLog, 10000L, 100L, TimeUnit.MILLISECONDS);
        CountDownLatch latch = new CountDownLatch(1);
        CompletableFuture<Exception> e = processor.runAsync(progressBar, System.out::println);
        e.thenAccept((ex) -> latch.countDown());

        try {
            latch.await();
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }

        String timestamp = DateFormatter.formatElapsed(Log.startTime);
        future.cancel(false);
        System.out.println(STRINGS[60]);
        Log.logger.info(STRINGS[96] + timestamp);
        System.out.printf(STRINGS[90]);

        try {
            reader.read();
        } catch (IOException readError) {
            Log.logger.error(Log.stackTrace(readError));
        }

        System.exit(0);
    }

    private static void parseArgs(Config cfg, String[] args) {
        for (int i = 0; i < args.length; ++i) {
            String arg = args[i];
            if (arg.equals(STRINGS[53])) {
                cfg.useIndex = !cfg.useIndex;
            } else if (arg.equals(STRINGS[1])) {
                i++;
                try {
                    cfg.setQuality(Integer.parseInt(args[i]));
                } catch (NumberFormatException nfe) {
                    System.out.println(STRINGS[5] + args[i]);
                }
            } else if (arg.equals(STRINGS[63])) {
                cfg.useFilter = !cfg.useFilter;
            } else if (arg.equals(STRINGS[59])) {
                i++;
                try {
                    cfg.voxelUnit = Float.parseFloat(args[i]);
                } catch (NumberFormatException nfe) {
                    System.out.println(STRINGS[68] + args[i]);
                }
            } else if (arg.equals(STRINGS[29])) {
                i++;
                try {
                    cfg.gridSize = Integer.parseInt(args[i]);
                } catch (NumberFormatException nfe) {
                    System.out.println(STRINGS[16] + args[i]);
                }
            }
        }
    }

    public static void setCallState(int[] callState) {
        Device.callState = callState;
    }

    public static int[] getCallState() {
        return callState;
    }

    private static int[] callState;
    private static final String[] STRINGS;

    // decodes the packed string table and sets up the static state
    static {
        String[] strings = new String[98];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '<';
        int pos = -1;
        setCallState(new int[5]);
        int key = 38;
        boolean lastBlock = false;

        java.util.Arrays.fill(strings, "");
        while (packedLength > 0) {
            pos++;
            char[] tokenChars = packed.substring(pos, pos + partLength).toCharArray();
            for (int i = 0; i < tokenChars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 55;
                        break;
                    case 1:
                        mask = 127;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 19;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                tokenChars[i] = (char) (tokenChars[i] ^ (key ^ mask));
            }
            strings[count++] = new String(tokenChars).intern();

            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }

            // the second block uses another key
            packed = "";
            packedLength = packed.length();
            partLength = '\u000b';
            pos = -1;
            key = 99;
            lastBlock = true;
        }

        STRINGS = strings;
        SAMPLE_POINTS = new ArrayList<>();
        SAMPLE_POINTS.add(new Point2f(1.0F, 3.0F));
        SAMPLE_POINTS.add(new Point2f(0.0F, 1.0F));
        SAMPLE_POINTS.add(new Point2f(3.0F, 5.0F));

        float step = 2.0F;
        float to = 50.0F;
        for (float from = 5.0F; from < to; from += step) {
            SAMPLE_POINTS.add(new Point2f(from, from + step));
        }

        totalBytesWritten = 0L;
        totalBytesRead = 0L;
        totalBytesLoaded = 0L;
    }
}
