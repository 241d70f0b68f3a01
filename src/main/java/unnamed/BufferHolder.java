/*
 * Holds a Buffer taken from the owning context's heap and copies byte arrays into it, replacing
 * the buffer when it is null or fails the length check.
 */
package unnamed;

import jaclib.memory.Buffer;

class BufferHolder {
   private RenderContext owner;
   Buffer buffer;

   BufferHolder(RenderContext owner, Buffer buffer) {
      this.owner = owner;
      this.buffer = buffer;
   }

   final void writeBytes(byte[] data, int length) {
      if(this.buffer == null || this.buffer.a() < length) {
         this.buffer = this.owner.heap.a(length, false);
      }

      this.buffer.a(data, 0, 0, length);
   }

   BufferHolder(RenderContext owner, byte[] data, int length) {
      this.owner = owner;
      this.buffer = this.owner.heap.a(length, false);
      // Null data skips the copy entirely.
      if(data != null) {
         this.buffer.a(data, 0, 0, length);
      }

   }
}
