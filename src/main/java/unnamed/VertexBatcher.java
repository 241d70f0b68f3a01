/*
 * Sorts a circular list of quads by depth along one axis of the window's matrix, using a bucket
 * sort, and draws them as colored, textured squares in the order the buckets give. The constructor
 * fills a fixed index buffer and a constant per-vertex stream sized for 8191 quads, and
 * allocateVertexBuffer sets the size of the per-frame vertex stream. batchQuads computes every
 * quad's depth, splits the list into runs that share one layer and blended flag, and drops each
 * run into the bucket arrays. It then calls drawBuckets, which writes the vertices from the
 * highest bucket down and binds both streams. The bucket arrays are reused and cleared for each
 * run, and the static scale holds the window's line width from the start of batchQuads until it is
 * restored at the end.
 */
package unnamed;

import java.nio.ByteBuffer;

final class VertexBatcher {

   private ChannelGroup material;
   private RasterSource quadBuffer;
   private RasterSource vertexBuffer;
   /**
    * Subtracted from the bit length of a wide depth range in batchQuads to pick the shift that
    * scales that range toward the 1600-entry bucket table.
    */
   private int bucketBits = BitMath.ilog(1600, true);
   /**
    * Direct storage: up to 64 quads for each of 1600 buckets, filled before any overflow list is
    * used.
    */
   private Quad[][] quads = new Quad[1600][64];
   /**
    * Number of quads in each overflow list. Each list is capped at 768 in batchQuads.
    */
   private int[] overflowSizes;
   /**
    * Values 0 to 64 are plain counts of quads in quads[bucket]. A value of 65 + k means the bucket
    * is full and its extra quads go to overflow list k. For example, 66 points to list 1.
    */
   private int[] bucketSizes;
   /**
    * 64 spare lists of 768 quads each, handed out in order to buckets that fill their 64 direct
    * slots.
    */
   private Quad[][] overflowQuads;
   /**
    * Number of overflow lists handed out in the current run, from 0 to 64. Once it reaches 64,
    * further quads for full buckets are skipped.
    */
   private int overflowCount;
   private IndexBuffer indexBuffer;
   /**
    * Depth of each quad in list order, computed in batchQuads' first pass and read back by
    * position in its second pass. With 8191 entries, the list can hold at most that many quads.
    */
   private int[] depths;
   /**
    * Static, so it is shared by every instance. batchQuads saves the window's line width here at
    * the start, uses it for blended runs and restores it at the end.
    */
   private static float scale;

