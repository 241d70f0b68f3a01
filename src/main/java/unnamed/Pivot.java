package unnamed;

final class Pivot {
}
