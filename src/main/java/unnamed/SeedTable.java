/*
 * Builds 125 ComponentHolder objects once, when the class is initialized, each carrying a Buffer2
 * whose seed field holds a distinct number from 0 to 124 multiplied by 2033931291. The static
 * block calls applySeed for every slot in declaration order. applySeed fills in or reuses the
 * holder's buffer and returns the same holder, so the result can be assigned straight to its
 * field. Eight slots are package-visible for direct reads; the rest are private and reachable only
 * through allSeeds, which returns every holder in declaration order. Outside the static block,
 * this class never assigns the fields.
 */
package unnamed;

/**
 * Has no instance members; all of its state is static and shared by every user of the class.
 */
final class SeedTable {
   /**
    * Each slot field is named after the seed number passed to applySeed for it, so seedSlot40 ends
    * up holding seed 40 in its Buffer2. Declaration order is not numeric, and the indices returned
    * by allSeeds follow this exact order.
    */
   private static Object seedSlot40;
   private static Object seedSlot58;
   /**
    * One of eight slots without private, together with 124, 68, 50, 59, 67, 46 and 26. Other code
    * in the package may read these directly, and because they are not final it may also replace
    * them, which allSeeds would then reflect.
    */
   static Object seedSlot39;
   private static Object seedSlot23;
   private static Object seedSlot110;
   private static Object seedSlot19;
   private static Object seedSlot53;
   private static Object seedSlot96;
   private static Object seedSlot34;
   private static Object seedSlot90;
   private static Object seedSlot83;
   private static Object seedSlot49;
   private static Object seedSlot69;
   private static Object seedSlot117;
   private static Object seedSlot119;
   private static Object seedSlot16;
   private static Object seedSlot74;
   private static Object seedSlot105;
   private static Object seedSlot63;
   private static Object seedSlot25;
   private static Object seedSlot47;
   private static Object seedSlot45;
   private static Object seedSlot11;
   private static Object seedSlot81;
   static Object seedSlot124;
   static Object seedSlot68;
   static Object seedSlot50;
   static Object seedSlot59;
   private static Object seedSlot106;
   private static Object seedSlot52;
   private static Object seedSlot37;
   private static Object seedSlot24;
   private static Object seedSlot22;
   private static Object seedSlot36;
   private static Object seedSlot72;
   private static Object seedSlot107;
   private static Object seedSlot3;
   private static Object seedSlot99;
   private static Object seedSlot28;
   private static Object seedSlot51;
   private static Object seedSlot112;
   static Object seedSlot67;
   private static Object seedSlot120;
   static Object seedSlot46;
   private static Object seedSlot104;
   private static Object seedSlot12;
   private static Object seedSlot66;
   private static Object seedSlot92;
   private static Object seedSlot41;
   private static Object seedSlot10;
   private static Object seedSlot56;
   private static Object seedSlot13;
   private static Object seedSlot42;
   private static Object seedSlot64;
   private static Object seedSlot61;
   private static Object seedSlot114;
   private static Object seedSlot43;
   private static Object seedSlot31;
   private static Object seedSlot94;
   private static Object seedSlot101;
   private static Object seedSlot80;
   private static Object seedSlot77;
   private static Object seedSlot103;
   private static Object seedSlot88;
   private static Object seedSlot98;
   private static Object seedSlot78;
   private static Object seedSlot76;
   private static Object seedSlot4;
   private static Object seedSlot20;
   private static Object seedSlot9;
   static Object seedSlot26;
   private static Object seedSlot100;
   private static Object seedSlot93;
   private static Object seedSlot62;
   private static Object seedSlot73;
   private static Object seedSlot8;
   private static Object seedSlot113;
   private static Object seedSlot109;
   private static Object seedSlot60;
   private static Object seedSlot91;
   private static Object seedSlot65;
   private static Object seedSlot121;
   private static Object seedSlot54;
   private static Object seedSlot95;
   private static Object seedSlot14;
   private static Object seedSlot57;
   private static Object seedSlot122;
   private static Object seedSlot86;
   private static Object seedSlot1;
   private static Object seedSlot118;
   private static Object seedSlot79;
   private static Object seedSlot111;
   private static Object seedSlot2;
   private static Object seedSlot6;
   private static Object seedSlot18;
   private static Object seedSlot27;
   private static Object seedSlot85;
   private static Object seedSlot38;
   private static Object seedSlot17;
   private static Object seedSlot108;
   private static Object seedSlot82;
   private static Object seedSlot115;
   private static Object seedSlot97;
   private static Object seedSlot71;
   private static Object seedSlot87;
   private static Object seedSlot116;
   private static Object seedSlot5;
   private static Object seedSlot55;
   private static Object seedSlot15;
   private static Object seedSlot75;
   private static Object seedSlot35;
   private static Object seedSlot7;
   private static Object seedSlot102;
   private static Object seedSlot30;
   private static Object seedSlot123;
   private static Object seedSlot70;
   private static Object seedSlot21;
   private static Object seedSlot29;
   private static Object seedSlot84;
   private static Object seedSlot33;
   private static Object seedSlot0;
   private static Object seedSlot44;
   private static Object seedSlot89;
   private static Object seedSlot32;
   private static Object seedSlot48;

