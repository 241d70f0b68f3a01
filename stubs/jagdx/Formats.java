// Stand-in for the jagdx library (the Direct3D 9 binding, which can't be had here): sizes of the D3DFORMATs it knows.
package jagdx;

final class Formats {
	static final int DXT1 = 0x31545844;
	static final int DXT5 = 0x35545844;

	static boolean isBlock(int format) {
		return format == DXT1 || format == DXT5;
	}

	/** Bytes of one pixel (D3DFMT_A8R8G8B8 = 21, X8R8G8B8 = 22, A8 = 28, L8 = 50, A8L8 = 51, D24X8 = 77, D16 = 80, ...). */
	static int pixelBytes(int format) {
		switch (format) {
			case 28: case 50:
				return 1;
			case 23: case 25: case 51: case 80: case 111:
				return 2;
			case 20:
				return 3;
			case 113: case 115:
				return 8;
			case 116:
				return 16;
			default:
				return 4;
		}
	}

	/** Bytes of one row of a surface of the given width (a row of 4x4 blocks for the compressed formats). */
	static int rowBytes(int format, int width) {
		if (isBlock(format)) {
			return Math.max(1, (width + 3) / 4) * (format == DXT1 ? 8 : 16);
		}
		return width * pixelBytes(format);
	}

	/** Rows of a surface of the given height. */
	static int rows(int format, int height) {
		return isBlock(format) ? Math.max(1, (height + 3) / 4) : height;
	}
}
