/*
 * Mutable four-component float vector with in-place set, copy, scale, negate, ARGB unpacking and
 * 4x4 matrix transform.
 */
package unnamed;

final class Vector4 {

   float w;
   float y;
   float z;
   float x;


   @Override
   public final String toString() {
      // Prints x, y, z, w separated by commas, for example 1.0,0.0,0.0,1.0.
      return "" + this.x + "," + this.y + "," + this.z + "," + this.w;
   }

   final void copyFrom(Vector4 other) {
      this.set(other.x, other.y, other.z, other.w);
   }

   private final void clear() {
      this.w = 0.0F;
      this.z = 0.0F;
      this.y = 0.0F;
      this.x = 0.0F;
   }

   final void scale(float factor) {
      this.x *= factor;
      this.y *= factor;
      this.z *= factor;
      this.w *= factor;
   }

   final void set(float x, float y, float z, float w) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.w = w;
   }

   public Vector4() {
      this.clear();
   }

   Vector4(float x, float y, float z, float w) {
      this.set(x, y, z, w);
   }

   final void negate() {
      this.x = -this.x;
      this.y = -this.y;
      this.z = -this.z;
      this.w = -this.w;
   }

   final void setArgb(int argb) {
      // 0.003921569 is about 1/255, so each 0..255 channel maps to 0..1. Red, green and blue go to
      // x, y and z, and alpha goes to w, so 0x80FF0000 gives 1, 0, 0 and about 0.502.
      this.set((argb >> 16 & 255) * 0.003921569F, (argb >> 8 & 255) * 0.003921569F, (argb >> 0 & 255) * 0.003921569F, (argb >> 24 & 255) * 0.003921569F);
   }

   /**
    * The old components are copied first, so every output uses the original inputs. The matrix is
    * read column-major, with elements[4*j + i] weighting input j in output i, so elements 12 to 15
    * are the column applied to w.
    */
   final void transform(Matrix matrix) {
      float x = this.x;
      float y = this.y;
      float z = this.z;
      float w = this.w;
      this.x = matrix.elements[0] * x + matrix.elements[4] * y + matrix.elements[8] * z + matrix.elements[12] * w;
      this.y = matrix.elements[1] * x + matrix.elements[5] * y + matrix.elements[9] * z + matrix.elements[13] * w;
      this.z = matrix.elements[2] * x + matrix.elements[6] * y + matrix.elements[10] * z + matrix.elements[14] * w;
      this.w = matrix.elements[3] * x + matrix.elements[7] * y + matrix.elements[11] * z + matrix.elements[15] * w;
   }
}