   static {
      // Runs once on first initialization of SeedTable, before any field or allSeeds can be read,
      // and each line makes a new holder so no two slots share an object. If any applySeed call
      // throws, initialization fails with ExceptionInInitializerError, and later uses of the class
      // get NoClassDefFoundError.
      seedSlot40 = applySeed(new ComponentHolder(), 40);
      seedSlot58 = applySeed(new ComponentHolder(), 58);
      seedSlot39 = applySeed(new ComponentHolder(), 39);
      seedSlot23 = applySeed(new ComponentHolder(), 23);
      seedSlot110 = applySeed(new ComponentHolder(), 110);
      seedSlot19 = applySeed(new ComponentHolder(), 19);
      seedSlot53 = applySeed(new ComponentHolder(), 53);
      seedSlot96 = applySeed(new ComponentHolder(), 96);
      seedSlot34 = applySeed(new ComponentHolder(), 34);
      seedSlot90 = applySeed(new ComponentHolder(), 90);
      seedSlot83 = applySeed(new ComponentHolder(), 83);
      seedSlot49 = applySeed(new ComponentHolder(), 49);
      seedSlot69 = applySeed(new ComponentHolder(), 69);
      seedSlot117 = applySeed(new ComponentHolder(), 117);
      seedSlot119 = applySeed(new ComponentHolder(), 119);
      seedSlot16 = applySeed(new ComponentHolder(), 16);
      seedSlot74 = applySeed(new ComponentHolder(), 74);
      seedSlot105 = applySeed(new ComponentHolder(), 105);
      seedSlot63 = applySeed(new ComponentHolder(), 63);
      seedSlot25 = applySeed(new ComponentHolder(), 25);
      seedSlot47 = applySeed(new ComponentHolder(), 47);
      seedSlot45 = applySeed(new ComponentHolder(), 45);
      seedSlot11 = applySeed(new ComponentHolder(), 11);
      seedSlot81 = applySeed(new ComponentHolder(), 81);
      // Largest seed: 124 * 2033931291 = 252207480084, which wraps in 32-bit int arithmetic to
      // -1195590380.
      seedSlot124 = applySeed(new ComponentHolder(), 124);
      seedSlot68 = applySeed(new ComponentHolder(), 68);
      seedSlot50 = applySeed(new ComponentHolder(), 50);
      seedSlot59 = applySeed(new ComponentHolder(), 59);
      seedSlot106 = applySeed(new ComponentHolder(), 106);
      seedSlot52 = applySeed(new ComponentHolder(), 52);
      seedSlot37 = applySeed(new ComponentHolder(), 37);
      seedSlot24 = applySeed(new ComponentHolder(), 24);
      seedSlot22 = applySeed(new ComponentHolder(), 22);
      seedSlot36 = applySeed(new ComponentHolder(), 36);
      seedSlot72 = applySeed(new ComponentHolder(), 72);
      seedSlot107 = applySeed(new ComponentHolder(), 107);
      seedSlot3 = applySeed(new ComponentHolder(), 3);
      seedSlot99 = applySeed(new ComponentHolder(), 99);
      seedSlot28 = applySeed(new ComponentHolder(), 28);
      seedSlot51 = applySeed(new ComponentHolder(), 51);
      seedSlot112 = applySeed(new ComponentHolder(), 112);
      seedSlot67 = applySeed(new ComponentHolder(), 67);
      seedSlot120 = applySeed(new ComponentHolder(), 120);
      seedSlot46 = applySeed(new ComponentHolder(), 46);
      seedSlot104 = applySeed(new ComponentHolder(), 104);
      seedSlot12 = applySeed(new ComponentHolder(), 12);
      seedSlot66 = applySeed(new ComponentHolder(), 66);
      seedSlot92 = applySeed(new ComponentHolder(), 92);
      seedSlot41 = applySeed(new ComponentHolder(), 41);
      seedSlot10 = applySeed(new ComponentHolder(), 10);
      seedSlot56 = applySeed(new ComponentHolder(), 56);
      seedSlot13 = applySeed(new ComponentHolder(), 13);
      seedSlot42 = applySeed(new ComponentHolder(), 42);
      seedSlot64 = applySeed(new ComponentHolder(), 64);
      seedSlot61 = applySeed(new ComponentHolder(), 61);
      seedSlot114 = applySeed(new ComponentHolder(), 114);
      seedSlot43 = applySeed(new ComponentHolder(), 43);
      seedSlot31 = applySeed(new ComponentHolder(), 31);
      seedSlot94 = applySeed(new ComponentHolder(), 94);
      seedSlot101 = applySeed(new ComponentHolder(), 101);
      seedSlot80 = applySeed(new ComponentHolder(), 80);
      seedSlot77 = applySeed(new ComponentHolder(), 77);
      seedSlot103 = applySeed(new ComponentHolder(), 103);
      seedSlot88 = applySeed(new ComponentHolder(), 88);
      seedSlot98 = applySeed(new ComponentHolder(), 98);
      seedSlot78 = applySeed(new ComponentHolder(), 78);
      seedSlot76 = applySeed(new ComponentHolder(), 76);
      seedSlot4 = applySeed(new ComponentHolder(), 4);
      seedSlot20 = applySeed(new ComponentHolder(), 20);
      seedSlot9 = applySeed(new ComponentHolder(), 9);
      seedSlot26 = applySeed(new ComponentHolder(), 26);
      seedSlot100 = applySeed(new ComponentHolder(), 100);
      seedSlot93 = applySeed(new ComponentHolder(), 93);
      seedSlot62 = applySeed(new ComponentHolder(), 62);
      seedSlot73 = applySeed(new ComponentHolder(), 73);
      seedSlot8 = applySeed(new ComponentHolder(), 8);
      seedSlot113 = applySeed(new ComponentHolder(), 113);
      seedSlot109 = applySeed(new ComponentHolder(), 109);
      seedSlot60 = applySeed(new ComponentHolder(), 60);
      seedSlot91 = applySeed(new ComponentHolder(), 91);
      seedSlot65 = applySeed(new ComponentHolder(), 65);
      seedSlot121 = applySeed(new ComponentHolder(), 121);
      seedSlot54 = applySeed(new ComponentHolder(), 54);
      seedSlot95 = applySeed(new ComponentHolder(), 95);
      seedSlot14 = applySeed(new ComponentHolder(), 14);
      seedSlot57 = applySeed(new ComponentHolder(), 57);
      seedSlot122 = applySeed(new ComponentHolder(), 122);
      seedSlot86 = applySeed(new ComponentHolder(), 86);
      // Seed 1 stores the multiplier itself, 2033931291, which still fits in a positive int.
      seedSlot1 = applySeed(new ComponentHolder(), 1);
      seedSlot118 = applySeed(new ComponentHolder(), 118);
      seedSlot79 = applySeed(new ComponentHolder(), 79);
      seedSlot111 = applySeed(new ComponentHolder(), 111);
      // Seed 2 already overflows: 4067862582 wraps to 4067862582 - 4294967296 = -227104714, so
      // stored seeds can be negative.
      seedSlot2 = applySeed(new ComponentHolder(), 2);
      seedSlot6 = applySeed(new ComponentHolder(), 6);
      seedSlot18 = applySeed(new ComponentHolder(), 18);
      seedSlot27 = applySeed(new ComponentHolder(), 27);
      seedSlot85 = applySeed(new ComponentHolder(), 85);
      seedSlot38 = applySeed(new ComponentHolder(), 38);
      seedSlot17 = applySeed(new ComponentHolder(), 17);
      seedSlot108 = applySeed(new ComponentHolder(), 108);
      seedSlot82 = applySeed(new ComponentHolder(), 82);
      seedSlot115 = applySeed(new ComponentHolder(), 115);
      seedSlot97 = applySeed(new ComponentHolder(), 97);
      seedSlot71 = applySeed(new ComponentHolder(), 71);
      seedSlot87 = applySeed(new ComponentHolder(), 87);
      seedSlot116 = applySeed(new ComponentHolder(), 116);
      seedSlot5 = applySeed(new ComponentHolder(), 5);
      seedSlot55 = applySeed(new ComponentHolder(), 55);
      seedSlot15 = applySeed(new ComponentHolder(), 15);
      seedSlot75 = applySeed(new ComponentHolder(), 75);
      seedSlot35 = applySeed(new ComponentHolder(), 35);
      seedSlot7 = applySeed(new ComponentHolder(), 7);
      seedSlot102 = applySeed(new ComponentHolder(), 102);
      seedSlot30 = applySeed(new ComponentHolder(), 30);
      seedSlot123 = applySeed(new ComponentHolder(), 123);
      seedSlot70 = applySeed(new ComponentHolder(), 70);
      seedSlot21 = applySeed(new ComponentHolder(), 21);
      seedSlot29 = applySeed(new ComponentHolder(), 29);
      seedSlot84 = applySeed(new ComponentHolder(), 84);
      seedSlot33 = applySeed(new ComponentHolder(), 33);
      // Seed 0 is the only one whose stored value is 0, whatever the multiplier.
      seedSlot0 = applySeed(new ComponentHolder(), 0);
      seedSlot44 = applySeed(new ComponentHolder(), 44);
      seedSlot89 = applySeed(new ComponentHolder(), 89);
      seedSlot32 = applySeed(new ComponentHolder(), 32);
      // Last assignment in the block; any new slot field must be assigned here and listed in
      // allSeeds, or allSeeds will hand out null for it.
      seedSlot48 = applySeed(new ComponentHolder(), 48);
   }

