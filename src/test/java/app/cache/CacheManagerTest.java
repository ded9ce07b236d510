/*
 * Covers the caches held by CacheManager: describing cached images by type, timed and forced
 * cleanup, the guard that lets a later periodic cleanup run, the daemon status of the cleaning
 * thread, and one OpenCL program per source and option pair. Tests that change the shared
 * namedCache restore its timeout in finally so other tests see the usual value; the rest build
 * their own NamedCache.
 */
package app.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.jogamp.opencl.CLContext;

import unnamed.KernelProgram;

class CacheManagerTest {
	private static final class Key extends ImageKey {
	}

	@Test
	void theNamedCacheDescribesItsImagesAndDropsThemWhenStale() throws Exception {
		Map<ImageKey, Dimensions> images = CacheManager.namedCache.getImageCaches();
		images.put(new Key(), new Dimensions(Path.of("a.png")));
		images.put(new Key(), new Dimensions(Path.of("b.png")));
		assertEquals(3, CacheManager.describeCaches(BufferedImage.class).size());
		// a type without a cache is logged and described by nothing
		assertTrue(CacheManager.describeCaches(Integer.class).isEmpty());

		// A timeout of zero makes every entry stale at once, so the shared cache's timeout is
		// saved here and restored in finally.
		long timeout = CacheManager.namedCache.getTimeoutMillis();
		try {
			CacheManager.namedCache.setTimeoutMillis(0);
			// The 5 ms sleep makes the entries older than the zero timeout before the cleanup
			// looks at them.
			Thread.sleep(5);
			assertTrue(CacheManager.namedCache.tryCleanup());
			assertTrue(images.isEmpty());
			// the cleanup ended: a second one runs again rather than waiting for ever
			images.put(new Key(), new Dimensions(Path.of("c.png")));
			Thread.sleep(5);
			CacheManager.namedCache.tryCleanup();
			assertTrue(images.isEmpty());
		} finally {
			CacheManager.namedCache.setTimeoutMillis(timeout);
		}
	}

	@Test
	void anUnforcedCleanupDropsWhatWasNotUsedSinceTheLastOneAndAForcedOneDropsAll() throws Exception {
		// A private cache, so no other test's use of namedCache disturbs the timings below.
		NamedCache cache = new NamedCache("test");
		Map<ImageKey, Dimensions> images = cache.getImageCaches();
		Key old = new Key();
		images.put(old, new Dimensions(Path.of("old.png")));
		Thread.sleep(5);
		// This first unforced cleanup keeps old; the second drops it because nothing touched it in
		// between, while used, put after the first cleanup, survives.
		cache.cleanup(false);
		Thread.sleep(5);
		Key used = new Key();
		images.put(used, new Dimensions(Path.of("used.png")));
		cache.cleanup(false);
		assertEquals(1, images.size());
		assertTrue(images.containsKey(used));
		// cleanupAll also drops entries used since the last cleanup.
		cache.cleanupAll();
		assertTrue(images.isEmpty());
	}

	@Test
	void aCleanupWithNoCacheRegisteredLetsTheNextOneRun() throws Exception {
		NamedCache cache = new NamedCache("test");
		cache.setTimeoutMillis(0);
		// The type caches are copied aside and cleared so this periodicCleanup finds nothing to
		// sweep; they are restored before the second run.
		Map<Class<?>, TypedCache<?, ?>> caches = new HashMap<>(cache.cachesByType);
		cache.cachesByType.clear();
		cache.periodicCleanup();
		// the guard was cleared although no cache was swept: the next cleanup runs
		cache.cachesByType.putAll(caches);
		Map<ImageKey, Dimensions> images = cache.getImageCaches();
		images.put(new Key(), new Dimensions(Path.of("a.png")));
		Thread.sleep(5);
		// With timeout 0 and a 5 ms sleep the entry is stale, so it is gone only if the first run
		// left the guard clear.
		cache.periodicCleanup();
		assertTrue(images.isEmpty());
	}

	@Test
	void theCleaningRunsOnADaemonThreadSoAProgramThatUsesTheCachesEnds() throws Exception {
		// A non-daemon worker would keep the JVM alive after main returns.
		assertTrue(CacheManager.namedCache.scheduler.submit(() -> Thread.currentThread().isDaemon()).get());
	}

	@Test
	void theKernelCacheBuildsAProgramOncePerSource() {
		// Building needs a real OpenCL context; it is released in finally.
		CLContext context = CLContext.create();
		try {
			String source = "kernel void twice(global float* a) { int i = get_global_id(0); a[i] = 2 * a[i]; }";
			KernelEntry built = CacheManager.openClCache.getKernelCache(new KernelProgram(context, source, null));
			assertTrue(built.getProgram().isExecutable());
			// Same context, source and null options give the same entry, while options of -w give
			// another, so the options are part of the key.
			assertSame(built, CacheManager.openClCache.getKernelCache(new KernelProgram(context, source, null)));
			assertNotSame(built, CacheManager.openClCache.getKernelCache(new KernelProgram(context, source, "-w")));
		} finally {
			context.release();
		}
	}
}
