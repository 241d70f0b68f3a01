package unnamed;

// The base of NodeArrayCopier; the code reaches nothing through it.
class ValueBase {
}
