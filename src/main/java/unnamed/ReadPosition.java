package unnamed;

// A field bag (see /tmp/notes/chain.md): below Slot, so StateUpdater2 (the stream cipher) is every bag of the main chain.
class ReadPosition extends BlockSize {
}
