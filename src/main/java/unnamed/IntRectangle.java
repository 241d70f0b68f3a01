/*
 * Mutable holder for an integer rectangle's four edge coordinates, with no behavior.
 */
package unnamed;

final class IntRectangle {

   int left;
   int top;
   int right;
   int bottom;
}
