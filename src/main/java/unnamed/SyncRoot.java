package unnamed;

// The base of SyncBase (and RectPool): holds nothing of its own.
class SyncRoot {
}
