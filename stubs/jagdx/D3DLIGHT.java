// Stand-in for jagdx.D3DLIGHT of the jagdx binding (which can't be had here): a D3DLIGHT9 structure made and filled
// through its handle.
package jagdx;

/**
 * Each setter writes the Java light object found by its handle; a destroyed or unknown handle
 * makes a setter throw NullPointerException.
 */
public final class D3DLIGHT {
	private D3DLIGHT() {
	}

	private static Handles.Light light(long light) {
		return (Handles.Light) Handles.get(light);
	}

	public static long Create() {
		return Handles.add(new Handles.Light());
	}

	public static void Destroy(long light) {
		Handles.remove(light);
	}

	public static void SetType(long light, int type) {
		light(light).type = type;
	}

	public static void SetDiffuse(long light, float r, float g, float b, float a) {
		float[] diffuse = light(light).diffuse;
		diffuse[0] = r;
		diffuse[1] = g;
		diffuse[2] = b;
		diffuse[3] = a;
	}

	public static void SetAmbient(long light, float r, float g, float b, float a) {
		float[] ambient = light(light).ambient;
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
		ambient[3] = a;
	}

	public static void SetPosition(long light, float x, float y, float z) {
		float[] position = light(light).position;
		position[0] = x;
		position[1] = y;
		position[2] = z;
	}

	public static void SetDirection(long light, float x, float y, float z) {
		float[] direction = light(light).direction;
		direction[0] = x;
		direction[1] = y;
		direction[2] = z;
	}

	public static void SetAttenuation(long light, float constant, float linear, float quadratic) {
		float[] attenuation = light(light).attenuation;
		attenuation[0] = constant;
		attenuation[1] = linear;
		attenuation[2] = quadratic;
	}

	public static void SetRange(long light, float range) {
		light(light).range = range;
	}
}
