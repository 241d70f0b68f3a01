/*
 * Tracks four colour slots and one depth surface, and sets them on the device held by the
 * TextureFormats. Attach and detach calls update dirtyMask and the slot array. After flush sets
 * bound, every change reaches the device at once, while unbind clears slots 1 to 3 and depth on
 * the device. All attached surfaces must share the width and height taken from the first one
 * attached.
 */
package unnamed;

import jagdx.HResult;
import jagdx.IDirect3DDevice;

final class RenderTargetState extends OwnedResource
{
    /**
     * The same TextureFormats serves as the OwnedResource owner and as the source of the native
     * device used by every device call.
     */
    RenderTargetState(TextureFormats device)
    {
        super(device);
        this.renderTargets = new LifecycleTask[4];
        this.depthTarget = null;
        this.device = device;
    }

    /**
     * Attaches the depth surface, or detaches it when given null; it is tracked as bit 4 of
     * dirtyMask.
     */
    @Override
    final void attachDepth(Releasable attachment){
        LifecycleTask surface = (LifecycleTask) attachment;

        if (attachment == null) {
            this.dirtyMask &= ~(1 << 4);
            this.depthTarget = null;
            if (this.bound)
                this.setDepthStencil(0L);
            // Once nothing is attached, the recorded size resets to zero, so the next surface may
            // have any size.
            if (this.dirtyMask == 0) {
                this.sampleMode = 0;
                this.targetWidth = 0;
            }
            return;
        }
        // A surface joining existing attachments must match their size exactly. For example, a 512
        // by 256 colour target makes a 512 by 512 depth surface throw before dirtyMask or any slot
        // changes.
        if (this.dirtyMask != 0) {
            if (this.targetWidth != surface.width() || this.sampleMode != surface.height()) {
                throw new RuntimeException();
            }
        }
        else {
            // For the first attachment, its size becomes the size required of all later ones, and
            // releaseOwner() is called.
            this.sampleMode = surface.height();
            this.targetWidth = surface.width();
            this.releaseOwner();
        }
        this.dirtyMask |= 1 << 4;
        this.depthTarget = surface;
        if (this.bound)
            this.setDepthStencil(surface.getTimestamp());
    }

    @Override
    final void attachColor(final int index, final Triggerable set) {
        // Slot index maps to the same bit of dirtyMask, so valid indices are 0 to 3; any index
        // above 3 fails on the four-element array.
        final int n = 1 << index;
        final LifecycleTask surface = (LifecycleTask)set;
        if (set == null) {
            this.dirtyMask &= ~n;
            this.renderTargets[index] = null;
            // While bound, the change goes straight to the device, and 0 clears that slot.
            if (this.bound) {
                this.setRenderTarget(index, 0L);
            }
            if (this.dirtyMask == 0) {
                this.sampleMode = 0;
                this.targetWidth = 0;
            }
        }
        else {
            if (this.dirtyMask != 0) {
                if (this.targetWidth != surface.width() || this.sampleMode != surface.height()) {
                    throw new RuntimeException();
                }
            }
            else {
                this.sampleMode = surface.height();
                this.targetWidth = surface.width();
                this.releaseOwner();
            }
            this.dirtyMask |= n;
            this.renderTargets[index] = surface;
            if (this.bound) {
                this.setRenderTarget(index, surface.getTimestamp());
            }
        }
    }

    @Override
    final int getWidth()
    {
        return this.targetWidth;
    }

    @Override
    final boolean isComplete()
    {
        // Only colour slot 0 decides completeness; the other slots and depth are ignored.
        return (this.renderTargets[0] != null);
    }

    @Override
    final boolean unbind()
    {
        int index;
        LifecycleTask target;
        // The loop starts at 1, so colour slot 0 stays set on the device. The Java-side slots and
        // dirtyMask are kept, so a later flush puts everything back.
        for(index = 1; index < 4; ++index) {

            target = this.renderTargets[index];
            if(target != null)
                this.setRenderTarget(index, 0);
        }

        if(this.depthTarget != null)
            this.setDepthStencil(0);
        this.bound = false;
        return true;
    }

    @Override
    final int getHeight()
    {
        return this.sampleMode;
    }

    /**
     * Releases every held surface; within this class only finalize calls it.
     */
    private final void releaseTargets()
    {
        int index;
        if(this.depthTarget != null)
            this.depthTarget.release();
        for(index = 0; index < this.renderTargets.length; ++index) {

            if(this.renderTargets[index] != null)
                this.renderTargets[index].release();
        }

    }

    private final boolean setDepthStencil(long val)
    {
        return HResult.check((byte)-117, IDirect3DDevice.SetDepthStencilSurface(this.device.device, val));
    }

    private final boolean setRenderTarget(int index, long val)
    {
        return HResult.check((byte)-120, IDirect3DDevice.SetRenderTarget(this.device.device, index, val));
    }

    @Override
    protected final void finalize()
        throws Throwable
    {
        this.releaseTargets();
        super.finalize();
    }

    /**
     * Re-applies each attached colour slot in order, then depth, and only then marks bound so that
     * later attach calls go directly to the device.
     */
    @Override
    final boolean flush()
    {
        int index;
        LifecycleTask target;
        for(index = 0; index < 4; ++index) {

            target = this.renderTargets[index];
            if(target != null)
                this.setRenderTarget(index, target.getTimestamp());
        }

        if(this.depthTarget != null)
            this.setDepthStencil(this.depthTarget.getTimestamp());
        this.bound = true;
        return super.flush();
    }

    /**
     * Triggers depth first, then each colour surface; the slots and dirtyMask are left as they
     * are.
     */
    @Override
    final void delete()
    {
        if (this.depthTarget != null) {
            this.depthTarget.trigger();
        }
        for (int n2 = 0; n2 < this.renderTargets.length; ++n2) {
            if (this.renderTargets[n2] != null) {
                this.renderTargets[n2].trigger();
            }
        }
    }

    private LifecycleTask depthTarget;
    private TextureFormats device;
    /**
     * Width shared by every attachment; it is zero while dirtyMask is empty.
     */
    private int targetWidth;
    private boolean bound;
    private LifecycleTask[] renderTargets;
    /**
     * Holds the shared surface height, which getHeight returns.
     */
    private int sampleMode;
    /**
     * Bits 0 to 3 mark filled colour slots, and bit 4 marks the depth slot.
     */
    private int dirtyMask;
}
