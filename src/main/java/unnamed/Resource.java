package unnamed;

// The base of the native renderer's device objects (NativeHandle) and of its heap holders (NativeHeapHolder).
abstract class Resource {
}
