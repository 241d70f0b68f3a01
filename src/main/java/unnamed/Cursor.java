/*
 * Walks a circular node list through a cursor object that holds the list, the next node to visit
 * and the node last returned. linkNode and unlinkFirst start the walk at the node after the list's
 * sentinel, and pollNode hands out nodes until it meets the sentinel again, then returns null.
 */
package unnamed;

final class Cursor {

	static final LinkedNode unlinkFirst(Object pt)
	{
		((ComponentHolder)pt).link=((LinkedNode)((ByteBuffer2)((Chain)pt).data).sentinel).next4;
		((Attribute)pt).node=null;
		return(LinkedNode)Cursor.pollNode(pt);
	}

	static final Object linkNode(Object pt,Object node)
	{
		((ByteBuffer2)pt).sentinel=Cursor.newCursor(pt);
		((Attribute)pt).node=null;
		((Chain)pt).data=node;
		((ComponentHolder)pt).link=((LinkedNode)((ByteBuffer2)((Chain)pt).data).sentinel).next4;
		((Attribute)pt).node=null;
		return pt;
	}

	static final void releaseNode(Object pt)
	{
		// Removal is allowed only right after pollNode returned a node; a second call needs
		// another poll first.
		if(null==((Attribute)pt).node)
			throw new IllegalStateException();
		((LinkedNode)((Attribute)pt).node).unlink3();
		((Attribute)pt).node=null;
	}

	static final Object pollNode(Object pt)
	{
		LinkedNode node=(LinkedNode)((ComponentHolder)pt).link;
		if(node==((ByteBuffer2)((Chain)pt).data).sentinel)
		{
			node=null;
			((ComponentHolder)pt).link=null;
		}
		else
			((ComponentHolder)pt).link=node.next4;
		((Attribute)pt).node=node;
		return node;
	}

	private final static NodeIterator newCursor(Object pt)
	{
		return new NodeIterator(pt);
	}
}
