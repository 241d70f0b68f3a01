package unnamed;

// The base of LevelController; the code reaches nothing through it.
class BaseLevel {
}
