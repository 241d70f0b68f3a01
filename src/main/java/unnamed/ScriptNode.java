package unnamed;

// The base of ScriptOpcodes (a script node); the code reaches nothing through it.
class ScriptNode extends TileWorld {
}
