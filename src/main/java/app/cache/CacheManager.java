/*
 * Holds a per-manager table of typed caches, which each subclass fills in registerCaches during
 * construction, and a single-thread scheduler that calls periodicCleanup every four seconds after
 * a one-second delay. Periodic cleanup derives a staleness cutoff from the subclass's memory limit
 * and passes it to every registered cache, while cleanup and clearAll act on demand. A shared
 * running flag stops periodic and tryCleanup runs from overlapping. Static state holds a string
 * table for log and error messages, the two global managers and one thread pool per disk root.
 */
package app.cache;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.jogamp.java3d.Texture;

import unnamed.Stopwatch;
import unnamed.Strings2;
import unnamed.Log;
import unnamed.Marker;

/**
 * Base class for cache management
 *
 * @see NamedCache
 * @see OpenClCache
 */
public abstract class CacheManager {
	
	@annotations.NonNull
	public static final Executor executor;
	/**
	 * Set while periodicCleanup runs; tryCleanup reads it to wait out a run that is already going.
	 */
	private AtomicBoolean running = new AtomicBoolean( false );
	
	@annotations.NonNull
	protected final Map<Class<?>, TypedCache<?,?>> cachesByType;
	
	/**
	 * Zero turns every tier of timeoutFor into zero, so the stale cutoff becomes the current time.
	 */
	private long timeoutMillis;
	@annotations.NonNull
	protected final ScheduledExecutorService scheduler;
	
	private final String name;
	
	private static long defaultTimeoutMillis;
	/**
	 * A plain HashMap, guarded by the class lock that executorFor and reservedThreads both take.
	 */
	private static final Map<Path, ExecutorService> executorsByRoot = new HashMap<>();
	public static final NamedCache namedCache;
	public static final OpenClCache openClCache;
	private static final String[] strings;
	
	protected CacheManager( final String name ) {
		this( name, defaultTimeoutMillis, TimeUnit.MILLISECONDS );
	}
	
	@Override
	public String toString() {
		return this.name;
	}
	
	/**
	 * Fields are assigned before scheduling and before registerCaches, because both the scheduled
	 * cleanup and the subclass hook read cachesByType.
	 */
	protected CacheManager( String name, long timeout, @annotations.NonNull TimeUnit timeUnit ) {
		
		this.name = name;
		this.timeoutMillis = timeUnit.toMillis( timeout );
		this.cachesByType = new ConcurrentHashMap<>();
		this.scheduler = Executors.newSingleThreadScheduledExecutor( CacheThread::new );
		this.scheduler.scheduleAtFixedRate( this::periodicCleanup, 1, 4, TimeUnit.SECONDS );
		// Runs before the subclass constructor body, so an override may rely only on fields set
		// above, not on the subclass's own instance fields.
		this.registerCaches();
		
	}
	
	protected abstract void registerCaches();
	
	protected static int defaultThreadCount() {
		// Half the processors, at least one: 8 gives 4, 1 gives 0 and so 1.
		int i = Runtime.getRuntime().availableProcessors() / 2;
		return i < 1 ? 1 : i;
	}
	
	public void cleanupAll() {
		cleanup( true );
	}
	
	static {
		String[] decoded = new String[ 14 ];
		int count = 0;
		// two encoded blocks; every chunk is preceded by its length
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = 'E';
		int pos = -1;
		int key = 87;
		boolean secondBlock = false;
		
		// Slots that no chunk fills stay empty strings instead of null.
		java.util.Arrays.fill( decoded, "" );
		while ( encodedLength > 0 ) {
			
			pos++;
			char[] chars = encoded.substring( pos, pos + chunkLength ).toCharArray();
			int i = 0;
			do {
				int mask;
				switch ( i % 7 ) {
					case 0: {
						mask = 41;
						break;
					}
					case 1: {
						mask = 93;
						break;
					}
					case 2: {
						mask = 41;
						break;
					}
					case 3: {
						mask = 53;
						break;
					}
					case 4: {
						mask = 55;
						break;
					}
					case 5: {
						mask = 47;
						break;
					}
					default: {
						mask = 14;
						break;
					}
				}
				// Each char is XORed with the key combined with one of seven masks chosen by its
				// index modulo 7.
				chars[ i ] = (char)( chars[ i ] ^ ( key ^ mask ) );
				i++;
			} while ( i < chars.length );
			
			decoded[ count++ ] = new String( chars ).intern();
			pos += chunkLength;
			// The char after each chunk gives the next chunk's length; at the end of a block the
			// loop moves to the second block or stops.
			if ( pos < encodedLength ) {
				chunkLength = encoded.charAt( pos );
				continue;
			}
			if ( secondBlock ) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u001e';
			pos = -1;
			key = 113;
			secondBlock = true;
		}
		
		// Order matters: the table and the default timeout must be set before namedCache is built
		// from strings[5], and OpenClCache's one-argument constructor reads defaultTimeoutMillis,
		// so it gets 3000 ms.
		strings = decoded;
		executor = CacheThread.executor;
		defaultTimeoutMillis = 3000L;
		namedCache = new NamedCache( CacheManager.strings[ 5 ] );
		openClCache = new OpenClCache();
	}
	
