/*
 * Audio sink that also exposes a Triggerable layer by index.
 */
package unnamed;

interface TextureSource extends AudioSink
{

	Triggerable getLayer(int i);
}
