package unnamed;

class Window2 {
}
