/*
 * Turns animation track data into calls on abstract drawing hooks that subclasses supply, and
 * supplies the math those hooks use. drawModel, drawBasic and drawDual open a pass with begin and
 * stop early with end when hasPendingWork is false. Otherwise they blend one or two tracks through
 * blendPose, which turns each value in applyRotation and hands it to transform or drawLines, then
 * close with commit and end. drawEntry keeps the same open and close order but feeds drawSprite.
 * buildBounds builds per-group centers and 3x3 matrices through buildRotationMatrix, and the
 * project methods map a point through such a matrix to a pair of texture coordinates written into
 * a caller's two-element array.
 */
package unnamed;

abstract class ModelRenderer {
  boolean active = false;

  abstract int getSlotCount();

  /**
   * Merges the two tracks by walking every id of the owner in order, with one cursor per track, so
   * each track's ids must be ascending for entries to match up; an id found in neither track is
   * skipped. With no second track, or at frame 0, it takes the shorter path at the bottom and
   * applies the first track's entries as they are.
   */
  private final void blendPose(Object owner, Track from, Track to, int frame, int frameCount, int rotation, boolean[] filter, boolean filterValue, boolean flipFaces, int mask, int[] indices) {
    if (to != null && frame != 0) {
      int fromIndex = 0;
      int toIndex = 0;
      // The loop bound is read from the owner's base list; once a cursor passes its track's count,
      // later ids count as absent from that track.
      for (int id = 0; id < ((TransformList) ((BaseHolder) owner).base).size * -373565707; id++) {
        boolean inFrom = false;
        if (fromIndex < from.count && from.ids[fromIndex] == id) {
          inFrom = true;
        }
        boolean inTo = false;
        if (toIndex < to.count && to.ids[toIndex] == id) {
          inTo = true;
        }
        if (inFrom || inTo) {
          // With a filter, ids whose flag differs from filterValue are skipped unless their kind
          // is 0, but both cursors still advance so that later ids stay aligned.
          if (filter != null && filter[id] != filterValue && ((int[]) ((ByteBuffer2) owner).kinds)[id] != 0) {
            if (inFrom) {
              fromIndex++;
            }
            if (inTo) {
              toIndex++;
            }
          } else {
            int defaultValue = 0;
            int kind = ((int[]) ((ByteBuffer2) owner).kinds)[id];
            // Kinds 3 and 10 default to 128 instead of 0
            if (kind == 3 || kind == 10) {
              defaultValue = 128;
            }
            short fromX;
            short fromY;
            short fromZ;
            short fromAlt;
            byte fromFlags;
            if (inFrom) {
              fromX = from.xs[fromIndex];
              fromY = from.ys[fromIndex];
              fromZ = from.zs[fromIndex];
              fromAlt = from.altIds[fromIndex];
              fromFlags = from.flags[fromIndex];
              fromIndex++;
            } else {
              // An id missing from one side is blended against the default value, with no
              // alternate id and no flags.
              fromX = (short) defaultValue;
              fromY = (short) defaultValue;
              fromZ = (short) defaultValue;
              fromAlt = -1;
              fromFlags = 0;
            }
            short toX;
            short toY;
            short toZ;
            short toAlt;
            byte toFlags;
            if (inTo) {
              toX = to.xs[toIndex];
              toY = to.ys[toIndex];
              toZ = to.zs[toIndex];
              toAlt = to.altIds[toIndex];
              toFlags = to.flags[toIndex];
              toIndex++;
            } else {
              toX = (short) defaultValue;
              toY = (short) defaultValue;
              toZ = (short) defaultValue;
              toAlt = -1;
              toFlags = 0;
            }
            int x;
            int y;
            int z;
            // Bit 2 on the first entry or bit 1 on the second holds the first entry's values
            // instead of interpolating. Interpolation uses integer division, which truncates
            // toward zero and throws ArithmeticException if frameCount is 0.
            if ((fromFlags & 2) == 0 && (toFlags & 1) == 0) {
              if (kind == 2) {
                // Angles wrap at 16384; take the shorter way round
                int dx = toX - fromX & 0x3fff;
                int dy = toY - fromY & 0x3fff;
                int dz = toZ - fromZ & 0x3fff;
                if (dx >= 8192) {
                  dx -= 16384;
                }
                if (dy >= 8192) {
                  dy -= 16384;
                }
                if (dz >= 8192) {
                  dz -= 16384;
                }
                // Example: from 16000 to 200 gives dx = 584, so at frame 1 of 2 x becomes 16292,
                // stepping forward across the wrap rather than back by 15800.
                x = fromX + dx * frame / frameCount & 0x3fff;
                y = fromY + dy * frame / frameCount & 0x3fff;
                z = fromZ + dz * frame / frameCount & 0x3fff;
              } else if (kind == 9) {
                // Only the first component is blended, wrapping as in kind 2; y and z are forced
                // to 0.
                int dx = toX - fromX & 0x3fff;
                if (dx >= 8192) {
                  dx -= 16384;
                }
                x = fromX + dx * frame / frameCount & 0x3fff;
                z = 0;
                y = 0;
              } else if (kind == 7) {
                // First component wraps at 64
                int dx = toX - fromX & 0x3f;
                if (dx >= 32) {
                  dx -= 64;
                }
                x = fromX + dx * frame / frameCount & 0x3f;
                // The other two components of kind 7 interpolate linearly with no wrap.
                y = fromY + (toY - fromY) * frame / frameCount;
                z = fromZ + (toZ - fromZ) * frame / frameCount;
              } else {
                x = fromX + (toX - fromX) * frame / frameCount;
                y = fromY + (toY - fromY) * frame / frameCount;
                z = fromZ + (toZ - fromZ) * frame / frameCount;
              }
            } else {
              // Held values come only from the first side, even when the id is missing there and
              // they are defaults.
              x = fromX;
              y = fromY;
              z = fromZ;
            }
            // An alternate id, taken from the first side when it has one, is applied first on that
            // group's polygon as a kind 0 call with zero offsets.
            if (fromAlt != -1) {
              applyRotation(0, ((int[][]) ((GroupTable) owner).groups)[fromAlt], 0, 0, 0, rotation, flipFaces, mask & ((int[]) ((Attribute) owner).values)[fromAlt], indices);
            } else if (toAlt != -1) {
              applyRotation(0, ((int[][]) ((GroupTable) owner).groups)[toAlt], 0, 0, 0, rotation, flipFaces, mask & ((int[]) ((Attribute) owner).values)[toAlt], indices);
            }
            // The mask is ANDed with the group's own value, and applyRotation chooses transform or
            // drawLines by whether the result equals 65535.
            applyRotation(kind, ((int[][]) ((GroupTable) owner).groups)[id], x, y, z, rotation, flipFaces, mask & ((int[]) ((Attribute) owner).values)[id], indices);
          }
        }
      }
      return;
    }
    // Unblended path: each entry of the first track that passes the same filter test is applied
    // with its stored values and the owner's kind for its id.
    for (int i = 0; i < from.count; i++) {
      short id = from.ids[i];
      if (filter == null || filter[id] == filterValue || ((int[]) ((ByteBuffer2) owner).kinds)[id] == 0) {
        short alt = from.altIds[i];
        if (alt != -1) {
          applyRotation(0, ((int[][]) ((GroupTable) owner).groups)[alt], 0, 0, 0, rotation, flipFaces, mask & ((int[]) ((Attribute) owner).values)[alt], indices);
        }
        applyRotation(((int[]) ((ByteBuffer2) owner).kinds)[id], ((int[][]) ((GroupTable) owner).groups)[id], from.xs[i], from.ys[i], from.zs[i], rotation, flipFaces,
            mask & ((int[]) ((Attribute) owner).values)[id], indices);
      }
    }
  }

