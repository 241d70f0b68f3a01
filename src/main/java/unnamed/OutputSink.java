/*
 * Abstract base holding three Matrix instances created in the constructor, two AudioSink buffers
 * and the Window; subclasses implement update, begin and finish.
 */
package unnamed;

abstract class OutputSink
{
	OutputSink(Window window)
	{
		pendingQueue = new Matrix();
		doneQueue = new Matrix();
		readyQueue = new Matrix();
		context = window;
	}

	abstract void update(int i, int j);
	abstract void begin();
	abstract void finish();
	
	int cursor;
	AudioSink primaryBuffer;
	AudioSink secondaryBuffer;
	Matrix pendingQueue;
	Matrix doneQueue;
	Matrix readyQueue;
	Window context;
	ChannelGroup listener;
	RasterSource options;
}
