/*
 * Gives an object a new ObjectHolder as its sentinel and stores the name as its link, returning
 * the same object.
 */
package unnamed;

final class ObjectNaming {

	static final Object withName(Object ob,String name)
	{
		((ByteBuffer2)ob).sentinel=ObjectNaming.newHolder(ob);
		((ComponentHolder)ob).link=name;
		return ob;
	}

	private final static ObjectHolder newHolder(Object ob)
	{
		return new ObjectHolder(ob);
	}
}
