package unnamed;

// A field bag: the fog's scale (stored * 1607047389, read * -1444020363). The fog object is made as a ScaledComponent, the lowest of the
// three its readers cast it to.
class ScaledComponent extends OpacityComponent {
	int scale;
}
