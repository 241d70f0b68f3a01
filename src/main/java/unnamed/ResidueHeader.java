/*
 * Reads fixed fields from VorbisDecoder's bit stream; every read, including discarded values,
 * advances the stream, so none may be dropped or reordered.
 */
package unnamed;

final class ResidueHeader
{
	    int extraBits;
	    int count;
	    int[] lengths;
	    int[] multipliers;

	    ResidueHeader() {
	        final int type = VorbisDecoder.readBits(16);
	        
	        // A set flag bit then four bits plus one gives 1 to 16, e.g. bits 0011 give 4; a clear
	        // flag gives 1.
	        this.count = ((VorbisDecoder.readBit() != 0) ? (VorbisDecoder.readBits(4) + 1) : 1);
	        		  
	        final int n = (VorbisDecoder.readBit() != 0) ? VorbisDecoder.readBits(8) : 0;
	        
	        VorbisDecoder.readBits(2);
	        
	        if (this.count > 1) {
	            this.extraBits = VorbisDecoder.readBits(4);
	        }
	        
	        this.lengths = new int[this.count];
	        this.multipliers = new int[this.count];
	        
	        for (int i = 0; i < this.count; ++i) {
	            VorbisDecoder.readBits(8);
	            
	            this.lengths[i] = VorbisDecoder.readBits(8);
	            
	            this.multipliers[i] = VorbisDecoder.readBits(8);
	        }
	    }
}
