package unnamed;

// Another name of StreamReader.
final class BufferReader extends StreamReader {
}
