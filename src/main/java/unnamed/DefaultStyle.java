package unnamed;

// The base of ErrorDispatcher.
class DefaultStyle {
}
