package unnamed;

// A kind of value StringTable.registerEntry tells apart by its class (and reads as a ComponentHolder).
class WrappedValue extends ComponentHolder {
}
