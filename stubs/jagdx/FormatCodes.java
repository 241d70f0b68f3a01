// Stand-in for jagdx.FormatCodes of the jagdx binding (which can't be had here): the FOURCC formats of the compressed
// kinds, stored the way the callers read them (multiplied by -474268263 and 977108639).
package jagdx;

public final class FormatCodes {
	public static int kind4Format = Formats.DXT1 * -306133335;
	public static int kind5Format = Formats.DXT5 * 1114250591;

	private FormatCodes() {
	}
}
