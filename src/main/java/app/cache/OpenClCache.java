/*
 * Cache manager for compiled kernel programs, with a single cache keyed by KernelKey and holding
 * KernelEntry values. Kernel entries are created once per key on first request, and the fixed
 * memory limit keeps stale cleanup at the full timeout.
 */
package app.cache;

import java.util.Map;
import java.util.Objects;

import unnamed.KernelProgram;

public class OpenClCache extends CacheManager {
	
	private static final String nullCacheMessage;
	
	static {
		// Builds the null-cache message by XORing each char with 86 combined with one of seven
		// masks picked by index modulo 7.
		char[] chars = "".toCharArray();
		int i = 0;
		while ( i < chars.length ) {
			int mask;
			switch ( i % 7 ) {
				case 0: {
					mask = 38;
					break;
				}
				case 1: {
					mask = 67;
					break;
				}
				case 2: {
					mask = 126;
					break;
				}
				case 3: {
					mask = 102;
					break;
				}
				case 4: {
					mask = 121;
					break;
				}
				case 5: {
					mask = 73;
					break;
				}
				default: {
					mask = 33;
					break;
				}
			}
			chars[ i ] = (char)( chars[ i ] ^ ( 86 ^ mask ) );
			i++;
		}
		nullCacheMessage = new String( chars ).intern();
	}
	
	protected OpenClCache() {
		super("OpenCL");

	}
	
	@Override
	protected void registerCaches() {
		// getKernelCache depends on this registration under KernelSource.class.
		cachesByType.put( KernelSource.class, new TypedCache<>( KernelKey.class, KernelEntry.class ) );
	}
	
	public KernelEntry getKernelCache( KernelProgram p ) {
		
		Map<KernelKey, KernelEntry> cache = getCache( KernelSource.class, KernelKey.class, KernelEntry.class );
		// computeIfAbsent calls KernelEntry.create only on a miss; later calls with an equal key
		// return the stored entry.
		return Objects.requireNonNull( cache, nullCacheMessage ).computeIfAbsent( p.getKey(), ( key ) -> KernelEntry.create( p ) );
	}
	
	@Override
	public long getMemoryLimit() {
		// Exactly 1 GiB is not below the top tier in timeoutFor, so cleanup uses the whole
		// timeoutMillis.
		return 1024 * 1024 * 1024L;
	}

}
