package unnamed;

/**
 * Fills horizontal spans of packed 0xAARRGGBB ints into a screen array, optionally tested against
 * a float depth buffer indexed exactly like the screen.
 */
final class TriangleRasterizer
{
  private Object context;
  /**
   * Only read when alpha is non-zero; with alpha 0 every mode writes opaque pixels, additive or
   * not.
   */
  boolean additive;
  private float[] depthBuffer;
  /**
   * Exclusive right bound, applied only when clipEnabled is set.
   */
  int clipWidth;
  /**
   * Weight of the existing screen pixel out of 256 in the blending modes; 0 selects the opaque
   * branches.
   */
  int alpha;
  boolean clipEnabled;
  /**
   * When true the colour is sampled once per four pixels; when false, once per pixel.
   */
  boolean dirty;
  /**
   * When true the depth buffer is never touched, and d and dd are ignored.
   */
  private boolean ascending;

  // Fills one horizontal span with interpolated colour; d/dd are the depth and its step per pixel,
  // R/G/B and dR/dG/dB the colour channels and their steps per pixel.
  private final void drawSpan3( int[] screen, int address, int buffer, int patternBase, int left, int right, float d, float dd, float R, float dR, float G, float dG, float B, float dB )
  {
    // Clamps the span to [0, clipWidth); left is inclusive, right exclusive. Without clipping the
    // caller must keep address + left .. address + right - 1 inside both arrays, since every write
    // indexes them directly.
    if ( clipEnabled )
    {
      if ( right > clipWidth )
        right = clipWidth;
      if ( left < 0 )
        left = 0;
    }
    // Empty or inverted spans leave here. This guard lets the per-pixel do/while loops below run
    // their first pass unconditionally: they always draw at least one pixel.
    if ( left >= right )
      return;

    // simple mode: the depth buffer is not consulted
    if ( ascending )
    {
      int scr = address + left;
      // R, G and B are values at column 0 of the row, so they are advanced to left. Each channel
      // sits at its own bit position: W holds red times 0x10000, P green times 0x100, L blue as
      // is, so (int)W & 0xFF0000 yields the red byte in place. Example: red 0x80 is W = 8388608.
      float W = R + dR * (left),
            P = G + dG * (left),
            L = B + dB * (left);

      // four pixels per colour step
      if ( dirty )
      {
        // number of four-pixel blocks; the short remainder is drawn afterwards
        int range = (right - left) >> 2;

        // opaque
        if ( alpha == 0 )
        {
          // The colour steps four pixels at a time because it is sampled once per block; in the
          // depth-tested paths depth still steps every pixel.
          float dRR = 4f * (dR);
          float dPP = 4f * (dG);
          float dLL = 4f * (dB);

          if ( range > 0 )
          {
            do
            {
              int c = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
              W += dRR;
              P += dPP;
              L += dLL;

              screen[ scr++ ] = c;
              screen[ scr++ ] = c;
              screen[ scr++ ] = c;
              screen[ scr++ ] = c;
            }
            while ( --range > 0 );
          }

          // The 0 to 3 leftover pixels share one colour, the value W/P/L reached after the last
          // block. Example: a 10-pixel span gives two blocks and a remainder of 2.
          range = (right - left) & 3;
          if ( range > 0 )
          {
            int c = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);

            do
            {
              screen[ scr++ ] =  c;
            }
            while ( --range > 0 );
          }
        }
        else if ( !additive )
        {
          int pp = alpha;
          // The two weights sum to 256, so a blended channel never exceeds 0xFF and never carries
          // into its neighbour. Example: alpha 64, span red 0x80 over screen red 0x40 gives
          // 0x80*192>>8 + 0x40*64>>8 = 0x60 + 0x10 = 0x70.
          int qq = 256 - alpha;
          // pp weights the screen pixel, qq the span colour

          float dRR = 4f * (dR);
          float dPP = 4f * (dG);
          float dLL = 4f * (dB);

          if ( range > 0 )
          {
            // colour of pixel
            int c;
            do
            {
              c = (0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF));
              W += dRR;
              P += dPP;
              L += dLL;

              // red and blue of the span colour, scaled
              int src = (c & 0xFF00FF)*qq >> 8 & 0xFF00FF,
                // green of the span colour, scaled
                        srcA = (c & 0xFF00)*qq >> 8 & 0xFF00;
              // Masking with 0xFF00FF scales red and blue in one multiply: each product stays
              // within its own 16-bit lane, so after >> 8 and the mask, blue never reaches red.
              screen [ scr ] = (src + ((screen[ scr ] & 0xFF00FF) *pp>> 8 & 0xFF00FF) + (srcA + ((screen[ scr ] & 0xFF00) *pp>> 8 & 0xFF00)));
              ++scr;
              screen [ scr ] = (src + ((screen[ scr ] & 0xFF00FF) *pp>> 8 & 0xFF00FF) + (srcA + ((screen[ scr ] & 0xFF00) *pp>> 8 & 0xFF00)));
              ++scr;
              screen [ scr ] = (src + ((screen[ scr ] & 0xFF00FF) *pp>> 8 & 0xFF00FF) + (srcA + ((screen[ scr ] & 0xFF00) *pp>> 8 & 0xFF00)));
              ++scr;
              screen [ scr ] = (src + ((screen[ scr ] & 0xFF00FF) *pp>> 8 & 0xFF00FF) + (srcA + ((screen[ scr ] & 0xFF00) *pp>> 8 & 0xFF00)));
              ++scr;
            }
            while ( --range > 0 );
          }

          range = (right - left) & 3;

          if ( range > 0 )
          {
            int c = (0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF)),
                // see above
                src = (c & 0xFF00FF)*qq >> 8 & 0xFF00FF,
                srcA = (c & 0xFF00)*qq >> 8 & 0xFF00;

            do
            {
              screen [ scr ] = (src + ((screen[ scr ] & 0xFF00FF) *pp>> 8 & 0xFF00FF) + (srcA + ((screen[ scr ] & 0xFF00) *pp>> 8 & 0xFF00)));
              ++scr;
            }
            while ( --range > 0 );
          }
        }
        else
        {
          // additive blending, each channel saturates at 0xFF
          float dRR = 4f * (dR);
          float dPP = 4f * (dG);
          float dLL = 4f * (dB);

          if ( range > 0 )
          {
            int c;
            do
            {
              // c holds no alpha byte; 0xFF000000 is OR-ed into the result after saturation.
              c = (  ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF));
              W += dRR;
              P += dPP;
              L += dLL;

              int y, z;
              // Saturating add of all three channels in one int. z is the plain sum with carries
              // spilling between bytes; y sums red and blue alone, so y & 0x01000100 holds their
              // carry bits and (z - y) & 0x00010000 the green carry. Java evaluates the left
              // operand of z - (z = ...) first, so the old sum loses its carry bits, and carries -
              // (carries >>> 8) turns each carry into 0xFF across its channel. Example: blue 0xF0
              // + 0x20 = 0x110; the carry 0x100 becomes 0x100 - 0x1 = 0xFF.
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr++ ] = 0xFF000000| z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);

              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr++ ] = 0xFF000000| z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);

              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr++ ] = 0xFF000000| z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);

              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr++ ] = 0xFF000000| z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
            }
            while ( --range > 0 );
          }
          range = (right - left) & 3;
          if ( range > 0 )
          do
          {
              int c = ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
              int y, z;
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr++ ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
          }
          while ( --range > 0 );
        }
      }
      else
      {
        // one colour step per pixel
        int range = (right - left);

        // cases are similar to fast mode
        if ( this.alpha == 0 )
        {
          // Runs at least once; the left >= right guard guarantees range >= 1.
          do
          {
            screen[ scr++ ] = (0xFF000000| ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF));
            W +=dR;
            P +=dG;
            L +=dB;
          }
          while ( --range > 0 );
        }
        else if ( !additive )
        {
          int pp = this.alpha;
          int qq = 256 - this.alpha;

          int src;
          do
          {
            src = 0xFF000000| ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            W +=dR;
            P +=dG;
            L +=dB;

            src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);
            screen[ scr ] = src+ ((screen[ scr ] & 0xFF00FF) *pp>> 8 & 0xFF00FF) + ((screen[ scr ] & 0xFF00) *pp>> 8 & 0xFF00);
            ++scr;
          }
          while ( --range > 0 );
        }
        else // additive
        {
          int y, z, c;
          do
          {
            c = (int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF;
            W +=dR;
            P +=dG;
            L +=dB;

            z = (y = screen[ scr ]) + c;
            y = ((c & 0xFF00FF) + (y & 0xFF00FF));
            screen[ scr++ ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
          }
          while ( --range > 0 );
        }
      }
      // Keeps the simple mode from falling into the depth-aware code, which would draw the span a
      // second time.
      return;
    } // ascending - end

    // depth-aware mode; scr is advanced before each pixel
    int scr = address + (left - 1);

    // depth and colour at the left edge
    float d_ = d + dd * left,
          W = R + dR * left,
          P = G + dG * left,
          L = B + dB * left;

    // depth test with depth write
    if ( ((RenderSettings) ((RenderContext) context).settings).depthTest )
    {
      // context must be a RenderContext whose settings is a RenderSettings, or the casts above
      // throw ClassCastException. In this branch a pixel is drawn only where d_ is strictly below
      // the stored depth, which is then overwritten; an equal depth loses.
      if ( dirty )
      {
        int range = (right - left) >> 2;

        if ( alpha == 0 )
        {
          float dRR = 4f * (dR);
          float dPP = 4f * (dG);
          float dLL = 4f * (dB);

          if ( range > 0 )
          {
            int c;
            do
            {
              c= 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
              W +=dRR;
              P +=dPP;
              L +=dLL;

              // ++scr runs before the read; scr starts one left of the span, so the first test
              // hits column left. Screen and depth writes share that index.
              if (d_< depthBuffer[++scr]){ screen[scr] = c; depthBuffer[scr] = d_;}
              d_ += dd;
              if (d_< depthBuffer[++scr]){ screen[scr] = c; depthBuffer[scr] = d_;}
              d_ += dd;
              if (d_< depthBuffer[++scr]){ screen[scr] = c; depthBuffer[scr] = d_;}
              d_ += dd;
              if (d_< depthBuffer[++scr]){ screen[scr] = c; depthBuffer[scr] = d_;}
              d_ += dd;
            }
            while ( --range > 0 );
          }

          range = (right - left) & 3;

          if ( range > 0 )
          {
            int c =  0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            do
            {
              // d_ still advances every pixel even though the remainder's colour is fixed.
              if (d_ < depthBuffer[++scr]){ screen[ scr ] = c; depthBuffer[ scr ] = d_;}
              d_ += dd;
            }
            while ( --range > 0 );
          }
        }
        else if ( !additive )
        {
          int pp = alpha;
          int qq = 256 - alpha;
          float dRR = 4f * (dR);
          float dPP = 4f * (dG);
          float dLL = 4f * (dB);

          if ( range > 0 )
          {
            int src;
            do
            {
              src = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
              W +=dRR;
              P +=dPP;
              L +=dLL;

              // src is scaled before any depth test, once for all four pixels of the block.
              src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);

              if (d_< depthBuffer[++scr]){ screen[scr] = src + ((screen[scr] & 0xFF00FF)*pp>>8 & 0xFF00FF) + ((screen[scr] & 0xFF00)*pp>>8 & 0xFF00);  depthBuffer[scr] = d_;}
              d_ += dd;
              if (d_< depthBuffer[++scr]){ screen[scr] = src + ((screen[scr] & 0xFF00FF)*pp>>8 & 0xFF00FF) + ((screen[scr] & 0xFF00)*pp>>8 & 0xFF00);  depthBuffer[scr] = d_;}
              d_ += dd;
              if (d_< depthBuffer[++scr]){ screen[scr] = src + ((screen[scr] & 0xFF00FF)*pp>>8 & 0xFF00FF) + ((screen[scr] & 0xFF00)*pp>>8 & 0xFF00);  depthBuffer[scr] = d_;}
              d_ += dd;
              if (d_< depthBuffer[++scr]){ screen[scr] = src + ((screen[scr] & 0xFF00FF)*pp>>8 & 0xFF00FF) + ((screen[scr] & 0xFF00)*pp>>8 & 0xFF00);  depthBuffer[scr] = d_;}
              d_ += dd;
            }
            while ( --range > 0 );
          } // range > 0

          range = (right - left) & 3;

          if ( range > 0 )
          {
            int src = 0xFF000000| ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);

            do
            {
              if (d_ < depthBuffer[++scr]){ screen[scr] = src + ((screen[scr] & 0xFF00FF)*pp>>8 & 0xFF00FF) + ((screen[scr] & 0xFF00)*pp>>8 & 0xFF00);  depthBuffer[scr] = d_;}
              d_ += dd;
            }
            while ( --range > 0 );
          }
        }
        else // additive
        {
            float dRR = 4f * (dR);
            float dPP = 4f * (dG);
            float dLL = 4f * (dB);

            if ( range > 0 )
            {
                do
                {
                    int src = ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
                    W +=dRR;
                    P +=dPP;
                    L +=dLL;

                    if (d_< depthBuffer[++scr])
                    {
                        int dst, z;
                        z = (dst = screen[ scr ]) + src;
                        dst = ((src & 0xFF00FF) + (dst & 0xFF00FF));
                        screen[ scr ] = 0xFF000000 | z - (z = (dst & 0x01000100) + (z - dst & 0x00010000)) | z - (z >>> 8);
                        depthBuffer[ scr ] = d_;
                    }
                    d_ += dd;
                    if (d_< depthBuffer[++scr])
                    {
                        int dst, z;
                        z = (dst = screen[ scr ]) + src;
                        dst = ((src & 0xFF00FF) + (dst & 0xFF00FF));
                        screen[ scr ] = 0xFF000000 | z - (z = (dst & 0x01000100) + (z - dst & 0x00010000)) | z - (z >>> 8);
                        depthBuffer[ scr ] = d_;
                    }
                    d_ += dd;
                    if (d_< depthBuffer[++scr])
                    {
                        int dst, z;
                        z = (dst = screen[ scr ]) + src;
                        dst = ((src & 0xFF00FF) + (dst & 0xFF00FF));
                        screen[ scr ] = 0xFF000000 | z - (z = (dst & 0x01000100) + (z - dst & 0x00010000)) | z - (z >>> 8);
                        depthBuffer[ scr ] = d_;
                    }
                    d_ += dd;
                    if (d_ < depthBuffer[++scr])
                    {
                        int dst, z;
                        z = (dst = screen[ scr ]) + src;
                        dst = ((src & 0xFF00FF) + (dst & 0xFF00FF));
                        screen[ scr ] = 0xFF000000 | z - (z = (dst & 0x01000100) + (z - dst & 0x00010000)) | z - (z >>> 8);
                        depthBuffer[ scr ] = d_;
                    }
                    d_ += dd;
                }
                while ( --range > 0 );
            }

            range = (right - left) & 3;

            if ( range > 0 )
            {
                int src = (int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF;
                do
                {
                    if (d_ < depthBuffer[++scr])
                    {
                        int dst, z;
                        z = (dst = screen[ scr ]) + src;
                        dst = ((src & 0xFF00FF) + (dst & 0xFF00FF));
                        screen[ scr ] = 0xFF000000 | z - (z = (dst & 0x01000100) + (z - dst & 0x00010000)) | z - (z >>> 8);
                        depthBuffer[ scr ] = d_;
                    }
                    d_ += dd;
                }
                while ( --range > 0 );
            }
        }
      }
      else // one colour step per pixel
      {
        int range = (right - left);

        if ( alpha == 0 )
        {
          do
          {
            // d_ and W/P/L advance outside the test, so pixels that fail it still move the
            // interpolation and later pixels keep their correct colour and depth.
            if ( d_ < depthBuffer [ ++scr ]){
              screen[ scr ] = 0xFF000000| ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
              depthBuffer[ scr ] = d_;
            }
            d_ += dd;
            W +=dR;
            P +=dG;
            L +=dB;
          }
          while ( --range > 0 );
        }
        else if ( !additive )
        {
          int pp = alpha;
          int qq = 256 - alpha;

          int src;
          do
          {
            if ( d_ < depthBuffer [ ++scr ] )
            {
              src = 0xFF000000| ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
              src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);

              screen[ scr ] = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                                 +((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
              depthBuffer[ scr ] = d_;
            }
            d_ += dd;
            W +=dR;
            P +=dG;
            L +=dB;
          }
          while ( --range > 0 );
        }
        else // additive
        {
          int y, z, c;
          do
          {
            if ( d_ < depthBuffer [ ++scr ] )
            {
              c= (int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF;

              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
              depthBuffer[ scr ] = d_;
            }
            d_ += dd;
            W +=dR;
            P +=dG;
            L +=dB;
          }
          while ( --range > 0 );
        }
      }
      return;
    } // depth test without depth write below

    // Without depthTest the buffer is read but never written, so these pixels hide nothing drawn
    // afterwards.
    if ( dirty )
    {
      // four pixels per colour step
      int range = (right - left) >> 2;

      // the depth buffer is tested but not written
      if ( alpha == 0 )
      {
        float dRR = 4f * (dR);
        float dPP = 4f * (dG);
        float dLL = 4f * (dB);

        if ( range > 0 )
        {
          int c;
          do
          {
            c= (0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF));
            W +=dRR;
            P +=dPP;
            L +=dLL;

            if (d_ < depthBuffer[ ++scr ]) screen[ scr ] = c;
            d_ += dd;
            if (d_ < depthBuffer[ ++scr ]) screen[ scr ] = c;
            d_ += dd;
            if (d_ < depthBuffer[ ++scr ]) screen[ scr ] = c;
            d_ += dd;
            if (d_ < depthBuffer[ ++scr ]) screen[ scr ] = c;
            d_ += dd;
          }
          while ( --range > 0 );
        }

        range = (right - left) & 3;
        if ( range > 0 )
        {
          int c = 0xFF000000| ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
          do
          {
            if (d_ < depthBuffer[ ++scr ]) screen[ scr ] = c;
            d_ += dd;
          }
          while ( --range > 0 );
        }
      }
      else if ( !additive )
      {
        int pp = alpha;
        int qq= 256 - alpha;

        float dRR = 4f * (dR);
        float dPP = 4f * (dG);
        float dLL = 4f * (dB);

        if ( range > 0 )
        {
          int src;
          do
          {
            src = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            W +=dRR;
            P +=dPP;
            L +=dLL;

            src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);

            if (d_ < depthBuffer[ ++scr ])
              screen [ scr ]  = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                                   +((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
            d_ += dd;
            if (d_ < depthBuffer[ ++scr ])
              screen [ scr ]  = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                                   +((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
            d_ += dd;
            if (d_ < depthBuffer[ ++scr ])
              screen [ scr ]  = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                                   +((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
            d_ += dd;
            if (d_ < depthBuffer[ ++scr ])
              screen [ scr ]  = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                                   +((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
            d_ += dd;
          }
          while ( --range > 0 );
        }
        range = (right - left) & 3;

        if ( range > 0 )
        {
          int src = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
          src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);
          do
          {
            if (d_ < depthBuffer[ ++scr ])
              screen[ scr ] = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                                 + ((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
            d_ += dd;
          }
          while ( --range > 0 );
        }
      }
      else
      {
        float dRR = 4f * (dR);
        float dPP = 4f * (dG);
        float dLL = 4f * (dB);

        if ( range > 0 )
        {
          int c;
          do
          {
            c= ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            W +=dRR;
            P +=dPP;
            L +=dLL;

            int y, z;
            if (d_ < depthBuffer[ ++scr ])
            {
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
            }
            d_ += dd;

            if (d_ < depthBuffer[ ++scr ])
            {
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
            }
            d_ += dd;

            if (d_ < depthBuffer[ ++scr ])
            {
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
            }
            d_ += dd;

            if (d_ < depthBuffer[ ++scr ])
            {
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
            }
            d_ += dd;
          }
          while ( --range > 0 );
        }

        range = (right - left) & 3;

        if ( range > 0 )
        {
          do
          {
            int c=((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            int y, z;
            if (d_ < depthBuffer[ ++scr ])
            {
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
            }
            d_ += dd;
          }
          while ( --range > 0 );
        }
      }
    }
    else // one colour step per pixel
    {
      int range = (right - left);

      if ( alpha == 0 )
      {
        do
        {
          if (d_ < depthBuffer[ ++scr ])
            screen[ scr ] = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
          d_ += dd;
          W +=dR;
          P +=dG;
          L +=dB;
        }
        while ( --range > 0 );
      }
      else if ( !additive )
      {
        int pp = alpha;
        int qq = 256 - alpha;

        int src;
        do
        {
          if (d_ < depthBuffer[ ++scr ])
          {
            src = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);

            screen[ scr ] = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                               + ((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
          }
          d_ += dd;
          W +=dR;
          P +=dG;
          L +=dB;
        }
        while ( --range > 0 );
      }
      else
      {
        do
        {
          if (d_ < depthBuffer[ ++scr ])
          {
            int y, z, c;
            c = (int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF;

            z = (y = screen[ scr ]) + c;
            y = ((c & 0xFF00FF) + (y & 0xFF00FF));
            screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
          }
          d_ += dd;
          W +=dR;
          P +=dG;
          L +=dB;
        }
        while ( --range > 0 );
      }
    }
  }
}