   /**
    * Each put helper below is a one-line wrapper. It writes one value at the buffer's current
    * position in the buffer's own byte order, advances the position by the value's width (4 for a
    * float, 2 for a short, 1 for a byte) and returns the same buffer.
    */
   static ByteBuffer putFloat1(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte1(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat2(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte2(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte3(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte4(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat3(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putShort1(ByteBuffer buffer, short value) {
      return buffer.putShort(value);
   }

   static ByteBuffer putFloat4(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte5(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte6(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte7(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte8(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte9(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte10(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat5(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat6(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte11(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte12(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte13(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   // Writes four vertices per quad, spread along the matrix's first two rows, from the farthest bucket down.
   private final void drawBuckets(Window window, int bucketCount) {
      // Counts quads as they are written. The count is handed to drawState at the end, so it must
      // match the vertices actually in the scratch buffer.
      int quadCount = 0;
      Matrix matrix = window.matrix;
      float rightX = matrix.values[0];
      float rightY = matrix.values[4];
      float rightZ = matrix.values[8];
      float upX = matrix.values[1];
      float upY = matrix.values[5];
      float upZ = matrix.values[9];
      // Corners use center ± R ± U, with R taken from values 0,4,8 and U from values 1,5,9. For
      // R=(1,0,0), U=(0,1,0), size 2 and center (10,0,0), the four corners are (8,-2,0), (8,2,0),
      // (12,2,0) and (12,-2,0). That walk around the square is what the constructor's 0-1-2 /
      // 2-3-0 indices expect.
      float sumX = rightX + upX;
      float sumY = rightY + upY;
      float sumZ = rightZ + upZ;
      float diffX = rightX - upX;
      float diffY = rightY - upY;
      float diffZ = rightZ - upZ;
      float flipX = upX - rightX;
      float flipY = upY - rightY;
      float flipZ = upZ - rightZ;
      // The scratch buffer is cleared so its position counts only this call's bytes. Each quad
      // adds 96 bytes (four 24-byte vertices), and the final position is the byte count uploaded
      // below.
      ByteBuffer buffer = window.scratch;
      buffer.clear();

      // Higher buckets hold larger depth values, so they are written first. Within a bucket, slots
      // run from last to first.
      for (int bucket = bucketCount - 1; bucket >= 0; --bucket) {
         // bucketSizes above 64 encode an overflow list index, not a count, so the direct slots
         // are capped at 64 here. The overflow list is handled separately below.
         int count = this.bucketSizes[bucket] > 64 ? 64 : this.bucketSizes[bucket];
         if (count > 0) {
            for (int slot = count - 1; slot >= 0; --slot) {
               Quad quad = this.quads[bucket][slot];
               int color = quad.color;
               // The color is unpacked as ARGB. For 0x80FF4020 this gives alpha 0x80, red 0xFF,
               // green 0x40 and blue 0x20. The byte casts keep only the low 8 bits of each shift.
               byte red = (byte)(color >> 16);
               byte green = (byte)(color >> 8);
               byte blue = (byte)color;
               byte alpha = (byte)(color >>> 24);
               // Coordinates are fixed-point with 12 fractional bits, and the arithmetic shift
               // keeps only the floored integer part. For example, 0x5800 becomes 5, and -6144
               // (-1.5) becomes -2.
               float x = (float)(quad.x >> 12);
               float y = (float)(quad.y >> 12);
               float z = (float)(quad.z >> 12);
               // size is truncated the same way. Any size below 4096 becomes 0, which puts all
               // four corners on the center.
               int size = quad.size >> 12;
               putFloat8(buffer, x + sumX * -size);
               putFloat4(buffer, y + sumY * -size);
               putFloat52(buffer, z + sumZ * -size);
               // colorFormat 0 gets the bytes in B,G,R,A order, and any other value gets R,G,B,A.
               // The same choice is repeated for every vertex, so all vertices in one upload share
               // one byte order.
               if (window.colorFormat == 0) {
                  putByte19(buffer, blue);
                  putByte45(buffer, green);
                  putByte40(buffer, red);
                  putByte15(buffer, alpha);
               } else {
                  putByte64(buffer, red);
                  putByte28(buffer, green);
                  putByte53(buffer, blue);
                  putByte10(buffer, alpha);
               }

               // The texture coordinates of the four corners are (0,0), (0,1), (1,1) and (1,0), in
               // the same order as the corner walk.
               putFloat9(buffer, 0.0F);
               putFloat7(buffer, 0.0F);
               putFloat17(buffer, x + flipX * (float)size);
               putFloat6(buffer, y + flipY * (float)size);
               putFloat38(buffer, z + flipZ * (float)size);
               if (window.colorFormat == 0) {
                  putByte3(buffer, blue);
                  putByte6(buffer, green);
                  putByte54(buffer, red);
                  putByte38(buffer, alpha);
               } else {
                  putByte9(buffer, red);
                  putByte56(buffer, green);
                  putByte62(buffer, blue);
                  putByte39(buffer, alpha);
               }

               putFloat3(buffer, 0.0F);
               putFloat23(buffer, 1.0F);
               putFloat32(buffer, x + sumX * (float)size);
               putFloat50(buffer, y + sumY * (float)size);
               putFloat48(buffer, z + sumZ * (float)size);
               if (window.colorFormat == 0) {
                  putByte50(buffer, blue);
                  putByte47(buffer, green);
                  putByte5(buffer, red);
                  putByte32(buffer, alpha);
               } else {
                  putByte30(buffer, red);
                  putByte12(buffer, green);
                  putByte27(buffer, blue);
                  putByte55(buffer, alpha);
               }

               putFloat44(buffer, 1.0F);
               putFloat24(buffer, 1.0F);
               putFloat37(buffer, x + diffX * (float)size);
               putFloat42(buffer, y + diffY * (float)size);
               putFloat28(buffer, z + diffZ * (float)size);
               if (window.colorFormat == 0) {
                  putByte16(buffer, blue);
                  putByte2(buffer, green);
                  putByte49(buffer, red);
                  putByte36(buffer, alpha);
               } else {
                  putByte57(buffer, red);
                  putByte52(buffer, green);
                  putByte1(buffer, blue);
                  putByte46(buffer, alpha);
               }

               putFloat11(buffer, 1.0F);
               putFloat14(buffer, 0.0F);
               ++quadCount;
            }

            // A full bucket stores 65 + list index. For example, 65 maps to overflow list 0. Its
            // extra quads are written after the 64 direct ones.
            if (this.bucketSizes[bucket] > 64) {
               int overflowIndex = this.bucketSizes[bucket] - 64 - 1;

               // The overflow list is also walked from its last entry to its first. Its size never
               // exceeds 768, because batchQuads stops adding at that cap.
               for (int slot = this.overflowSizes[overflowIndex] - 1; slot >= 0; --slot) {
                  Quad quad = this.overflowQuads[overflowIndex][slot];
                  int color = quad.color;
                  byte red = (byte)(color >> 16);
                  byte green = (byte)(color >> 8);
                  byte blue = (byte)color;
                  byte alpha = (byte)(color >>> 24);
                  float x = (float)(quad.x >> 12);
                  float y = (float)(quad.y >> 12);
                  float z = (float)(quad.z >> 12);
                  int size = quad.size >> 12;
                  // Same 24-byte vertex layout and corner order as the direct-slot loop above.
                  putFloat5(buffer, x + sumX * -size);
                  putFloat27(buffer, y + sumY * -size);
                  putFloat35(buffer, z + sumZ * -size);
                  if (window.colorFormat == 0) {
                     putByte51(buffer, blue);
                     putByte18(buffer, green);
                     putByte24(buffer, red);
                     putByte17(buffer, alpha);
                  } else {
                     putByte26(buffer, red);
                     putByte33(buffer, green);
                     putByte25(buffer, blue);
                     putByte31(buffer, alpha);
                  }

                  putFloat12(buffer, 0.0F);
                  putFloat13(buffer, 0.0F);
                  putFloat47(buffer, x + flipX * (float)size);
                  putFloat22(buffer, y + flipY * (float)size);
                  putFloat40(buffer, z + flipZ * (float)size);
                  if (window.colorFormat == 0) {
                     putByte35(buffer, blue);
                     putByte37(buffer, green);
                     putByte43(buffer, red);
                     putByte60(buffer, alpha);
                  } else {
                     putByte42(buffer, red);
                     putByte14(buffer, green);
                     putByte63(buffer, blue);
                     putByte61(buffer, alpha);
                  }

                  putFloat49(buffer, 0.0F);
                  putFloat15(buffer, 1.0F);
                  putFloat1(buffer, x + sumX * (float)size);
                  putFloat45(buffer, y + sumY * (float)size);
                  putFloat16(buffer, z + sumZ * (float)size);
                  if (window.colorFormat == 0) {
                     putByte13(buffer, blue);
                     putByte44(buffer, green);
                     putByte11(buffer, red);
                     putByte34(buffer, alpha);
                  } else {
                     putByte21(buffer, red);
                     putByte41(buffer, green);
                     putByte29(buffer, blue);
                     putByte4(buffer, alpha);
                  }

                  putFloat25(buffer, 1.0F);
                  putFloat43(buffer, 1.0F);
                  putFloat18(buffer, x + diffX * (float)size);
                  putFloat10(buffer, y + diffY * (float)size);
                  putFloat41(buffer, z + diffZ * (float)size);
                  if (window.colorFormat == 0) {
                     putByte48(buffer, blue);
                     putByte58(buffer, green);
                     putByte7(buffer, red);
                     putByte59(buffer, alpha);
                  } else {
                     putByte8(buffer, red);
                     putByte20(buffer, green);
                     putByte22(buffer, blue);
                     putByte23(buffer, alpha);
                  }

                  putFloat33(buffer, 1.0F);
                  putFloat29(buffer, 0.0F);
                  ++quadCount;
               }
            }
         }
      }

      // Only the bytes written this call, buffer.position(), are uploaded from the window's
      // scratch data into the per-frame stream.
      this.vertexBuffer.put(0, buffer.position(), window.scratchData);
      // Stream 0 holds the per-frame positions, colors and texture coordinates. Stream 1 holds the
      // constant per-vertex data filled in the constructor.
      window.setStreamSource(0, this.vertexBuffer);
      window.setStreamSource(1, this.quadBuffer);
      window.setVertexDecl(this.material);
      // quadCount can never pass 8191, the quad capacity of both streams and the index buffer,
      // because the depths array already limits the list to that many quads.
      window.drawState.setIndex(quadCount);
   }

   static ByteBuffer putFloat7(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte14(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat8(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte15(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte16(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat9(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat10(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte17(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat11(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putShort2(ByteBuffer buffer, short value) {
      return buffer.putShort(value);
   }

   static ByteBuffer putByte18(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat12(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat13(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte19(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat14(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte20(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat15(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat16(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat17(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte21(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat18(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat19(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putShort3(ByteBuffer buffer, short value) {
      return buffer.putShort(value);
   }

   static ByteBuffer putShort4(ByteBuffer buffer, short value) {
      return buffer.putShort(value);
   }

   static ByteBuffer putFloat20(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte22(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat21(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat22(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte23(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte24(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte25(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat23(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte26(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat24(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte27(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte28(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte29(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte30(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat25(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte31(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte32(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte33(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat26(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putShort5(ByteBuffer buffer, short value) {
      return buffer.putShort(value);
   }

   static ByteBuffer putByte34(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte35(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat27(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte36(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte37(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   /**
    * Only the per-frame vertex stream is released here.
    */
   final void release() {
      this.vertexBuffer.releaseBuffer();
   }

   static ByteBuffer putByte38(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte39(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte40(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   // Buckets the quads by depth and draws one batch each time the layer or blending changes.
   final void batchQuads(Window window, Object object) {
      // Depth writes stay off for every batch drawn in this call and are switched back on at the
      // end.
      window.setDepthWrite(false);
      scale = window.lineWidth;
      // Depth is the dot product of a quad's integer center with matrix values 2, 6 and 10, plus
      // value 14, cast with truncation toward zero. For values 0, 0, 1, 5 and z = 3 << 12, the
      // depth is 3 + 5 = 8.
      float m2 = window.matrix.values[2];
      float m3 = window.matrix.values[6];
      float m4 = window.matrix.values[10];
      float m5 = window.matrix.values[14];

      int index = 0;
      // The minimum starts at Integer.MAX_VALUE and the maximum at 0. The maximum therefore never
      // goes below 0, even when every depth is negative.
      int c = Integer.MAX_VALUE;
      int len = 0;
      // The list head is a sentinel node. Both passes start at head.next and stop when they return
      // to the head.
      Node first = (Node)((ByteBuffer2)((ComponentHolder)object).buffer).head;
      Node current = first.next;

      int m;
      while(current != first) {
         m = (int)(m2 * (float)(((Quad)current).x >> 12)
            + m3 * (float)(((Quad)current).y >> 12)
            + m4 * (float)(((Quad)current).z >> 12)
            + m5);
         if(m > len) len = m;
         if(m < c) c = m;
         this.depths[index++] = m;
         current = current.next;
      }

      // With an empty list, n stays at 0 - Integer.MAX_VALUE. The small branch is then taken and
      // batchSize is negative, but the second pass never runs, so only the line width and depth
      // write are restored.
      int n = len - c;
      int batchSize;
      int shift;
      int loops;
      int bucket;

      // A range that fits in the table gives one bucket per depth unit. For depths 40 to 1039, n
      // is 999, batchSize is 1001, and depth 1039 lands in bucket 999.
      if(n + 2 > 1600) {
         // Wider ranges are compressed by a right shift chosen from the bit lengths of n and of
         // the table size. Several depth units then share one bucket.
         shift = BitMath.ilog(n, true) + 1;
         shift -= this.bucketBits;
         batchSize = 2 + (n >> shift);
      } else {
         shift = 0;
         batchSize = 2 + n;
      }

      current = first.next;
      int position = 0;
      // The fixed index buffer is bound once and serves every batch drawn below.
      window.bindIndexBuffer(this.indexBuffer);
      Effect drawState = window.drawState;
      drawState.render(Matrix.IDENTITY);
      drawState.buffer.reset();
      drawState.index = -1;

      // These starting values are replaced by the first quad's values, because newBatch starts at
      // 1.
      int layer = -2;
      boolean blended = true;
      int newBatch = 1;
      while(current != first) {
         // Each run starts with all overflow lists free. Bucket indices are at most n >> shift,
         // which is below batchSize, so clearing batchSize counts covers every bucket this run can
         // touch.
         this.overflowCount = 0;

         for(loops = 0; loops < batchSize; ++loops) {
            this.bucketSizes[loops] = 0;
         }

         for(loops = 0; loops < 64; loops++) {
            this.overflowSizes[loops] = 0;
         }

         // The loop gathers one run: consecutive quads that share a layer and blended flag. The
         // run ends at the sentinel or at the first quad that differs.
         for(; current != first; current = current.next) {
            Quad quad = (Quad)current;
            if(newBatch != 0) {
               layer = quad.layer;
               blended = quad.blended;
               newBatch = 0;
            }

            // On a change, the loop breaks without advancing current. The differing quad then
            // opens the next run, and newBatch makes that run take its layer and flag.
            if(position > 0 && (layer != quad.layer || blended != quad.blended)) {
               newBatch = 1;
               break;
            }

            // Subtraction binds before the shift, so this computes (depth - min) >> shift.
            // position stays in step with current because every quad, even a skipped one, advances
            // it.
            bucket = this.depths[position++] - c >> shift;
            // A quad whose bucket reaches 1600 or more is not drawn.
            if(bucket < 1600) {
               if(this.bucketSizes[bucket] < 64) {
                  this.quads[bucket][this.bucketSizes[bucket]++] = quad;
               } else {
                  // The first quad that spills from a bucket claims the next free overflow list.
                  // If all 64 are taken, that quad is skipped, and so are later quads for the same
                  // bucket, while its count remains 64.
                  if(this.bucketSizes[bucket] == 64) {
                     if(this.overflowCount == 64) {
                        continue;
                     }

                     // The count becomes 65 + the old overflowCount. That stores the list index in
                     // bucketSizes itself, so later quads for this bucket go straight to the same
                     // list.
                     this.bucketSizes[bucket] += 1 + this.overflowCount++;
                  }

                  // Each overflow list holds at most 768 quads. Quads beyond that are not stored.
                  if(this.overflowSizes[this.bucketSizes[bucket] - 64 - 1] < 768) {
                     this.overflowQuads[this.bucketSizes[bucket] - 64 - 1][this.overflowSizes[this.bucketSizes[bucket] - 64 - 1]++] = quad;
                  }
               }
            }
         }

         // A negative layer asks the texture cache for index -1, whatever its exact value.
         drawState.target = window.textureCache.getTexture(layer >= 0 ? layer : -1);
         // Blended runs draw with the line width saved at the start, and other runs draw with 1.0.
         // setLineWidth is called only when the width actually changes.
         if(blended) {
            if(window.lineWidth != scale) {
               window.setLineWidth(scale);
            }
         } else if(window.lineWidth != 1.0F) {
            window.setLineWidth(1.0F);
         }

         // The run must be drawn here, before the next pass of the outer loop clears the bucket
         // arrays it reads.
         this.drawBuckets(window, batchSize);
      }

      // The line width saved at the start is restored, whichever kind of run was drawn last.
      if(window.lineWidth != scale) {
         window.setLineWidth(scale);
      }

      window.setDepthWrite(true);
   }

   static ByteBuffer putShort6(ByteBuffer buffer, short value) {
      return buffer.putShort(value);
   }

   static ByteBuffer putByte41(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat28(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte42(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat29(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat30(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte43(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte44(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat31(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte45(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte46(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte47(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte48(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat32(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte49(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat33(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat34(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte50(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte51(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat35(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat36(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat37(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte52(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat38(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte53(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat39(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat40(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat41(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte54(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte55(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte56(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte57(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat42(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat43(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat44(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat45(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte58(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat46(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat47(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte59(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat48(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte60(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte61(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putByte62(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   static ByteBuffer putFloat49(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat50(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putFloat51(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   static ByteBuffer putByte63(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }

   /**
    * All buffers are sized for 8191 quads: 32764 vertices and 49146 indices.
    */
   VertexBatcher(Window window) {
      this.overflowCount = 0;
      this.depths = new int[8191];
      this.overflowSizes = new int[64];
      this.overflowQuads = new Quad[64][768];
      this.bucketSizes = new int[1600];
      this.material = window.createVertexDecl(new PackedFormatSet[]{new PackedFormatSet(new TextureFormat[]{TextureFormat.RGB888, TextureFormat.DEPTH24, TextureFormat.LUMINANCE}), new PackedFormatSet(TextureFormat.RGBA8888)});
      this.vertexBuffer = window.createVertexStream(true);
      this.quadBuffer = window.createVertexStream(false);
      // 393168 bytes is 32764 vertices times 12 bytes, which is three floats per vertex, matching
      // the data written below.
      this.quadBuffer.contains(393168, 12);
      this.indexBuffer = window.createIndexBuffer(false);
      // 49146 is 8191 quads times 6 indices, two triangles per quad.
      this.indexBuffer.update(49146);
      ByteBuffer buffer = window.scratch;
      buffer.clear();

      int i;
      // Two triangles per quad: 0-1-2 and 2-3-0.
      for(i = 0; i < 8191; ++i) {
         // The largest index written is 8190 * 4 + 3 = 32763. That still fits in a signed short,
         // whose maximum is 32767, so the casts do not wrap.
         int base = i * 4;
         putShort5(buffer, (short)(base + 0));
         putShort2(buffer, (short)(base + 1));
         putShort6(buffer, (short)(base + 2));
         putShort4(buffer, (short)(base + 2));
         putShort1(buffer, (short)(base + 3));
         putShort3(buffer, (short)(base + 0));
      }

      // The index bytes are uploaded first, and the scratch buffer is cleared again so that the
      // constant stream's data starts at offset 0.
      this.indexBuffer.put(0, buffer.position(), window.scratchData);
      buffer.clear();

      // Each of the four vertices of every quad gets the same three floats (0, -1, 0). That is 48
      // bytes per quad, or 393168 bytes in all.
      for(i = 0; i < 8191; ++i) {
         putFloat51(buffer, 0.0F);
         putFloat46(buffer, -1.0F);
         putFloat31(buffer, 0.0F);
         putFloat30(buffer, 0.0F);
         putFloat20(buffer, -1.0F);
         putFloat36(buffer, 0.0F);
         putFloat34(buffer, 0.0F);
         putFloat2(buffer, -1.0F);
         putFloat26(buffer, 0.0F);
         putFloat21(buffer, 0.0F);
         putFloat39(buffer, -1.0F);
         putFloat19(buffer, 0.0F);
      }

      this.quadBuffer.put(0, buffer.position(), window.scratchData);
   }

   /**
    * 786336 bytes is 32764 vertices times 24 bytes per vertex: three position floats, four color
    * bytes and two texture-coordinate floats, as drawBuckets writes them.
    */
   final void allocateVertexBuffer(Window window) {
      this.vertexBuffer.contains(786336, 24);
   }

   /**
    * One of the float writers drawBuckets uses for a corner's z coordinate. Like the others, it
    * advances the position by 4 bytes.
    */
   static ByteBuffer putFloat52(ByteBuffer buffer, float value) {
      return buffer.putFloat(value);
   }

   /**
    * One of the byte writers drawBuckets uses for a color channel. Like the others, it advances
    * the position by 1 byte.
    */
   static ByteBuffer putByte64(ByteBuffer buffer, byte value) {
      return buffer.put(value);
   }
}