  abstract void setSpeed(int speed);

  /**
   * Builds a row-major 3x3 matrix. It is a rotation about the vertical axis by angle, where the
   * multiplier equals 2π/256 so that 256 units make a full turn, times a tilt about the horizontal
   * axis (-y, 0, z) normalized, whose cosine is x/32767. Each result row is then scaled by scaleX,
   * scaleY and scaleZ in turn.
   */
  private final float[] buildRotationMatrix(int z, int x, int y, int angle, float scaleX, float scaleY, float scaleZ) {
    float[] matrix = new float[9];
    float[] result = new float[9];
    float angleCos = (float) Math.cos(((float) angle) * 0.024543693F);
    float angleSin = (float) Math.sin(((float) angle) * 0.024543693F);
    float invAngleCos = 1.0F - angleCos;
    matrix[0] = angleCos;
    matrix[1] = 0.0F;
    matrix[2] = angleSin;
    matrix[3] = 0.0F;
    matrix[4] = 1.0F;
    matrix[5] = 0.0F;
    matrix[6] = -angleSin;
    matrix[7] = 0.0F;
    matrix[8] = angleCos;
    float[] axisMatrix = new float[9];
    float axisX = 1.0F;
    float axisZ = 0.0F;
    float axisY = (float) x / 32767.0F;
    // The tilt's sine is the negative root, so x of 32767 means no tilt and 0 means a quarter
    // turn.
    float axisYSin = (float) (-Math.sqrt(1.0F - axisY * axisY));
    float invAxisYCos = 1.0F - axisY;
    float axisLength = (float) Math.sqrt(z * z + y * y);
    // When both the axis length and the tilt cosine are zero, the tilt is left out and only the
    // vertical rotation is kept; if only the length is zero, the axis stays (1, 0, 0).
    if (axisLength == 0.0F && axisY == 0.0F) {
      result = matrix;
    } else {
      if (axisLength != 0.0F) {
        axisX = -y / axisLength;
        axisZ = z / axisLength;
      }
      axisMatrix[0] = axisY + axisX * axisX * invAxisYCos;
      axisMatrix[1] = axisZ * axisYSin;
      axisMatrix[2] = axisZ * axisX * invAxisYCos;
      axisMatrix[3] = -axisZ * axisYSin;
      axisMatrix[4] = axisY;
      axisMatrix[5] = axisX * axisYSin;
      axisMatrix[6] = axisX * axisZ * invAxisYCos;
      axisMatrix[7] = -axisX * axisYSin;
      axisMatrix[8] = axisY + axisZ * axisZ * invAxisYCos;
      // Result is the vertical rotation times the tilt matrix, row by row.
      result[0] = matrix[0] * axisMatrix[0] + matrix[1] * axisMatrix[3] + matrix[2] * axisMatrix[6];
      result[1] = matrix[0] * axisMatrix[1] + matrix[1] * axisMatrix[4] + matrix[2] * axisMatrix[7];
      result[2] = matrix[0] * axisMatrix[2] + matrix[1] * axisMatrix[5] + matrix[2] * axisMatrix[8];
      result[3] = matrix[3] * axisMatrix[0] + matrix[4] * axisMatrix[3] + matrix[5] * axisMatrix[6];
      result[4] = matrix[3] * axisMatrix[1] + matrix[4] * axisMatrix[4] + matrix[5] * axisMatrix[7];
      result[5] = matrix[3] * axisMatrix[2] + matrix[4] * axisMatrix[5] + matrix[5] * axisMatrix[8];
      result[6] = matrix[6] * axisMatrix[0] + matrix[7] * axisMatrix[3] + matrix[8] * axisMatrix[6];
      result[7] = matrix[6] * axisMatrix[1] + matrix[7] * axisMatrix[4] + matrix[8] * axisMatrix[7];
      result[8] = matrix[6] * axisMatrix[2] + matrix[7] * axisMatrix[5] + matrix[8] * axisMatrix[8];
    }
    // Scaling applies in both branches; in the first branch result is the rotation array itself,
    // which is allocated fresh on each call.
    result[0] *= scaleX;
    result[1] *= scaleX;
    result[2] *= scaleX;
    result[3] *= scaleY;
    result[4] *= scaleY;
    result[5] *= scaleY;
    result[6] *= scaleZ;
    result[7] *= scaleZ;
    result[8] *= scaleZ;
    return result;
  }

