package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class CounterHolder extends Buffer2 {
	int bucketCount;
	int count;
	int counter;
	int index;
	int modCount;
	int posZ;
	int position;
	int rate;
	int scale;
	int stackSize;
	int stamp;
	int tileX;
	int total;
	int value;
}
