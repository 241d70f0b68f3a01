/*
 * Manages a Direct3D render target for a canvas, holding a swap chain, its back buffer and a
 * depth-stencil surface as native handles. With ownsSwapChain set, it takes the device's swap
 * chain 0 and the device's depth surface. Otherwise it creates an additional windowed swap chain
 * and a depth surface sized to width and height. handleClose binds the back buffer and depth
 * surface on the device, unbind detaches the depth surface, and onFocusChange rebuilds everything
 * at a new size. The target registers with the device when built and calls releaseEntry whenever
 * its handles are released.
 */
package unnamed;

import jagdx.D3DPRESENT_PARAMETERS;
import jagdx.IDirect3DDevice;
import jagdx.IDirect3DSwapChain;
import jagdx.IUnknown;
import jagdx.dab;

import java.awt.Canvas;

final class SwapChainTarget extends WindowBinding implements ManagedResource {

   private D3DPRESENT_PARAMETERS presentParams;
   private long backBuffer;
   private int height;
   private TextureFormats device;
   private boolean ownsSwapChain = false;
   private long swapChain;
   private Canvas canvas;
   private int width;
   private long depthSurface;
   /**
    * Records that the surfaces should be bound, so initialize rebinds them after a rebuild.
    */
   private boolean bound = false;


   /**
    * Clears bound, detaches the depth surface, and returns whatever dab.a makes of that call's
    * result.
    */
   @Override
   final boolean unbind() {
      this.bound = false;
      return dab.a((byte) -124, IDirect3DDevice.SetDepthStencilSurface(this.device.device, 0L));
   }

   @Override
   public final boolean handleClose() {
      this.bound = true;
      int result;

      try {
         result = IDirect3DDevice.SetRenderTarget(this.device.device, 0, this.backBuffer);
         // ~result > -1 holds exactly when result is negative, the COM failure range; for -1,
         // ~(-1) is 0. bound is already true by now, so a later initialize retries the binding.
         if(-1 < ~result) {
            return false;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      try {
         result = IDirect3DDevice.SetDepthStencilSurface(this.device.device, this.depthSurface);
         if(result < 0) {
            return false;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      return super.handleClose();
   }

   @Override
   public final void initialize() {
      setup: {
         try {
            // Releasing first lets initialize run again on a live target without keeping the old
            // handles.
            this.release();
            this.presentParams = new D3DPRESENT_PARAMETERS(this.canvas);
            this.presentParams.Windowed = true;
            this.presentParams.BackBufferCount = 1;
            this.presentParams.BackBufferWidth = this.width;
            this.presentParams.BackBufferHeight = this.height;
            if(this.ownsSwapChain) {
               this.swapChain = IDirect3DDevice.GetSwapChain(this.device.device, 0);
               this.backBuffer = IDirect3DSwapChain.GetBackBuffer(this.swapChain, 0, 0);
               this.depthSurface = IDirect3DDevice.GetDepthStencilSurface(this.device.device);
               break setup;
            }
         } catch (RuntimeException e) {
            throw e;
         }

         try {
            // Fills presentParams for this adapter, device type and sample count. A false result
            // throws RuntimeException, with all three handles already released.
            if(!TextureFormats.findPresentConfig(this.device.adapterOrdinal, this.device.deviceType, this.device.direct3d, this.device.multiSampleCount, this.presentParams)) {
               throw new RuntimeException();
            }
         } catch (RuntimeException e) {
            throw e;
         }

         // Read only after findPresentConfig has filled presentParams, so the depth surface uses
         // the format that call chose.
         int depthFormat = this.presentParams.AutoDepthStencilFormat;
         this.swapChain = IDirect3DDevice.CreateAdditionalSwapChain(this.device.device, this.presentParams);
         this.backBuffer = IDirect3DSwapChain.GetBackBuffer(this.swapChain, 0, 0);
         this.depthSurface = IDirect3DDevice.CreateDepthStencilSurface(this.device.device, this.width, this.height, depthFormat, this.presentParams.MultiSampleType, this.presentParams.MultiSampleQuality, false);
      }

      try {
         if(this.bound) {
            this.handleClose();
         }

      } catch (RuntimeException e) {
         throw e;
      }
   }

   @Override
   final void onFocusChange(int width, int height) {
      try {
         this.release();
         this.width = width;
         this.height = height;
         // Handles are released first, and in this mode the device itself is recovered before
         // initialize fetches its swap chain again.
         if(this.ownsSwapChain) {
            this.device.recoverDevice();
         }
      } catch (RuntimeException e) {
         throw e;
      }

      this.initialize();
      super.onFocusChange(width, height);
   }

   @Override
   final int present(int x, int y) {
      // x and y are ignored; present and flip make the same Present call and return its result.
      return IDirect3DSwapChain.Present(this.swapChain, 0);
   }

   @Override
   protected final void finalize() throws Throwable {
      // Frees any handles still held, using the same zero checks as release, before the superclass
      // finalizer runs.
      this.releaseNative();
      super.finalize();
   }

   @Override
   public final void release() {
      try {
         if(this.backBuffer != 0L) {
            IUnknown.Release(this.backBuffer);
            this.backBuffer = 0L;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      try {
         if(this.depthSurface != 0L) {
            IUnknown.Release(this.depthSurface);
            this.depthSurface = 0L;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      try {
         if(this.swapChain != 0L) {
            IUnknown.Release(this.swapChain);
            this.swapChain = 0L;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      // The counterpart of addEntry in the constructor; it runs even when no handle was held.
      this.device.releaseEntry(this);
   }

   @Override
   final int flip() {
      return IDirect3DSwapChain.Present(this.swapChain, 0);
   }

   @Override
   final int getHeight() {
      return this.height;
   }

   SwapChainTarget(TextureFormats device, Canvas canvas, int width, int height, boolean ownsSwapChain) {
      super(device);
      this.canvas = canvas;
      this.device = device;
      this.width = width;
      this.height = height;
      this.ownsSwapChain = ownsSwapChain;
      // initialize runs before registration, so the handles exist by the time the device has this
      // target as an entry.
      this.initialize();
      this.device.addEntry(this);
   }

   private final void releaseNative() {
      try {
         if(this.backBuffer != 0L) {
            IUnknown.Release(this.backBuffer);
            this.backBuffer = 0L;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      try {
         if(this.depthSurface != 0L) {
            IUnknown.Release(this.depthSurface);
            this.depthSurface = 0L;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      try {
         if(this.swapChain != 0L) {
            IUnknown.Release(this.swapChain);
            this.swapChain = 0L;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      this.device.releaseEntry(this);
   }

   @Override
   final int getWidth() {
      return this.width;
   }
}