  abstract void flush();

  abstract boolean isActive();

  abstract int getHandleCount();

  abstract void setViewport(int x, int y, int width, int height);

  abstract void setOffset(short x, short y);

  abstract byte[] getRawData();

  abstract ModelRenderer createChild(byte mode, int capacity, boolean indexed);

  /**
   * Maps a point, relative to the origin, through the matrix onto a sphere. u is the longitude
   * from atan2 scaled to the range 0 to 1, and v is the latitude from asin over π shifted to the
   * range 0 to 1, plus the scaleV offset.
   */
  final void projectSpherical(int vx, int vy, int vz, int ox, int oy, int oz, float[] matrix, int flipMode, float scaleV, float[] output) {
    int rx = vx - ox;
    int ry = vy - oy;
    int rz = vz - oz;
    float projectedX = (float) (rx * matrix[0] + ry * matrix[1] + rz * matrix[2]);
    float projectedY = (float) (rx * matrix[3] + ry * matrix[4] + rz * matrix[5]);
    float projectedZ = (float) (rx * matrix[6] + ry * matrix[7] + rz * matrix[8]);

    // Normalize
    float length = (float) Math.sqrt(projectedX * projectedX + projectedY * projectedY + projectedZ * projectedZ);

    float u = (float) Math.atan2(projectedX, projectedZ) / 6.2831855F + 0.5F;
    float v = ((float) Math.asin(projectedY / length)) / 3.1415927F + 0.5F + scaleV;

    // Flip modes 1 and 3 turn the (u, v) pair a quarter turn each way, and mode 2 turns it a half
    // turn; any other value leaves it as is. Example: mode 1 maps (0.25, 0.75) to (-0.75, 0.25).
    if (flipMode == 1) {
      float temp = u;
      u = -v;
      v = temp;
    } else if (flipMode == 2) {
      u = -u;
      v = -v;
    } else if (flipMode == 3) {
      float temp = u;
      u = v;
      v = -temp;
    }

    output[0] = u;
    output[1] = v;
  }

