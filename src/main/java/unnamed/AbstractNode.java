package unnamed;

// The base of the texture makers that build their texture the first time it is asked for (CubeFaceLoader on the GL
// context, ModelLoader on the Window renderer): nothing of its own is used.
abstract class AbstractNode {
}
