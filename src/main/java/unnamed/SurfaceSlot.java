/*
 * Tracks which shader constants object is current and pushes its vertex and pixel shader handles
 * to the owning device. activate needs a successful trySetCurrent first; it applies the current
 * handles and marks the slot active. isCurrent holds while the owner's pendingFlush is this slot's
 * current object.
 */
package unnamed;

final class SurfaceSlot extends ProgramSlot {

   private boolean active;
   private TextureFormats owner;
   private D3dShaderConstants current;


   @Override
   final BaseEntry createEntry(Object source) {
      return new IndexedCursor(this, source);
   }

   @Override
   final RenderState3 createState(Window window, Object source) {
      return new D3dShaderConstants((TextureFormats)window, this, source);
   }

   SurfaceSlot(TextureFormats owner, ArchiveReader archive) {
      super(owner, archive);
      this.owner = owner;
      this.active = false;
   }

   @Override
   final boolean isCurrent() {
      try {
         return this.owner.pendingFlush == this.current;
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   @Override
   final void activate() {
      try {
         // Calling activate before any successful trySetCurrent throws SilentException.
         if(this.current == null) {
            throw new SilentException();
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      this.owner.setVertexShader(this.current.vertexShaderHandle);
      this.owner.setPixelShader(this.current.pixelShaderHandle);
      this.owner.pendingFlush = this.current;
      this.active = true;
   }

   /**
    * Returns true at once when state is already current, and returns false, changing nothing, when
    * state is not ready.
    */
   @Override
   final boolean trySetCurrent(RenderState3 state) {
      try {
         if(this.current == state) {
            return true;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if(!state.isReady()) {
            return false;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         this.current = (D3dShaderConstants)state;
         // The index is stored multiplied by 1739928281 and read back through -1343345303. A
         // reading of -1 throws IllegalArgumentException, with current already replaced.
         this.slotIndex = 1739928281 * this.indexOf(state);
         if(-1343345303 * this.slotIndex == -1) {
            throw new IllegalArgumentException();
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         // While the slot is inactive, only the choice is recorded, and the handles reach the
         // owner on the next activate.
         if(this.active) {
            this.owner.setVertexShader(this.current.vertexShaderHandle);
            this.owner.setPixelShader(this.current.pixelShaderHandle);
            this.owner.pendingFlush = this.current;
         }

         return true;
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   /**
    * Clears both shaders and pendingFlush, marks the slot inactive, and unbinds textures on stage
    * 1 and then stage 0, so stage 0 ends up selected.
    */
   @Override
   final void deactivate() {
      this.owner.setVertexShader(0L);
      this.owner.setPixelShader(0L);
      this.active = false;
      this.owner.pendingFlush = null;
      this.owner.setTextureStage(1);
      this.owner.bindTexture((Listener)null);
      this.owner.setTextureStage(0);
      this.owner.bindTexture((Listener)null);
   }
}
