package unnamed;

// The base of EntityBase; the code reaches nothing through it.
class EntityRoot {
}
