package unnamed;

// A type TypeChecker.checkType tests a value for.
class BufferValue {
}
