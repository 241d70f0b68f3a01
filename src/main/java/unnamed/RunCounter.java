package unnamed;

// A field bag; width is stored encoded (read as width * -1225288771).
class RunCounter extends Position {
	// a particle kind's highest level (-1 its own), an emitter's x / heading y (Projectile)
	int posX;
	int count;
	int width;
	int total;
}
