package unnamed;

// A field bag: a shader binding seen through a cast (StateBinder).
class Container {
	Object cache;
}
