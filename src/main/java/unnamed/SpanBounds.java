/*
 * Plain holder for a span's start, end and row values.
 */
package unnamed;

final class SpanBounds {
    int spanStart;
    int spanEnd;
    int spanRow;
}
