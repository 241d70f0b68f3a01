/*
 * Wraps a GLSL program made from a vertex and a fragment source, and caches uniform values so that
 * repeated sets skip the GL call. The constructor builds each source from declaration lines taken
 * from the shader description, followed by text loaded through the GlContext. isReady compiles and
 * links lazily. It then finds this program's index in the ShaderProgramManager, reads every
 * entry's location for that index, and sizes the per-location caches. The cached setters need a
 * successful isReady first, because their cache arrays are null until then. release, which
 * finalize also calls, frees the GL objects through the context.
 */
package unnamed;

import jaggl.OpenGL;

final class ShaderProgram2 extends RenderState3 {

	/**
	 * The Y, Z, X and W arrays hold the last components sent, indexed by uniform location and
	 * sized in isReady; setters compare against them before calling glUniform.
	 */
	private float[] uniformCacheY;

	private float[] uniformCacheZ;

	private String	vertexSource;
	private String	fragmentSource;
	int				programId;
	private int		vertexShaderId	= 0;
	private int		fragmentShaderId= 0;
	private boolean	linked;
	private float[]	uniformCacheX;
	private float[]	uniformCacheW;
	/**
	 * Last texture unit assigned per sampler location, starting at -1 so the first drawIndexed
	 * always issues glUniform1i.
	 */
	private int[]	textureUnitCache;
	private GlContext glContext;
	private ShaderProgramManager	variables;
	/**
	 * Static scratch space shared by every instance; the copyTo* calls fill it just before each
	 * upload.
	 */
	private static float[]	matrixBuffer			= new float[16];
	/**
	 * Receives compile and link status queries.
	 */
	private static int[]	statusBuffer			= new int[2];
	private int[]			uniformLocations		= new int[13];

	/**
	 * Prepended to every declaration line the constructor builds.
	 */
	private static final String LINE_PREFIX = xorDecode(toXorChars(""));

	/**
	 * XORs each char with one of five fixed keys chosen by index mod 5, in place, then interns the
	 * result.
	 */
	private static String xorDecode(char[] chars) {
		for (int i = 0, encKey; i < chars.length; i++) {
			switch (i % 5) {
			case 0:
				encKey = 0x1e;
				break;
			case 1:
				encKey = 0x4a;
				break;
			case 2:
				encKey = 0x76;
				break;
			case 3:
				encKey = 0x70;
				break;
			default:
				encKey = 0x79;
				break;
			}
			chars[i] ^= encKey;
			
		}
		return new String(chars).intern();
	}

	@Override
	final void bindTriangle(int location, float x, float y, float z) {
		OpenGL.glUniform3f(location, x, y, z);
	}
	
	@Override
	final void bindQuad(int location, Matrix b) {
		// Copies the matrix as 4x2 into the shared buffer and uploads it as four vec2 values.
		OpenGL.glUniform2fv(location, 4, b.copyTo4x2(matrixBuffer), 0);

	}
	
	@Override
	final void bindArray(int location, float[] b, int c) {
		OpenGL.glUniform4fv(location, c, b, 0);
	}
	
	@Override
	final void bindIndexed(int location, int textureUnit, Listener texture) {
		// The unit is activated and the texture bound through the context before the sampler is
		// pointed at that unit.
		glContext.setActiveTextureUnit(textureUnit);
		glContext.bindTexture(texture);
		OpenGL.glUniform1i(location, textureUnit);
	}
	
	@Override
	final void drawTriangle(BaseEntry uniform, float x, float y, float z) {
		// A location of -1 means the uniform is absent from this program, so the call does
		// nothing.
		int location = ((UniformLocationCache) uniform).getCurrentLocation();
		if (location == -1)
			return;
		// Skips the upload when all three components equal the last values sent; for example, two
		// calls with (1, 2, 3) produce one glUniform3f.
		if (uniformCacheX[location] == x && uniformCacheY[location] == y && uniformCacheZ[location] == z)
			return;
		uniformCacheX[location] = x;
		uniformCacheY[location] = y;
		uniformCacheZ[location] = z;
		Object kind = uniform.getKind();
		if (kind == SeedTable.seedSlot50) {
			OpenGL.glUniform3f(location, x, y, z);
		} else {
			throw new StateException(uniform, "");
		}
	}
	
