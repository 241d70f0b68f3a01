package unnamed;

// The base of ObjectPool3: holds nothing of its own.
class Base {
}
