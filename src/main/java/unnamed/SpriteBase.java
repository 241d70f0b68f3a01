package unnamed;

// The base of SpriteOps; the code reaches nothing through it.
class SpriteBase {
}
