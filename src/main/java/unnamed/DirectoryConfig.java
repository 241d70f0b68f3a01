package unnamed;

import java.io.File;

/**
 * cacheDir stays null until the start sets it.
 */
final class DirectoryConfig {
	// the cache folder: the start sets it from its setting
	static File cacheDir;
}