  abstract boolean hasPendingWork();

  abstract boolean applyFilter(int maskIndex, int operation, Transform target, boolean invert, int value);

  abstract void setLayer(int layerIndex);

  abstract Object[] getItems();

  /**
   * Blends one track toward an optional next one and commits it between begin and end; index -1
   * draws nothing and never calls begin.
   */
  final void drawModel(Object pose, int index, Object nextPose, int nextIndex, int frame, int frameCount, int rotation, int mask, boolean flipped, int[] indices) {
    if (index == -1) {
      return;
    }
    this.begin();
    if (!this.hasPendingWork()) {
      this.end();
      return;
    }
    Track track = ((Track[]) ((Attribute) pose).values)[index];
    Object owner = track.owner;
    Track nextTrack = null;
    if (nextPose != null) {
      nextTrack = ((Track[]) ((Attribute) nextPose).values)[nextIndex];
      // A next track with another owner is dropped, so blendPose applies the first track
      // unblended.
      if (nextTrack.owner != owner) {
        nextTrack = null;
      }
    }
    // No filter is passed here, so every id in the track is applied.
    this.blendPose(owner, track, nextTrack, frame, frameCount, rotation, null, false, flipped, mask, indices);
    this.commit();
    this.end();
  }

  abstract int getDepth();

  abstract boolean isVisible();

  abstract void begin();

  abstract int getCount();

  abstract void drawPair(int index1, int index2, Camera camera, Camera camera2, int offsetX, int offsetY, int offsetZ);

