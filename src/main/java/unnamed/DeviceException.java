package unnamed;

// The renderer's device failed and could not be brought back (TextureFormats.present).
final class DeviceException extends Exception {
}
