package unnamed;

// A pass of a shader effect as its loaders hold it (SceneLoader, StateBinder): the program (RenderState3) drawn with.
abstract class Handle {
}