  /**
   * For each group named by the given faces, finds the extent of those faces' three vertices.
   * Groups with a positive transform type get the midpoint of that extent and a scaled rotation
   * matrix; other groups keep center 0 and a null matrix. With no group data, all four arrays are
   * null.
   */
  final Bounds buildBounds(ModelData modelData, int[] indices, int count) {
    int[] vertexMinX = null;
    int[] vertexMinY = null;
    int[] vertexMinZ = null;
    float[][] vertexTransforms = (float[][]) null;

    if (modelData.groups != null) {
      int groupCount = modelData.groupCount;
      int[] maxX = new int[groupCount];
      int[] minX = new int[groupCount];
      int[] maxY = new int[groupCount];
      int[] minY = new int[groupCount];
      int[] maxZ = new int[groupCount];
      int[] minZ = new int[groupCount];

      // maxX, maxY and maxZ start at the largest int and keep each group's smallest coordinate,
      // while minX, minY and minZ keep the largest; the Y pair tracks vertexZ and the Z pair
      // tracks vertexY.
      for (int i = 0; i < groupCount; i++) {
        maxX[i] = Integer.MAX_VALUE;
        minX[i] = -2147483647;
        maxY[i] = Integer.MAX_VALUE;
        minY[i] = -2147483647;
        maxZ[i] = Integer.MAX_VALUE;
        minZ[i] = -2147483647;
      }

      for (int i = 0; i < count; i++) {
        int faceIndex = indices[i];

        // Faces whose group entry is -1 belong to no group; the entry is read as unsigned, so a
        // group id falls in 0 to 255 and must be below groupCount.
        if (modelData.groups[faceIndex] != -1) {
          int groupId = modelData.groups[faceIndex] & 255;

          for (int vertexIndex = 0; vertexIndex < 3; vertexIndex++) {
            short vertex;

            if (vertexIndex == 0) {
              vertex = modelData.indexA[faceIndex];
            } else if (vertexIndex == 1) {
              vertex = modelData.indexB[faceIndex];
            } else {
              vertex = modelData.indexC[faceIndex];
            }

            int x = modelData.vertexX[vertex];
            int z = modelData.vertexZ[vertex];
            int y = modelData.vertexY[vertex];

            if (x < maxX[groupId]) {
              maxX[groupId] = x;
            }
            if (x > minX[groupId]) {
              minX[groupId] = x;
            }
            if (z < maxY[groupId]) {
              maxY[groupId] = z;
            }
            if (z > minY[groupId]) {
              minY[groupId] = z;
            }
            if (y < maxZ[groupId]) {
              maxZ[groupId] = y;
            }
            if (y > minZ[groupId]) {
              minZ[groupId] = y;
            }
          }
        }
      }

      vertexMinX = new int[groupCount];
      vertexMinY = new int[groupCount];
      vertexMinZ = new int[groupCount];
      vertexTransforms = new float[groupCount][];

      for (int i = 0; i < groupCount; i++) {
        byte transformType = modelData.transformTypes[i];

        if (transformType > 0) {
          // A group that no face touched sums to Integer.MAX_VALUE plus -2147483647, which is 1,
          // and halves to a center of 0.
          vertexMinX[i] = (maxX[i] + minX[i]) / 2;
          vertexMinY[i] = (maxY[i] + minY[i]) / 2;
          vertexMinZ[i] = (maxZ[i] + minZ[i]) / 2;

          float sx = 1.0F;
          float sy = 1.0F;
          float sz = 1.0F;

          // Type 1 takes one horizontal scale, in 1024ths, from the sign of scaleX: a positive
          // value scales sy, a negative one scales sx by its magnitude, and 0 leaves both at 1;
          // depth is 64 over scaleY. Example: scaleX -512 gives sx 0.5 and sy 1.
          if (transformType == 1) {
            int scaleXRaw = modelData.scaleX[i];

            if (scaleXRaw == 0) {
              sx = 1.0F;
              sy = 1.0F;
            } else if (scaleXRaw > 0) {
              sx = 1.0F;
              sy = (float) scaleXRaw / 1024.0F;
            } else {
              sy = 1.0F;
              sx = (float) (-scaleXRaw) / 1024.0F;
            }

            sz = 64.0F / (float) modelData.scaleY[i];
          } else if (transformType == 2) {
            sx = 64.0F / (float) modelData.scaleX[i];
            sz = 64.0F / (float) modelData.scaleY[i];
            sy = 64.0F / (float) modelData.scaleZ[i];
          } else {
            sx = (float) modelData.scaleX[i] / 1024.0F;
            sz = (float) modelData.scaleY[i] / 1024.0F;
            sy = (float) modelData.scaleZ[i] / 1024.0F;
          }

          // The scales go in as sx, sz, sy, so the matrix's second row gets sz and its third row
          // gets sy.
          vertexTransforms[i] = buildRotationMatrix(
            modelData.rotX[i],
            modelData.rotY[i],
            modelData.rotZ[i],
            modelData.rotOrder[i] & 255,
            sx, sz, sy
          );
        }
      }
    }

    return new Bounds(vertexMinX, vertexMinY, vertexMinZ, vertexTransforms);
  }

  abstract void setScroll(int x, int y, int z);

  abstract int getCursor();

  abstract void rotateY(int angle);

  abstract void drawSprite(int arg0, int arg1, int arg2, int arg3);

  abstract int getMaxIndex();

  abstract void attach(Transform pivot);

  abstract void rotateX(int angle);

