/*
 * Reserves count consecutive OpenGL display lists. beginList records into listId + index in
 * compile mode (4864, GL_COMPILE), and callList replays one of them.
 */
package unnamed;

import jaggl.OpenGL;

final class DisplayList {
	private int listId;

	DisplayList(RenderContext ctx, int count) {
		listId = OpenGL.glGenLists(count);
	}

	final void beginList(int index) { OpenGL.glNewList(listId + index, 4864); }
	final void endList() { OpenGL.glEndList(); }
	final void callList(char index) { OpenGL.glCallList(listId + (index)); }
}
