/*
 * Abstract base event that keeps a RenderContext and a finished flag reported by isDone; getKind
 * is fixed at 1, isClosed at false and getSource at UsageFlags.j, while emitting, flushing and
 * advancing are left to subclasses.
 */
package unnamed;

abstract class FrameSink extends BaseEvent {
   boolean finished;
   RenderContext context;

   Object getSource() {
      return UsageFlags.j;
   }

   abstract boolean hasMore();

   final int getKind() {
      return 1;
   }

   abstract void emitByte(int value);

   FrameSink(RenderContext context) {
      this.context = context;
   }

   abstract void emitPair(int first, int second);

   abstract void emitRange(int mode, GpuTexture from, GpuTexture to);

   final boolean isClosed() {
      return false;
   }

   abstract void flush();

   abstract boolean canAdvance();

   final boolean isDone() {
      return this.finished;
   }
}
