package unnamed;

class ChecksumState {
}