	/**
	 * Cleans every registered cache and logs how many entries were removed
	 *
	 * @param force passed on to each cache
	 */
	public void cleanup( boolean force ) {
		
		AtomicLong totalRemoved = new AtomicLong( 0 );
		Marker[] markers = Cacheable.markers();
		AtomicLong softRemoved = new AtomicLong( 0 );
		
		Log.logger.debug( strings[ 0 ] );
		// try to clean every cache
		cachesByType.forEach( ( t, u ) -> u.cleanup( force, totalRemoved, softRemoved ) );
		
		// A forced run logs the plain total; an unforced run, or a forced one with markers, logs
		// the total and the soft count together.
		if( force ) {
			Log.logger.debug( Strings2.format( strings[ 12 ], new Object[]{ Strings2.formatNumber( totalRemoved.get() ) } ) );
		}
		// with markers present a forced cleanup also logs the full summary
		if( !force || markers != null ) {
			Log.logger.debug( Strings2.format( strings[ 6 ], new Object[]{ Strings2.formatNumber( totalRemoved.get() ), Strings2.formatNumber( softRemoved.get() ) } ) );
		}
		Log.logger.debug( strings[ 3 ] );
	}
	
	public void setTimeoutMillis( long timeoutMillis ) {
		this.timeoutMillis = timeoutMillis;
	}
	
	public void disableTimeout() {
		this.timeoutMillis = 0;
	}
	
	void periodicCleanup() {
		Stopwatch timer = new Stopwatch();
		
		// Returns at once if another run holds the flag; the stopwatch above is created even then.
		if( !running.compareAndSet( false, true ) ) {
			return;
		}
		
		long memoryLimit = getMemoryLimit();
		long timeout = timeoutFor(memoryLimit);
		long time = System.currentTimeMillis();
		// With timeoutMillis 3000 and a 256 MiB limit the timeout is 50 ms, so entries last used
		// more than 50 ms ago are before the cutoff.
		long stale = time - timeout;
		// A failure in one cache is logged and does not stop the others or leave running set.
		cachesByType.values().forEach( v -> {
			try {
				v.removeStale(stale, time);
			} catch( Exception ex ) {
				Log.logger.debug( Log.stackTrace(ex) );
			}
		} );
		running.set(false);
		
		// Logs only when the run took longer than 1500 ms.
		timer.logIfSlower( strings[ 4 ], 1500 );
	}
	
	public abstract long getMemoryLimit();
	
	protected long timeoutFor( long memoryLimit ) {
		// Tiers: under 128 MiB gives 0, under 512 MiB gives one sixtieth, under 1 GiB one fifth,
		// and 1 GiB or more the full timeout.
		if( memoryLimit < 128 * 1024 * 1024 ) {
			return 0;
		} else if( memoryLimit < 512 * 1024 * 1024 ) {
			return timeoutMillis / 60;
		} else if( memoryLimit < 1024 * 1024 * 1024 ) {
			return timeoutMillis / 5;
		} else {
			return timeoutMillis;
		}
	}
	
	/**
	 * The executor for work that reads or writes below {@code root} (a disk's root folder; null for a relative
	 * path): one pool of cache threads a root, so that work on one disk does not queue behind another's.
	 */
	public static synchronized ExecutorService executorFor( Path root ) {
		// A null root is a valid key here, so relative paths share one pool.
		return executorsByRoot.computeIfAbsent( root, r -> Executors.newCachedThreadPool( CacheThread::new ) );
	}
	
	/** The number of threads kept busy besides the caller's: one a disk that has an executor. */
	public static synchronized int reservedThreads() {
		return executorsByRoot.size();
	}
	