  /**
   * Maps a point through the matrix and reads two of its local axes as texture coordinates chosen
   * by plane, whose six values match dominantAxis. Planes 0 and 1 use x and z, 2 and 3 use x and
   * y, and 4 and 5 use z and y, with signs set per face. scaleU, scaleV and scaleW are offsets
   * added to the x, y and z readings, and 0.5 centers each result.
   */
  final void projectPlanar(int x, int y, int z, int cx, int cy, int cz, int plane, float[] matrix, int mode, float scaleU, float scaleV, float scaleW, float[] output) {
    int rx = x - cx;
    int ry = y - cy;
    int rz = z - cz;
    float localX = (float) (rx * matrix[0] + ry * matrix[1] + rz * matrix[2]);
    float localY = (float) (rx * matrix[3] + ry * matrix[4] + rz * matrix[5]);
    float localZ = (float) (rx * matrix[6] + ry * matrix[7] + rz * matrix[8]);

    float u;
    float v;

    if (plane == 0) {
      u = scaleU + localX + 0.5F;
      v = scaleW + -localZ + 0.5F;
    } else if (plane == 1) {
      u = scaleU + localX + 0.5F;
      v = scaleW + localZ + 0.5F;
    } else if (plane == 2) {
      u = scaleU + -localX + 0.5F;
      v = scaleV + -localY + 0.5F;
    } else if (plane == 3) {
      u = scaleU + localX + 0.5F;
      v = scaleV + -localY + 0.5F;
    } else if (plane == 4) {
      u = scaleW + localZ + 0.5F;
      v = scaleV + -localY + 0.5F;
    } else {
      u = scaleW + -localZ + 0.5F;
      v = scaleV + -localY + 0.5F;
    }

    // Same quarter and half turns as the flip modes in projectSpherical.
    if (mode == 1) {
      float temp = u;
      u = -v;
      v = temp;
    } else if (mode == 2) {
      u = -u;
      v = -v;
    } else if (mode == 3) {
      float temp = u;
      u = v;
      v = -temp;
    }

    output[0] = u;
    output[1] = v;
  }

  abstract void bindState(Transform target, Config config, int stateIndex);

  abstract boolean isDirty();

  abstract void setTarget(Transform pivot, int x, boolean overwrite);

  /**
   * Picks the axis of largest magnitude and its sign: 0 or 1 for positive or other y, 2 or 3 for
   * z, 4 or 5 for x. y and z win only when strictly larger than both others, so ties and the zero
   * vector fall to x; (1, 1, 0) gives 4 and (0, 0, 0) gives 5.
   */
  final int dominantAxis(float x, float y, float z) {
    float absX = x < 0.0F ? -x : x;
    float absY = y < 0.0F ? -y : y;
    float absZ = z < 0.0F ? -z : z;

    if (absY > absX && absY > absZ) {
      if (y > 0.0F) {
        return 0;
      } else {
        return 1;
      }
    } else if (absZ > absX && absZ > absY) {
      if (z > 0.0F) {
        return 2;
      } else {
        return 3;
      }
    } else if (x > 0.0F) {
      return 4;
    } else {
      return 5;
    }
  }

  abstract void transform(int z, int[] polygon, int x, int y, int depth, boolean overwrite, int vertexCount, int[] indices);

  abstract int getFlags();

  /**
   * Turns a group's values by rotation quarter turns around the vertical axis before passing them
   * on. Kinds 0 and 1 rotate (x, z) as a vector, kind 3 swaps x and z on one or three turns only,
   * and kind 2 rotates angles wrapped to 0..16383. Other kinds and rotations pass through
   * unchanged. Example: rotation 1 on kind 0 turns x 10, z 20 into x 20, z -10.
   */
  private final void applyRotation(int face, int[] polygon, int vx, int vy, int vz, int rotation, boolean flipFaces, int param, int[] indices) {
    if (rotation == 1) {
      if (face == 0 || face == 1) {
        int tempX = -vx;
        vx = vz;
        vz = tempX;
      } else if (face == 3) {
        int tempX = vx;
        vx = vz;
        vz = tempX;
      } else if (face == 2) {
        int tempX = vx;
        vx = -vz & 0x3FFF;
        vz = tempX & 0x3FFF;
      }
    } else if (rotation == 2) {
      if (face == 0 || face == 1) {
        vx = -vx;
        vz = -vz;
      } else if (face == 2) {
        vx = -vx & 0x3FFF;
        vz = -vz & 0x3FFF;
      }
    } else if (rotation == 3) {
      if (face == 0 || face == 1) {
        int tempX = vx;
        vx = -vz;
        vz = tempX;
      } else if (face == 3) {
        int tempX = vx;
        vx = vz;
        vz = tempX;
      } else if (face == 2) {
        int tempX = vx;
        vx = vz & 0x3FFF;
        vz = -tempX & 0x3FFF;
      }
    }

    // 65535 means no parameter was given
    if (param != 65535) {
      transform(face, polygon, vx, vy, vz, flipFaces, param, indices);
    } else {
      drawLines(face, polygon, vx, vy, vz, rotation, flipFaces);
    }
  }

  abstract Object[] getSegments();

