package unnamed;

// A value a renderer steps between (Window.interpolate: the Direct3D renderer takes the nearer end).
class InterpolatedValue {
}