	@Override
	final void setFloat(BaseEntry uniform, float a) {
		int location = ((UniformLocationCache) uniform).getCurrentLocation();
		if (location == -1)
			return;
		if (uniformCacheX[location] == a)
			return;
		uniformCacheX[location] = a;
		Object kind = uniform.getKind();
		// Two distinct kinds accept a single float; any other kind throws.
		if (kind == SeedTable.seedSlot124 || kind == SeedTable.seedSlot26) {
			OpenGL.glUniform1f(location, a);
		} else {
			throw new StateException(uniform, "");
		}
	}
	
	@Override
	final void drawPoint(BaseEntry uniform, float x, float y) {
		int location = ((UniformLocationCache) uniform).getCurrentLocation();
		if (location == -1)
			return;
		if (uniformCacheX[location] == x && uniformCacheY[location] == y)
			return;
		uniformCacheX[location] = x;
		uniformCacheY[location] = y;
		Object kind = uniform.getKind();
		if (kind == SeedTable.seedSlot68) {
			OpenGL.glUniform2f(location, x, y);
		} else {
			throw new StateException(uniform, "");
		}
	}
	
	@Override
	final void drawRect(BaseEntry uniform, float x, float y, float z, float w) {
		int location = ((UniformLocationCache) uniform).getCurrentLocation();
		if (location == -1)
			return;
		if (uniformCacheX[location] == x && uniformCacheY[location] == y && uniformCacheZ[location] == z && uniformCacheW[location] == w)
			return;
		uniformCacheX[location] = x;
		uniformCacheY[location] = y;
		uniformCacheZ[location] = z;
		uniformCacheW[location] = w;
		Object kind = uniform.getKind();
		if (kind == SeedTable.seedSlot59) {
			OpenGL.glUniform4f(location, x, y, z, w);
		} else {
			throw new StateException(uniform, "");
		}
	}
	
	@Override
	final void setViewport(int location, float x, float y, float z, float w) {
		OpenGL.glUniform4f(location, x, y, z, w);
	}
	
	@Override
	protected final void finalize() throws Throwable {
		// Frees the GL objects when the wrapper is collected, in case release was never called.
		super.finalize();

		release();
	}
	
	@Override
	final void setFloatArray(BaseEntry uniform, float[] array, int arrayLength) {
		int location = ((UniformLocationCache) uniform).getCurrentLocation();
		if (location == -1)
			return;
		// Not cached: arrayLength vec4 elements are uploaded from the start of the array on every
		// call.
		OpenGL.glUniform4fv(location, arrayLength, array, 0);
	}
	
	@Override
	final void fillQuadBlock(BaseEntry uniform, Matrix b) {
		int location = ((UniformLocationCache) uniform).getCurrentLocation();
		if (location == -1)
			return;
		// The 4x4 matrix goes up as four vec4 values through the shared buffer.
		OpenGL.glUniform4fv(location, 4, b.copyTo4x4(matrixBuffer), 0);
	}
	
	@Override
	final void fillQuad(BaseEntry uniform, Matrix b) {
		int location = ((UniformLocationCache) uniform).getCurrentLocation();
		if (location == -1)
			return;
		OpenGL.glUniform2fv(location, 4, b.copyTo4x2(matrixBuffer), 0);
	}
	
	@Override
	final void releaseQuad(int location, Matrix b) {
		// The 3x3 matrix goes up as three vec3 values.
		OpenGL.glUniform3fv(location, 3, b.copyTo3x3(matrixBuffer), 0);
	}
	
	@Override
	final void drawIndexed(BaseEntry uniform, int textureUnit, Listener texture) {
		int location = ((UniformLocationCache) uniform).getCurrentLocation();
		if (location == -1)
			return;
		// A null texture falls back to the context's default texture.
		if (texture == null)
			texture = glContext.defaultTexture;
		// Units tracked by the context go through its bookkeeping. Higher units bind directly with
		// GL and need a Texture2 to read target and id.
		if (textureUnit < glContext.textureUnitCount) {
			glContext.setActiveTextureUnit(textureUnit);
			glContext.bindTexture(texture);
		} else {
			// 33984 = GL_TEXTURE0
			OpenGL.glActiveTexture(33984 + textureUnit);
			OpenGL.glBindTexture(((Texture2) texture).target, ((Texture2) texture).id);
		}

		// glUniform1i is sent only when the unit differs from the last one cached for this
		// location.
		if (textureUnitCache[location] != textureUnit) {
			textureUnitCache[location] = textureUnit;
			OpenGL.glUniform1i(location, textureUnit);
		}
	}
	
