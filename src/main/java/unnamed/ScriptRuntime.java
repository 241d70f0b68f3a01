package unnamed;

// The running script's node (ScriptOpcodes.pushValue reads its stackValue).
final class ScriptRuntime {
	static Object current;
}
