package unnamed;

// A kind of buffer StringTable2.updateObject tells apart by its class (and reads as a ByteBuffer2).
class SubBuffer extends ByteBuffer2 {
}
