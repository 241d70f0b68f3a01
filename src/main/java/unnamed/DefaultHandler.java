package unnamed;

// A field bag: VmOps's static handler holder (HandlerFactory.create(-89, 781, new DefaultHandler())).
class DefaultHandler {
}