	@Override
	final void unbindQuad(int location, Matrix b) {
		OpenGL.glUniform4fv(location, 4, b.copyTo4x4(matrixBuffer), 0);
	}
	
	final void release() {
		// programId 0 means the program was never linked or has already been released, so repeated
		// calls do nothing.
		if (programId == 0)
			return;
		glContext.releaseProgram(programId);
		if (vertexShaderId != 0)
			glContext.releaseShader((long) vertexShaderId);
		if (fragmentShaderId != 0)
			glContext.releaseShader((long) fragmentShaderId);
		programId = 0;
		vertexShaderId = 0;
		fragmentShaderId = 0;
	}

	/**
	 * head names the vertex source and anchor the fragment source; either may be null, and that
	 * stage then gets no source. Each declaration entry becomes a line of prefix, head, a space,
	 * anchor and newline, placed before the loaded text.
	 */
	private ShaderProgram2(GlContext glContext, Object shader) {
		tag = (String) ((CacheFactory) shader).owner;
		StringBuilder sb = new StringBuilder();
		if (((ByteBuffer2) shader).head != null) {
			name = (String) ((ByteBuffer2) shader).head;
			if (((Attribute) shader).entries != null) {
				Object[] attributes = (Object[]) ((Attribute) shader).entries;
				for (int i = 0; i < attributes.length; i++) {
					Object attr = attributes[i];
					sb.append(LINE_PREFIX + (String) ((ByteBuffer2) attr).head + " " + (String) ((ComponentHolder) attr).anchor + '\n');
				}
			}
			sb.append(new String(glContext.loadShaderSource(name)));
			this.vertexSource = sb.toString();
		}
		if (((ComponentHolder) shader).anchor != null) {
			label = (String) ((ComponentHolder) shader).anchor;
			// The builder is reused, so the vertex text must be cleared first.
			sb.setLength(0);
			if (((Chain) shader).elements != null) {
				Object[] var = (Object[]) ((Chain) shader).elements;
				for (int i = 0; i < var.length; i++) {
					Object attr = var[i];
					sb.append(LINE_PREFIX + (String) ((ByteBuffer2) attr).head + " " + (String) ((ComponentHolder) attr).anchor + '\n');
				}
			}
			sb.append(new String(glContext.loadShaderSource(label)));
			this.fragmentSource = sb.toString();
		}
		// Every slot starts at -1.
		ArrayUtil.fillInts(this.uniformLocations, 0, this.uniformLocations.length, -1);
	}

	/**
	 * The private constructor runs first, and only afterwards are the manager and context stored
	 * in fields.
	 */
	ShaderProgram2(GlContext glContext, ShaderProgramManager variables, Object shader) {
		this(glContext, shader);
		this.variables = variables;
		this.glContext = glContext;
	}

	/**
	 * Returns 0 for a null source or a failed compile; a shader that fails to compile is deleted
	 * before returning.
	 */
	private final int compileShader(int type, String source, String name) {
		if (source == null)
			return 0;
		int shader = OpenGL.glCreateShader(type);
		OpenGL.glShaderSource(shader, source);
		OpenGL.glCompileShader(shader);
		// 35713 = GL_COMPILE_STATUS
		OpenGL.glGetShaderiv(shader, 35713, statusBuffer, 0);
		if (statusBuffer[0] == 0) {
			OpenGL.glDeleteShader(shader);
			shader = 0;
		}
		return shader;
	}

