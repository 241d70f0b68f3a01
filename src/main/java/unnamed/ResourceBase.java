package unnamed;

// The base of ResourceTable (no member of its own is used).
class ResourceBase {
}
