package unnamed;

// The table a shader binding keeps its cache in (StateBinder: made empty, nothing reads it yet).
class Table {
}
