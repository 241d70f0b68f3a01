package unnamed;

// The base of WorkQueue: holds nothing of its own.
class BaseQueue {
}
