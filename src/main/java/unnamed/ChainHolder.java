package unnamed;

// An interaction handler kind MapScene.loadScene compares classes with.
class ChainHolder {
}
