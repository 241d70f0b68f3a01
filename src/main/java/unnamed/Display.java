package unnamed;

// What a renderer draws into: its window surface or a framebuffer (the renderer's current target, as
// GpuTexture.copyFromFramebuffer, FrameBuffer.blitTo and OwnedResource see it).
abstract class Display {

	abstract int getWidth();

	abstract int getHeight();
}
