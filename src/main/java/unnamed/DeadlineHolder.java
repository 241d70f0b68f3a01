package unnamed;

// A field bag: a slot's holder seen as its deadline (see Timer).
class DeadlineHolder extends CountHolder {
	int deadline;
}