	/** The cache entry of the image file at {@code path}: its image is read when it is asked for. */
	public static Dimensions load( Path path ) {
		return new Dimensions( path );
	}
	
	public static boolean isCacheThread() {
		Thread thread = Thread.currentThread();
		// Both checks are needed: the thread must be a CacheThread and also be marked as a worker.
		return thread instanceof CacheThread && CacheThread.isWorker( thread );
	}
	
	@annotations.Nullable
	protected <D extends CacheKey, K extends D, R extends Cacheable<?>> Map<K, R> getCache(
			@annotations.NonNull Class<?> type, @annotations.Nullable Class<? extends D> keyClass, @annotations.Nullable Class<R> valueClass ) {
		
		// Looks up the TypedCache registered for the type and lets it return its map typed to the
		// given key and value classes.
		TypedCache<?, ?> typedCache = cachesByType.get( type );
		return typedCache.getMap( keyClass, valueClass );
	}
	
	@annotations.NonNull
	protected Map<StringKey, StringEntry> getStringCaches() {
		// The getters below wrap getCache so that an absent map fails with a message from the
		// string table.
		return Objects.requireNonNull( this.getCache( String.class, StringKey.class, StringEntry.class ), strings[ 13 ] );
	}
	
	@annotations.NonNull
	protected Map<ImageKey, Dimensions> getImageCaches() {
		return Objects.requireNonNull( getCache( BufferedImage.class, ImageKey.class, Dimensions.class ), strings[ 9 ] );
	}
	
	@annotations.NonNull
	protected Map<TextureKey, TextureEntry> getTextureCaches() {
		return Objects.requireNonNull( getCache( Texture.class, TextureKey.class, TextureEntry.class ), strings[ 2 ] );
	}
	
	@annotations.NonNull
	protected <K> Map<GenericKey<K>, GenericEntry> getGenericCaches() {
		return Objects.requireNonNull( getCache( ByteSource.class, GenericKey.class, GenericEntry.class ), strings[ 8 ] );
	}
	
	public long getTimeoutMillis() {
		return timeoutMillis;
	}
	
	void clearAll() {
		Marker[] markers = Cacheable.markers();
		Iterator<TypedCache<?, ?>> iterator = cachesByType.values().iterator();
		// with markers present the first cache is cleared before checking for one
		boolean checkNext = markers == null;
		// When markers are non-null the first next() runs without a hasNext() check, so that path
		// expects at least one registered cache.
		while( !checkNext || iterator.hasNext() ) {
			iterator.next().clear();
			checkNext = true;
		}
	}
	
	@annotations.NonNull
	public static List<String> describeCaches( @annotations.NonNull Class<?> type ) {
		
		Marker[] markers = Cacheable.markers();
		// Reads the global namedCache's table, whichever manager subclass is in use.
		TypedCache typedCache = namedCache.cachesByType.get( type );
		if( typedCache == null ) {
			Log.logger.error( strings[ 1 ] + type.getSimpleName() );
			return new ArrayList<>();
		}
		
		int size;
		List<Map.Entry<?, ?>> values;
		// Size and entries are copied under the cache's lock so the listing stays consistent while
		// formatting runs unlocked.
		synchronized( typedCache ) {
			size = typedCache.size();
			values = new ArrayList<>( typedCache.entries() );
		}
		List<String> descriptions = new ArrayList<>( size + 1 );
		// The header line holds the entry count; entries follow, numbered from 1.
		descriptions.add( strings[ 11 ] + size + "\n" );
		int i = 1;
		Iterator<Map.Entry<?, ?>> iterator = values.iterator();
		// with markers present the first entry is taken before checking for one
		boolean checkNext = markers == null;
		while( !checkNext || iterator.hasNext() ) {
			Map.Entry<?, ?> entry = iterator.next();
			String str = entry.getKey().toString();
			// The value's text, with the string-table fragment strings[7] removed, is shown before
			// the key's text.
			String str2 = entry.getValue().toString().replace( strings[ 7 ], "" );
			descriptions.add( String.format( strings[ 10 ], i, str2, str ) );
			i++;
			checkNext = true;
		}
		return descriptions;
	}
	
	/**
	 * Runs a cleanup on the caller's thread if none is running, otherwise spins with yield until
	 * the running one ends; it returns true in either case.
	 */
	public boolean tryCleanup() {
		if( !running.get() ) {
			periodicCleanup();
		} else {
			while( running.get() ) {
				Thread.yield();
			}
		}
		
		return true;
	}

}
