package unnamed;

// A field bag (see /tmp/notes/chain.md); width is stored encoded (read as width * -1225288771).
class RunCounter extends Position {
	int count;
	int width;
	int total;
}