  /**
   * Same sequence as drawModel, but always passes mask 65535 and no index array to blendPose.
   */
  final void drawBasic(Object pose, int index, Object nextPose, int nextIndex, int frame, int frameCount, int rotation, boolean flipped) {
    if (index == -1) {
      return;
    }
    this.begin();
    if (!this.hasPendingWork()) {
      this.end();
      return;
    }
    Track track = ((Track[]) ((Attribute) pose).values)[index];
    Object owner = track.owner;
    Track nextTrack = null;
    if (nextPose != null) {
      nextTrack = ((Track[]) ((Attribute) nextPose).values)[nextIndex];
      if (nextTrack.owner != owner) {
        nextTrack = null;
      }
    }
    this.blendPose(owner, track, nextTrack, frame, frameCount, rotation, null, false, flipped, 65535, null);
    this.commit();
    this.end();
  }

  abstract void translate(int x, int y, int z);

  abstract void writeBytes(byte mode, byte[] data);

  abstract int getPosition();

  abstract int getIndex();

  abstract void setMode(int mode);

  abstract void setPhase(int phase);

  abstract void drawLines(int z, int[] polygon, int x, int y, int depth, int vertexCount, boolean originalIndices);

  abstract void end();

  /**
   * Tilts and lifts the model to sit on terrain heights sampled at the four corners of a width by
   * height footprint centered on (x, z). It calls rotateX, then rotateY, then translate, and skips
   * any whose amount is 0.
   */
  final void alignToBounds(TileHeights camera, int x, int y, int z, int width, int height, int fovY, int fovX) {
    // Half sizes use integer division, so an odd width of 5 samples x - 2 and x + 2.
    int topLeft = camera.getHeight(x + -width / 2, (byte) 92, z + -height / 2);
    int topRight = camera.getHeight(x + width / 2, (byte) 101, z + -height / 2);
    int bottomLeft = camera.getHeight(x + -width / 2, (byte) 106, z + height / 2);
    int bottomRight = camera.getHeight(x + width / 2, (byte) 117, z + height / 2);

    int minTopZ = topLeft < topRight ? topLeft : topRight;
    int minBottomZ = bottomLeft < bottomRight ? bottomLeft : bottomRight;
    int minRightZ = topRight < bottomRight ? topRight : bottomRight;
    int minLeftZ = topLeft < bottomLeft ? topLeft : bottomLeft;

    if (height != 0) {
      // atan2 gives radians, and the factor equals 16384/2π, so the masked result is an angle in
      // 16384ths of a turn; values above 8192 stand for negative tilts.
      int angleX = (int) (Math.atan2(minTopZ - minBottomZ, height) * 2607.5945876176133D) & 0x3FFF;
      if (angleX != 0) {
        // A nonzero fovY keeps the tilt within fovY of zero on either side; with fovY 1000, 15000
        // becomes 15384 and 3000 becomes 1000. A fovY of 0 turns the limit off.
        if (fovY != 0) {
          if (angleX > 8192) {
            if (angleX < 16384 - fovY) {
              angleX = 16384 - fovY;
            }
          } else if (angleX > fovY) {
            angleX = fovY;
          }
        }
        this.rotateX(angleX);
      }
    }

    if (width != 0) {
      // The side-to-side tilt works the same way from the left and right edges, limited by fovX.
      int angleY = (int) (Math.atan2(minLeftZ - minRightZ, width) * 2607.5945876176133D) & 0x3FFF;
      if (angleY != 0) {
        if (fovX != 0) {
          if (angleY > 8192) {
            if (angleY < 16384 - fovX) {
              angleY = 16384 - fovX;
            }
          } else if (angleY > fovX) {
            angleY = fovX;
          }
        }
        this.rotateY(angleY);
      }
    }

    // The lift is the lower of the two diagonal sums, halved, minus y. Example: corners 100, 120,
    // 110 and 90 give min(190, 230) / 2 = 95, so the model moves by 95 - y.
    int avgZ = topLeft + bottomRight;
    if (topRight + bottomLeft < avgZ) {
      avgZ = topRight + bottomLeft;
    }
    avgZ = (avgZ >> 1) - y;
    if (avgZ != 0) {
      this.translate(0, avgZ, 0);
    }
  }

  abstract void commit();

