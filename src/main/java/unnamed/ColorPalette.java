/*
 * Holds static data built at class load: four colors (white twice, then 0xff7405 twice) and three
 * cache objects from factory calls.
 */
package unnamed;

import java.awt.Color;

final class ColorPalette {
	static Color[] colors = { new Color(0xffffff), new Color(0xffffff),
			new Color(0xff7405), new Color(0xff7405), };
	
	static Object bufferCache = Builders.build(new ComponentHolder(), 0x4B, 8, 2);
	
	static Object listCache = NodeFactory2
			.create(new ComponentHolder(), 2, true, 0x3D);
	
	static Object mapCache = HandlerFactory.create(-87, 567,
			new ByteBuffer2());
}
