package unnamed;

/**
 * A mutable quaternion with a shared object pool
 */
final class Quaternion
{
    float z;
    private static Quaternion[] pool = new Quaternion[0];
    private static int poolCapacity;
    private static int poolSize;
    float y;
    float x;
    float w;

    static {
        new Quaternion();
    }

    final void rotateEuler(float longitudeDeg, float latitudeDeg, float rotationDeg)
    {
        setAxisAngle(0, 1, 0, (float) Math.toRadians(longitudeDeg));
        Quaternion qT = obtain();
        qT.setAxisAngle(1, 0, 0, (float) Math.toRadians(latitudeDeg));
        multiply(qT);
        qT.setAxisAngle(0, 0, 1, (float) Math.toRadians(rotationDeg));
        multiply(qT);
        qT.release();
    }

    private static final Quaternion obtainCopy(Quaternion other)
    {
        synchronized (pool) {
            if (poolSize == 0)
                return new Quaternion(other);
            pool[--poolSize].set(other);
            return pool[poolSize];
        }
    }

    final void release()
    {
        synchronized (pool) {
            if (poolSize < poolCapacity - 1)
                pool[poolSize++] = this;
        }
    }

    private final void setComponents(float z, float y, float x, float w)
    {
        this.z = z;
        this.y = y;
        this.x = x;
        this.w = w;
    }

    static final Quaternion obtainFromComponents(float z, float y, float x, float w)
    {
        synchronized (pool) {
            if (poolSize == 0)
                return new Quaternion(z, y, x, w);
            pool[--poolSize].setComponents(z, y, x, w);
            return pool[poolSize];
        }
    }

    /**
     * Makes this quaternion the same as the input quaternion
     *
     * @param q The quaternion to copy from
     */
    final void set(Quaternion q)
    {
        z = q.z;
        y = q.y;
        x = q.x;
        w = q.w;
    }

    private final void setIdentity()
    {
        z = y = x = 0;
        w = 1;
    }

    /**
     * Takes an identity quaternion from the pool, or creates one if the pool is empty
     */
    static final Quaternion obtain()
    {
        synchronized (pool) {
            if (poolSize == 0)
                return new Quaternion();
            pool[--poolSize].setIdentity();
            return pool[poolSize];
        }
    }

    /**
     * Makes this quaternion be equivalent to the given axis and rotation in radians
     *
     * @param u The x component of the normalized axis vector
     * @param v The y component of the normalized axis vector
     * @param n The z component of the normalized axis vector
     * @param s The angle of the rotation in radians
     */
    final void setAxisAngle(float u, float v, float n, float s)
    {
        float sin = (float) Math.sin(0.5f * s);
        float cos = (float) Math.cos(0.5f * s);
        z = u * sin;
        y = v * sin;
        x = n * sin;
        w = cos;
    }

    /**
     * Combines this quaternion with the given one, storing the result in this quaternion
     *
     * @param b The other operand
     */
    final void multiply(Quaternion b)
    {
        setComponents(
                b.w * z + (b.z * w) + (b.y * x) - (b.x * y)
                ,
                b.w * y - (b.z * x) + (b.y * w) + (b.x * z)
                ,
                b.w * x + (b.z * y) - (b.y * z) + (b.x * w)
                ,
                b.w * w - (b.z * z) - (b.y * y) - (b.x * x)
        );
    }

    /**
     * Gets a quaternion that is the product of the input quaternions
     *
     * @param a The first quaternion to multiply
     * @param b The second quaternion to multiply
     * @return The result quaternion
     */
    static final Quaternion multiplied(Quaternion a, Quaternion b)
    {
        Quaternion result = obtainCopy(a);
        result.multiply(b);
        return result;
    }

    /**
     * Creates a new quaternion with the identity values (0,0,0,1)
     */
    public Quaternion()
    {
        setIdentity();
    }

    /**
     * Creates a new quaternion with the given values
     *
     * @param z The first component
     * @param y The second component
     * @param x The third component
     * @param w The real component
     */
    private Quaternion(float z, float y, float x, float w)
    {
        setComponents(z, y, x, w);
    }

    /**
     * Copy-constructs a new quaternion with the values of the given quaternion
     *
     * @param p The quaternion to copy from
     */
    private Quaternion(Quaternion p)
    {
        set(p);
    }

    @Override
    public final String toString()
    {
        return z + "," + y + "," + x + "," + w;
    }

    final void conjugate()
    {
        z = -z;
        y = -y;
        x = -x;
    }

    /**
     * Gets a quaternion that is the conjugate of the input quaternion
     *
     * @param q The quaternion to copy from
     */
    static final Quaternion obtainConjugate(Quaternion q)
    {
        Quaternion result = obtainCopy(q);
        result.conjugate();
        return result;
    }

    /**
     * Initializes the quaternion pool to the given size
     *
     * @param poolSize pool size to create
     */
    static final void initPool(int poolSize)
    {
        Quaternion.poolCapacity = poolSize;
        Quaternion.pool = new Quaternion[poolSize];
        Quaternion.poolSize = 0;
    }
}
