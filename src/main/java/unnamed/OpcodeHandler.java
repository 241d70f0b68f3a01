/*
 * Two interpreter instructions on a stack object's int stack and counter: one reads an element of
 * a stored int array, the other runs a component's script. Each bumps its own call counter and
 * rethrows failures through ErrorWrap with its arguments appended; the message table and both
 * shared caches are built at class load.
 */
package unnamed;

final class OpcodeHandler {

	static Object cacheC;
	static int processCount;
	static Object cacheD;
	static int executeCount;

	// pops an array id and an index, pushes the array element or 0 when absent or out of range
	static final void executeStackOp(Object parserNode,int guard)
	{
		int[] ops=Tables.constants;
		try
		{
			executeCount++;
			((CounterHolder)((Descriptor)parserNode).counters).position-=112787682;
			int arrayId=((int[])((NodeData)parserNode).intValues)[2146386065*((CounterHolder)((Descriptor)parserNode).counters).position];
			if(guard>=-1)
				cacheC=null;
			// The index sits one slot above the array id.
			int index=((int[])((NodeData)parserNode).intValues)[1+((CounterHolder)((Descriptor)parserNode).counters).position*2146386065];
			int[] intstack=((int[])((NodeData)parserNode).intValues);
			// One step forward again: the result goes one below the slot the counter then points
			// to, so two pops yield one push.
			int stackSize=2146386065*(((CounterHolder)((Descriptor)parserNode).counters).position+=56393841)-1;
			Object value=ArrayStore.lookup((byte)ops[185],true,arrayId);
			int element=0;
			// An unknown array or an index that is negative or too large yields 0; e.g. index 5 on
			// a 5-long array gives 0.
			if(null!=value&&index>=0&&((int[])((Chain)value).data).length>index)
				element=((int[])((Chain)value).data)[index];
			intstack[stackSize]=element;

		}
		catch(RuntimeException e)

		{
			throw ErrorWrap.wrap(e, strings[3]+(null!=parserNode?strings[0]:strings[2])+(char)ops[3]+guard+(char)ops[4]);
		}
	}

	static final void executeCallOp(byte num,Object node)
	{
		try
		{

			processCount++;
			// A negative num returns before anything is popped.
			if(num<0)
				return;
			int id=((int[])((NodeData)node).intValues)[(((CounterHolder)((Descriptor)node).counters).position-=56393841)*2146386065];
			// Java uses only the low five bits of an int shift count, so this shift is by 16 and
			// the Arg entry is picked by id >> 16.
			ScriptInvoker.invoke(ComponentLookup.get(-127,id),node,-126,Arg.entries[id>>-1275448144]);
		}
		catch(RuntimeException e)
		{
			throw ErrorWrap.wrap(e,strings[1]+num+','+(null!=node?strings[0]:strings[2])+')');
		}
	}

	private final static String[] strings;

	static
	{
		strings=new String[]{xorDecodeChars(stringToChars(encodeString(""))),xorDecodeChars(stringToChars(encodeString(""))),xorDecodeChars(stringToChars(encodeString(""))),xorDecodeChars(stringToChars(encodeString("")))};
		cacheC=HandlerFactory.create(-109,666,new ByteBuffer2());
		cacheD=HandlerFactory.create(-90,172,new ByteBuffer2());
		ObjectFactory2.register(7,new ComponentHolder(),2146386065,3);
	}

	static String encodeString(String a)
	{
		String b="";
		char[] out=new char[a.length()];
		for(int i=out.length-1;i>=0;--i)
			out[i]=(char)(a.charAt(i)^(b.charAt(i%b.length())&0x3f));
		return new String(out);
	}

	private static char[] stringToChars(String str)
	{
		char[] out=str.toCharArray();
		if (out.length == 1)
			out[0]^=9;
		return out;
	}

	private static String xorDecodeChars(char[] str)
	{
		for(int i=0,v=str.length;v>i;i++){

		   char r;
		   int z;
		   switch (i%5)
		   {
		            case 0:	z=33;	break;
		            case 1:	z=76;	break;
		            case 2:	z=54;	break;
		            case 3:	z=98;	break;
		            default:z=9;	break;
		   }

		 r= ((char)(str[i]^z));
		 str[i]=r;

		}
		return new String(str).intern();
	}
}
