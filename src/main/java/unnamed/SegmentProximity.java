/*
 * Tests with integer math whether a point lies closer than radius to the segment from (startX,
 * startY) to (endX, endY). The point is checked against the start, the end or the nearest point
 * between them, depending on where it projects. While enabled is false, every point is rejected.
 */
package unnamed;

final class SegmentProximity extends BaseRange {

   int startX;
   int startY;
   int endX;
   int endY;
   int radius;
   boolean enabled = false;

   final boolean isNearSegment(int targetX, int targetY) {
      if(!this.enabled) {
         return false;
      } else {
         int dx = this.endX - this.startX;
         int dy = this.endY - this.startY;
         int lengthSq = dx * dx + dy * dy;
         // The dot product of the start-to-target vector with the segment direction. At 0 or
         // below, the nearest point is the start; above lengthSq, it is the end.
         int dot = targetX * dx + targetY * dy - (this.startX * dx + this.startY * dy);
         int distX;
         int distY;
         if(dot <= 0) {
            distX = this.startX - targetX;
            distY = this.startY - targetY;
            // The comparison is strict, so a point exactly radius away does not count as near. The
            // same holds in the other two branches.
            if(distX * distX + distY * distY < this.radius * this.radius) {
               return true;
            }
         } else if(dot > lengthSq) {
            distX = this.endX - targetX;
            distY = this.endY - targetY;
            if(distX * distX + distY * distY < this.radius * this.radius) {
               return true;
            }
         } else {
            // position along the segment in 1/1024 steps
            distX = (dot << 10) / lengthSq;
            // Example: a segment from (0,0) to (100,0) with target (50,3) gives dot 5000 and
            // lengthSq 10000, so the fraction is 512. The nearest point is (50,0), and the squared
            // distance is 9.
            distY = this.startX + (dx * distX >> 10) - targetX;
            int distZ = this.startY + (dy * distX >> 10) - targetY;
            if(distY * distY + distZ * distZ < this.radius * this.radius) {
               return true;
            }
         }

         return false;
      }
   }

   public SegmentProximity() {}
}
