package unnamed;

final class Offset extends Marker {
	// the read/write position, times -6029029502833785531L
	long pos;
}
