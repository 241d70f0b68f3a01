package unnamed;

// What a definition cache holds for an id with no definition.
final class PlaceholderEntry extends Chain {
}