	@Override
	final boolean isReady() {
		if (linked) {
			return true;
		}
		// Clears the context's record of the bound program, since this method may call
		// glUseProgram itself.
		glContext.currentProgram = null;
		allocateVertexShader();
		allocateFragmentShader();
		// Both stages are required, so any shader that did compile is deleted.
		if (vertexShaderId == 0 || fragmentShaderId == 0) {
			if (vertexShaderId != 0) {
				OpenGL.glDeleteShader(vertexShaderId);
			}
			if (fragmentShaderId != 0) {
				OpenGL.glDeleteShader(fragmentShaderId);
			}
			return false;
		}
		programId = OpenGL.glCreateProgram();
		if (vertexShaderId != 0) {
			OpenGL.glAttachShader(programId, vertexShaderId);
		}
		if (fragmentShaderId != 0) {
			OpenGL.glAttachShader(programId, fragmentShaderId);
		}
		OpenGL.glLinkProgram(programId);
		// 35714 = GL_LINK_STATUS
		OpenGL.glGetProgramiv(programId, 35714, statusBuffer, 0);
		// On a link failure, both shaders and the program are destroyed and all ids reset to 0.
		if (statusBuffer[0] == 0) {
			if (vertexShaderId != 0) {
				OpenGL.glDetachShader(programId, vertexShaderId);
				OpenGL.glDeleteShader(vertexShaderId);
			}
			if (fragmentShaderId != 0) {
				OpenGL.glDetachShader(programId, fragmentShaderId);
				OpenGL.glDeleteShader(fragmentShaderId);
			}
			OpenGL.glDeleteProgram(programId);
			programId = 0;
			vertexShaderId = 0;
			fragmentShaderId = 0;
			return false;
		} else {
			OpenGL.glUseProgram(programId);
			int shaderIndex = -1;
			// This program's position in the manager selects which column of each entry's
			// locations array applies.
			for (int i = 0; i < variables.slotCount(); i++) {
				if (variables.getSlot(i) == this) {
					shaderIndex = i;
					break;
				}
			}
			// A program the manager does not list gets no caches and is reported as not ready.
			if (shaderIndex == -1)
				return false;
			int maxUniformLocation = 0;
			int maxTextureUnitId = 0;
			for (int i = 0; i < variables.primaryCount(); i++) {
				BaseEntry entry = variables.primaryAt(i);
				if (entry == null)
					continue;
				// Called before locations[shaderIndex] is read.
				entry.accepts(shaderIndex);
				Object type = entry.getKind();
				int location = ((UniformLocationCache) entry).locations[shaderIndex];
				// The five scalar and vector kinds size the float caches; every other kind counts
				// as a sampler and sizes textureUnitCache.
				if (type == SeedTable.seedSlot124 || type == SeedTable.seedSlot26 || type == SeedTable.seedSlot68 || type == SeedTable.seedSlot50 || type == SeedTable.seedSlot59) {
					maxUniformLocation = Math.max(location, maxUniformLocation);
				} else {
					maxTextureUnitId = Math.max(location, maxTextureUnitId);
				}
			}
			for (int i = 0; i < variables.secondaryCount(); i++) {
				BaseEntry entry = variables.secondaryAt(i);
				if (entry == null)
					continue;
				entry.accepts(shaderIndex);
				Object type = entry.getKind();
				int location = ((UniformLocationCache) entry).locations[shaderIndex];
				if (type == SeedTable.seedSlot124 || type == SeedTable.seedSlot26 || type == SeedTable.seedSlot68 || type == SeedTable.seedSlot50 || type == SeedTable.seedSlot59) {
					maxUniformLocation = Math.max(location, maxUniformLocation);
				} else {
					maxTextureUnitId = Math.max(location, maxTextureUnitId);
				}
			}
			// Sized by the highest location plus one: float uniforms at 3 and 7 give arrays of
			// length 8. Locations of -1 add nothing, since the maxima start at 0.
			this.uniformCacheX = new float[maxUniformLocation + 1];
			this.uniformCacheY = new float[maxUniformLocation + 1];
			this.uniformCacheZ = new float[maxUniformLocation + 1];
			this.uniformCacheW = new float[maxUniformLocation + 1];
			this.textureUnitCache = new int[maxTextureUnitId + 1];
			for (int i = 0; i < this.textureUnitCache.length; i++) {
				this.textureUnitCache[i] = -1;
			}
			// Sources are dropped once linking succeeds, because they are no longer needed.
			this.vertexSource = null;
			this.fragmentSource = null;
			linked = true;
			return true;
		}
	}

	private void allocateFragmentShader() {
		// 35632 = GL_FRAGMENT_SHADER
		fragmentShaderId = compileShader(35632, fragmentSource, label);
	}

	private void allocateVertexShader() {
		// 35633 = GL_VERTEX_SHADER
		vertexShaderId = compileShader(35633, vertexSource, name);
	}

	private static char[] toXorChars(String raw) {
		// Only a one-character input is XORed with 0x79 here, before xorDecode applies its own
		// per-index key.
		char[] chars = raw.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x79;
		return chars;
	}

}
