/*
 * Marker interface that adds nothing to what SourceBase declares.
 */
package unnamed;

interface PixelSource extends SourceBase
{
}
