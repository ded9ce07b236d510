package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * The loader of an indexing run: reads the input files on its threads into chunks taken from a pool, and puts
 * the filled chunks in the output queue for the indexer, which gives them back to the pool. While memory is
 * short ({@link #lowMemory}) or the pool is empty, loading waits.
 */
public class Pipeline {

	/** Set while memory is short: the loader waits. */
	public volatile boolean lowMemory;

	private final ExecutorService executor;
	private final Queue<Chunk> output;
	private final List<Chunk> pool;
	private final Config config;
	private final Node2 root;
	private final AtomicLong bytesRead = new AtomicLong();
	private final AtomicLong pointsLoaded = new AtomicLong();
	private volatile long totalSize = 1;
	private volatile float reported = -1;
	private volatile Exception error;
	private CompletableFuture<Void> future;
	private Consumer<String> log = message -> {
	};

	/**
	 * @param chunkPoints the points a chunk holds
	 * @param output where filled chunks go
	 * @param pool the empty chunks
	 * @param root the octree the points are sorted into
	 */
	public Pipeline(ExecutorService executor, int chunkPoints, Queue<Chunk> output, List<Chunk> pool, Config config,
			Node2 root) {
		this.executor = executor;
		this.output = output;
		this.pool = pool;
		this.config = config;
		this.root = root;
	}

	public Queue<Chunk> getOutputQueue() {
		return output;
	}

	/**
	 * @param reporter not told by the loader: the indexer reports the progress
	 * @param log told the errors
	 */
	public void setListeners(ProgressReporter reporter, Consumer<String> log) {
		this.log = log;
	}

	/**
	 * Starts loading the files.
	 *
	 * @param totalSize the bytes of all files
	 * @param reserved the chunks in the pool
	 * @param threadCount the files read at the same time
	 * @return done when every file was loaded; failed with the first error
	 */
	public synchronized CompletableFuture<Void> start(Deque<InputFile> files, long totalSize, int reserved,
			int threadCount) {
		this.totalSize = Math.max(1, totalSize);
		List<CompletableFuture<Void>> loaders = new ArrayList<>();
		for (int i = 0; i < Math.max(1, threadCount); i++) {
			loaders.add(CompletableFuture.runAsync(() -> {
				InputFile file;
				while (error == null && (file = poll(files)) != null) {
					load(file);
				}
			}, executor));
		}
		future = CompletableFuture.allOf(loaders.toArray(new CompletableFuture[0]));
		return future;
	}

	private static synchronized InputFile poll(Deque<InputFile> files) {
		return files.pollFirst();
	}

	private void load(InputFile file) {
		Chunk[] chunk = { take() };
		chunk[0].begin(file, root, config, 0);
		chunk[0].first = true;
		long[] before = { 0 };
		long[] inFile = { 0 };
		try {
			file.read((x, y, z, rgb, bytes) -> {
				bytesRead.addAndGet(bytes - before[0]);
				before[0] = bytes;
				pointsLoaded.incrementAndGet();
				inFile[0]++;
				if (chunk[0].add(x, y, z, rgb)) {
					hand(chunk[0]);
					chunk[0] = take();
					chunk[0].begin(file, root, config, inFile[0]);
				}
			});
		} catch (IOException | RuntimeException e) {
			error = e;
			log.accept(e.getMessage());
			throw new IllegalStateException(e);
		} finally {
			chunk[0].last = true;
			hand(chunk[0]);
		}
	}

	private void hand(Chunk chunk) {
		if (config.pointFilter.test(chunk)) {
			output.add(chunk);
		} else {
			chunk.reset();
			synchronized (pool) {
				pool.add(chunk);
			}
		}
	}

	private Chunk take() {
		while (true) {
			Chunk chunk = lowMemory ? null : Device.pollChunk(pool);
			if (chunk != null) {
				return chunk;
			}
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IllegalStateException(e);
			}
		}
	}

	/** Whether the progress changed since the last call. */
	public boolean hasUpdate() {
		float now = getProgress();
		boolean changed = now != reported;
		reported = now;
		return changed;
	}

	/** The share of the input's bytes read, 0 to 1. */
	public float getProgress() {
		return Math.min(1f, (float) bytesRead.get() / totalSize);
	}

	/** The points loaded so far. */
	public long getTotalSize() {
		return pointsLoaded.get();
	}

	public synchronized boolean isDone() {
		return future != null && future.isDone();
	}

	/** The error that stopped loading; null while there is none. */
	public Exception getError() {
		return error;
	}
}
