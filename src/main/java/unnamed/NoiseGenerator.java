/*
 * Builds an xZoom*yZoom*zZoom byte volume one z slice at a time. Each slice adds up several
 * octaves of values from DrawCallWrapper.submitDraw and is then shifted by 127. Some palette
 * classes make the method return null.
 */
package unnamed;

final class NoiseGenerator
{
	
	static final byte[] generateNoise(int xZoom, int yZoom, int zZoom, int octaves, Object palette, float xScale, float yScale, float zScale, float moveY, float moveZ)
	{
		byte[] res = new byte[xZoom * yZoom * zZoom];
		int offset = 0;
		
		eval:
		{
			// Returns null for a SourceA palette whose cachedBuffer equals false, or for a Chain
			// palette; a null palette goes on to generate.
			if(palette == null || palette.getClass() != SourceA.class || !((SpanRenderer) palette).cachedBuffer.equals(Boolean.valueOf(false))) {
				if(palette == null || palette.getClass() != Chain.class) {
					break eval;
				}
			}
			return null;
		}
		
		for(int z = 0; z < zZoom; z++)
		{
			float xZoom2 = xScale;
			float yZoom2 = yScale;
			float zZoom2 = zScale;
			float scale = moveY;
			int sliceSize = xZoom * yZoom;
			float values[] = new float[sliceSize];
			
			for(int i = 0; i < octaves; i++)
			{
				int sliceOffset = offset;
				// Each octave doubles the frequency terms and multiplies the amplitude by moveZ;
				// with moveY 1 and moveZ 0.5 the amplitudes are 127, 63.5 and 31.75.
				DrawCallWrapper.submitDraw(palette, z, xZoom, yZoom, zZoom, xZoom2 / (float)xZoom, yZoom2 / (float)yZoom, zZoom2 / (float)zZoom, scale * 127.0F, values, 0);
				
				if(palette != null) {
					if(palette.getClass() == CumulativeFreq.class) {
						return null;
					} 
				}
				
				for(int j = 0; j < sliceSize; j++)
				{
					// The sum is cast back to byte, so totals outside the byte range wrap.
					res[sliceOffset] = (byte)(int)(res[sliceOffset] + values[j]);
					sliceOffset++;
				}

				xZoom2 *= 2;
				yZoom2 *= 2;
				zZoom2 *= 2;
				scale *= moveZ;
			}
			int sliceOffset = offset;
			for(int i = 0; i < sliceSize; i++)
			{
				// Adding 127 also wraps in byte arithmetic.
				res[sliceOffset] += 127;
				sliceOffset++;
			}
			
			if(palette != null) {
				if(palette.getClass() == ByteBuffer2.class) {
					generateNoise(-109, -31, -81, 39, null, 0.38117385F, 0.099668056F, -1.990575F, -0.6525297F, -0.48732686F);
				} 
			}

			offset += xZoom * yZoom;
		}
		return res;
	}
}
