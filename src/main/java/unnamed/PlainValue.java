package unnamed;

// A kind of value StringTable.registerEntry tells apart by its class.
class PlainValue {
}
