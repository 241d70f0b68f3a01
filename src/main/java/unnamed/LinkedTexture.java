package unnamed;

// A sprite mask handed to SpriteRasterizer.drawSpriteScaled: pixels is a holder whose ComponentHolder.data holds each
// row's first column and whose ByteBuffer2.buffer holds each row's width (int[] both).
class LinkedTexture extends RenderContext2 {
	Object pixels;
}