  /**
   * Draws two layered animations through one filter: ids flagged false take the A-to-B blend and
   * ids flagged true take the C-to-D blend, while kind 0 ids found in a track are applied in that
   * track's pass. Without a filter or a C track, it falls back to drawBasic with rotation 0.
   */
  final void drawDual(Object poseA, int indexA, Object poseB, int indexB, int phaseA, int phaseB, Object poseC, int indexC, Object poseD, int indexD, int phaseC, int phaseD, boolean[] filter, boolean flipped) {
    if (indexA == -1) {
      return;
    }
    if (filter == null || indexC == -1) {
      this.drawBasic(poseA, indexA, poseB, indexB, phaseA, phaseB, 0, flipped);
      return;
    }

    this.begin();
    if (!this.hasPendingWork()) {
      this.end();
      return;
    }

    Track trackA = ((Track[]) ((Attribute) poseA).values)[indexA];
    Object ownerA = trackA.owner;
    Track trackB = null;

    if (poseB != null) {
      trackB = ((Track[]) ((Attribute) poseB).values)[indexB];
      if (trackB.owner != ownerA) {
        trackB = null;
      }
    }

    // First pass keeps ids flagged false, with rotation fixed at 0.
    this.blendPose(ownerA, trackA, trackB, phaseA, phaseB, 0, filter, false, flipped, 65535, null);

    Track trackC = ((Track[]) ((Attribute) poseC).values)[indexC];
    Track trackD = null;

    if (poseD != null) {
      trackD = ((Track[]) ((Attribute) poseD).values)[indexD];
      // D is kept only if it shares C's owner, whose ids the second pass blends.
      if (trackD.owner != trackC.owner) {
        trackD = null;
      }
    }

    // A drawLines call with an empty polygon comes between the two blend passes.
    this.drawLines(0, new int[0], 0, 0, 0, 0, flipped);
    this.blendPose(trackC.owner, trackC, trackD, phaseC, phaseD, 0, filter, true, flipped, 65535, null);
    // One commit and end close both passes together.
    this.commit();
    this.end();
  }

  abstract void clearState();

  abstract int getOffset();

  protected ModelRenderer() {}

  /**
   * Cylindrical variant of projectSpherical: u is still the longitude in 0 to 1, multiplied by
   * scaleU unless that is exactly 1. v is the local y value itself plus 0.5 and the scaleV offset,
   * with no division by length.
   */
  final void projectWithScale(int vx, int vy, int vz, int ox, int oy, int oz, float[] matrix, float scaleU, int flipMode, float scaleV, float[] output) {
    int rx = vx - ox;
    int ry = vy - oy;
    int rz = vz - oz;
    float projectedX = (float) (rx * matrix[0] + ry * matrix[1] + rz * matrix[2]);
    float projectedY = (float) (rx * matrix[3] + ry * matrix[4] + rz * matrix[5]);
    float projectedZ = (float) (rx * matrix[6] + ry * matrix[7] + rz * matrix[8]);

    float u = (float) Math.atan2(projectedX, projectedZ) / 6.2831855F + 0.5F;
    if (scaleU != 1.0F) {
      u *= scaleU;
    }
    float v = projectedY + 0.5F + scaleV;

    if (flipMode == 1) {
      float temp = u;
      u = -v;
      v = temp;
    } else if (flipMode == 2) {
      u = -u;
      v = -v;
    } else if (flipMode == 3) {
      float temp = u;
      u = v;
      v = -temp;
    }

    output[0] = u;
    output[1] = v;
  }

  /**
   * Sends each enabled entry of a single track straight to drawSprite, with the owner's kind for
   * its id and the stored x, y and z, and no blending or rotation. An entry with an alternate id
   * first gets a drawSprite call of all zeros.
   */
  final void drawEntry(Object pose, int index) {
    if (index == -1) {
      return;
    }
    this.begin();
    if (!this.hasPendingWork()) {
      this.end();
      return;
    }
    Track track = ((Track[]) ((Attribute) pose).values)[index];
    Object owner = track.owner;
    for (int i = 0; i < track.count; ++i) {
      short id = track.ids[i];
      if (((boolean[]) ((Flags) owner).enabled)[id]) {
        if (track.altIds[i] != -1) {
          this.drawSprite(0, 0, 0, 0);
        }
        int kind = ((int[]) ((ByteBuffer2) owner).kinds)[id];
        int x = track.xs[i];
        int y = track.ys[i];
        int z = track.zs[i];
        this.drawSprite(kind, x, y, z);
      }
    }
    this.commit();
    this.end();
  }

  abstract void setCenter(short centerX, short centerY);

  abstract Node wrap(Node node);

  abstract void setAlignment(int alignment);

  abstract int getLength();

  abstract void copyTo(ModelRenderer dest, int srcX, int srcY, int destX, boolean flag5);
}
