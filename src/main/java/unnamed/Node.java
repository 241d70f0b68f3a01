package unnamed;

class Node {
}