   /**
    * Casts holder to ComponentHolder, so any other type fails with ClassCastException. Because
    * 2033931291 is odd, multiplying by it modulo 2^32 is one-to-one, so the 125 distinct seeds
    * here give 125 distinct stored values.
    */
   private static final Object applySeed(Object holder, int seed) {
      // A Buffer2 is created only when no buffer is present; an existing buffer is kept and then
      // cast to Buffer2, which throws ClassCastException if it holds another type.
      if(((ComponentHolder)holder).buffer == null) {
         ((ComponentHolder)holder).buffer = new Buffer2();
      }

      // the seed is stored in its multiplied (encoded) form
      ((Buffer2)((ComponentHolder)holder).buffer).seed = seed * 2033931291;
      // Returning the argument rather than a copy lets each static-block line construct, seed and
      // store a holder in one expression.
      return holder;
   }

   /**
    * Builds a fresh 125-entry array on every call, so callers may reorder or overwrite its
    * elements without touching the fields. The holders inside are the shared ones, though, and any
    * change to their buffers is seen by every caller.
    */
   static final Object[] allSeeds() {
      // Entries follow field declaration order, not seed order. Index 0 is seedSlot40, whose
      // stored seed is 40 * 2033931291 = 81357251640, wrapped to -247126984, and index 124 is
      // seedSlot48, so finding a given seed means comparing stored values.
      return new Object[]{seedSlot40, seedSlot58, seedSlot39, seedSlot23, seedSlot110, seedSlot19, seedSlot53, seedSlot96, seedSlot34, seedSlot90, seedSlot83, seedSlot49, seedSlot69, seedSlot117, seedSlot119, seedSlot16, seedSlot74, seedSlot105, seedSlot63, seedSlot25, seedSlot47, seedSlot45, seedSlot11, seedSlot81, seedSlot124, seedSlot68, seedSlot50, seedSlot59, seedSlot106, seedSlot52, seedSlot37, seedSlot24, seedSlot22, seedSlot36, seedSlot72, seedSlot107, seedSlot3, seedSlot99, seedSlot28, seedSlot51, seedSlot112, seedSlot67, seedSlot120, seedSlot46, seedSlot104, seedSlot12, seedSlot66, seedSlot92, seedSlot41, seedSlot10, seedSlot56, seedSlot13, seedSlot42, seedSlot64, seedSlot61, seedSlot114, seedSlot43, seedSlot31, seedSlot94, seedSlot101, seedSlot80, seedSlot77, seedSlot103, seedSlot88, seedSlot98, seedSlot78, seedSlot76, seedSlot4, seedSlot20, seedSlot9, seedSlot26, seedSlot100, seedSlot93, seedSlot62, seedSlot73, seedSlot8, seedSlot113, seedSlot109, seedSlot60, seedSlot91, seedSlot65, seedSlot121, seedSlot54, seedSlot95, seedSlot14, seedSlot57, seedSlot122, seedSlot86, seedSlot1, seedSlot118, seedSlot79, seedSlot111, seedSlot2, seedSlot6, seedSlot18, seedSlot27, seedSlot85, seedSlot38, seedSlot17, seedSlot108, seedSlot82, seedSlot115, seedSlot97, seedSlot71, seedSlot87, seedSlot116, seedSlot5, seedSlot55, seedSlot15, seedSlot75, seedSlot35, seedSlot7, seedSlot102, seedSlot30, seedSlot123, seedSlot70, seedSlot21, seedSlot29, seedSlot84, seedSlot33, seedSlot0, seedSlot44, seedSlot89, seedSlot32, seedSlot48};
   }
}
