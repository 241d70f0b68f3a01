/*
 * Holds six mutable integers of a coordinate record; copy builds a separate duplicate and copyFrom
 * overwrites all six from another instance.
 */
package unnamed;

final class CoordState {
int sizeY;
int offsetY;
int offsetX;
int sizeX;
int extra;
int flags;


private CoordState(int offsetX,int sizeY,int sizeX,int flags,int offsetY,int extra)
{
    super();
    this.offsetX = offsetX;
    this.sizeY = sizeY;
    this.sizeX = sizeX;
    this.flags = flags;
    this.offsetY = offsetY;
    this.extra = extra;
}

CoordState(int offsetX) {
    super();
    this.offsetX = offsetX;
}

final CoordState copy()
{
    return new CoordState(this.offsetX, this.sizeY, this.sizeX, this.flags, this.offsetY, this.extra);
}

final void copyFrom(CoordState state){
    sizeY = state.sizeY;
    sizeX = state.sizeX;
    flags = state.flags;
    offsetY = state.offsetY;
    offsetX = state.offsetX;
    extra = state.extra;

}


	{
		// Runs before each constructor body, so a state built from an x offset alone starts at 128
		// by 128.
		sizeX = 128;
		sizeY = 128;
	}
}
