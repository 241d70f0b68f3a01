/*
 * Holds a table of render strategies indexed by mode number and routes readiness checks, source
 * binding and sizing to the active one. The active mode keeps the enabled flag in its top bit, and
 * every lookup masks that bit off with 0x7fffffff.
 */
package unnamed;

final class ModeDispatcher
{
    private int activeMode = 0;
    private RenderContext host;
    private RenderStateBase[] strategies;
    private AnimatedTerrain cache;
    ClipPlanePass defaultStrategy;
    private int startX = 0;
    private int startY = 0;

    final boolean isReady(int index)
    {
        return this.strategies[index].isReady();
    }

    final boolean dispatch(RenderState2 source, int value)
    {
        if (this.activeMode == 0)
        {
            return false;
        }

        this.strategies[this.activeMode & 0x7fffffff].bindSource(source, value);
        return true;
    }

    ModeDispatcher(RenderContext context)
    {
        this.host = context;
        this.cache = new AnimatedTerrain(context);
        // Slots 0 and 10 to 15 stay null, so only modes 1 to 9 can be looked up.
        this.strategies = new RenderStateBase[16];
        this.strategies[1] = new CubeMapPass(context);
        this.strategies[2] = new RenderEffect(context, this.cache);
        this.strategies[4] = new StandardPass(context, this.cache);
        this.strategies[5] = new SecondaryPass(context, this.cache);
        this.strategies[6] = new ActiveComponent(context);
        this.strategies[7] = new BumpEnvironment(context);
        this.strategies[3] = this.defaultStrategy = new ClipPlanePass(context);
        this.strategies[8] = new PostProcessShader(context, this.cache);
        this.strategies[9] = new LightingShader(context, this.cache);

        // The fallbacks run in this order, so when neither 8 nor 9 is ready, slot 9 ends up
        // sharing slot 4's strategy.
        if (!this.strategies[8].isReady())
        {
            this.strategies[8] = this.strategies[4];
        }

        if (!this.strategies[9].isReady())
        {
            this.strategies[9] = this.strategies[8];
        }
    }

    final void setMode(int mode, int x, int y, boolean enabled, boolean allowAdvanced)
    {
        // Modes 4, 8 and 9 fall back to mode 2 when advanced rendering is unavailable
        if (!(allowAdvanced & this.host.isAdvanced()) && (mode == 4 || mode == 8 || mode == 9))
        {
            if (mode == 4)
            {
                // Downgrading mode 4 copies x into y, so mode 2 is sized (x, x).
                y = x;
            }

            mode = 2;
        }

        if (mode != 0 && enabled)
        {
            // An enabled mode 2 becomes 0x80000002, so the same mode with a different enabled flag
            // counts as a change and resets the old strategy.
            mode |= -2147483648;
        }

        if (this.activeMode != mode)
        {
            if (this.activeMode != 0)
            {
                this.strategies[this.activeMode & 0x7fffffff].reset();
            }

            if (mode != 0)
            {
                this.strategies[mode & 0x7fffffff].setEnabled(enabled);
                this.strategies[mode & 0x7fffffff].setLocked(enabled);
                this.strategies[mode & 0x7fffffff].setSize(x, y);
            }

            this.activeMode = mode;
            this.startX = x;
            this.startY = y;
        }
        else if (this.activeMode != 0)
        {
            // When the mode is unchanged, only the lock is updated, and the size is sent again
            // only when x or y differs from the stored start values.
            this.strategies[this.activeMode & 0x7fffffff].setLocked(enabled);

            if (this.startX != x || this.startY != y)
            {
                this.strategies[this.activeMode & 0x7fffffff].setSize(x, y);
                this.startX = x;
                this.startY = y;
            }
        }
    }
}
