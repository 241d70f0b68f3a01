package unnamed;

// Another name of ErrorWrap.
class ErrorWrapper extends ErrorWrap {
}
