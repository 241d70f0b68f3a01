package unnamed;

import java.io.File;

/**
 * userDir is fixed when the class loads, so a later change to user.home is not seen.
 */
final class LaunchConfig {
	// the user's folder, for per-platform copies of cache files
	static File userDir = new File(System.getProperty("user.home"));
}
