package unnamed;

// A field bag (see /tmp/notes/chain.md): a map area's info (MapScene): id is its file id, stored * 1491734723.
class Info extends Coords {
	int id;
}
