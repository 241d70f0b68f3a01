/*
 * Simulates a short-lived particle in 12-bit fixed-point world space and keeps it registered in
 * its owner's pool. The constructor or init stores the spawn state and calls insert_, which takes
 * the next slot in a wrapping pool array and appends the particle to the owner's list. advance
 * ages the particle, fades its colour, adjusts power and drift, applies emitter pushes and
 * constant forces, then moves it. checkTerrain checks the new position against the grid, height
 * maps and collision shapes, then either links the particle into the pool root's list or calls
 * release_. release_ empties the pool slot and places the instance in a shared ring of spare
 * particles.
 */
package unnamed;

final class Projectile extends RenderState {

    /**
     * Owner object. Its body holds the pool, its entity holds the type settings, its link is the
     * list insert_ appends to, and its refs give the level.
     */
    Object	                    obj;
    /**
     * Index of this particle in the pool's cells, set by insert_ and cleared through release_.
     */
    private short	            slot;
    /**
     * Direction components, kept within the short range. Movement scales them by power, so advance
     * can halve them and double power without changing the step.
     */
    private short	            velocityX;
    private short	            velocityY;
    private short	            velocityZ;
    /**
     * Remaining lifetime in milliseconds. advance subtracts elapsed time and releases the particle
     * at zero or below; initialLife minus life is the particle's age.
     */
    private short	            life;
    private short	            initialLife;
    /**
     * Magnitude that scales the direction into a per-millisecond step; wind, distance damping and
     * the overflow halving in advance all change it.
     */
    private int			        power;
    /**
     * Low bytes of the 16-bit colour channels, one byte per channel in the same positions as
     * colour, whose bytes are the high halves.
     */
    private int			        tint;

    /**
     * Accepts the particle for this frame only when it lies inside the grid, between the allowed
     * height planes and outside every collision shape. On success it is linked ahead of the pool
     * root's node; every failed check calls release_ and returns. Any missing grid cells along the
     * way are created.
     */
    @Override
    final void checkTerrain(Object gameContext, LineRasterizer lineRasterizer, long wallTime) {
        // Because + binds tighter than >>, the shift is by 12 plus the scaled factor. For example,
        // with a scaled factor of 1, x = 40960 becomes 40960 >> 13 = 5.
        int x = this.x >> 12 + ((BaseTask) ((ByteBuffer2) gameContext).link).factor * 1150640177;
        int z = this.z >> 12 + ((BaseTask) ((ByteBuffer2) gameContext).link).factor * 1150640177;
        // Height uses a plain 12-bit shift with no factor, so y stays in height-map units.
        int y = this.y >> 12;
        // y must lie between -262144 and 0, and x and z must be inside the grid's column and row
        // counts; anything else goes to the release in the else branch.
        if (y <= 0 && y >= -262144 && x >= 0 && x < ((StateUpdater2) ((ByteBuffer2) gameContext).link).countX * 458932167 && z >= 0 && z < ((BitCount) ((ByteBuffer2) gameContext).link).height * 331017689) {
            ObjectPool2 objectPool = (ObjectPool2) ((ComponentHolder) obj).body;
            Object  object = ((Chain) obj).entity;
            TileHeights[] heightMaps = (TileHeights[]) ((ScriptOpcodes) gameContext).stackValue;
            // The base plane starts at the pool's depth, but a cell at that depth overrides it
            // with its own header index.
            int i = objectPool.depth;
            Object object1 = ((Object[][][]) ((WorldGrid) gameContext).cells)[objectPool.depth][x][z];
            if (object1 != null) {
                i = ((Header) ((Chain) object1).entity).index;
            }
            int height0 = heightMaps[i].heightAt(-126, z, x);
            int height1;
            // Below the top plane, the upper bound comes from the next height map. On the top
            // plane there is no next map, so it is faked as height0 minus 8 << factor.
            if (i < ((ProtocolHandler) ((ByteBuffer2) gameContext).link).slotCount * 1618511087 - 1) {
                height1 = heightMaps[i+1].heightAt(-127, z, x);
            }
            else {
                height1 = height0 - (8 << ((BaseTask) ((ByteBuffer2) gameContext).link).factor * 1150640177);
            }
            // Applies only when the type's terrain rule is enabled. A scaled index of -1 makes the
            // limit height0 for the first test and height1 for the second. An index of 0 or more
            // reads that height map instead, where the second index is used plus one. Being past
            // either limit releases the particle.
            if (((TerrainRules) ((Slot) object).kind).enabled && (((RangeLimits) ((ComponentHolder) object).body).minIndex * -1186604985 == -1 && y > height0 || ((RangeLimits) ((ComponentHolder) object).body).minIndex * -1186604985 >= 0 && y > heightMaps[((RangeLimits) ((ComponentHolder) object).body).minIndex * -1186604985].heightAt(-126, z, x) || ((RunCounter) ((ComponentHolder) object).body).posX * -131291485 == -1 && y < height1 || ((RunCounter) ((ComponentHolder) object).body).posX * -131291485 >= 0 && y < heightMaps[((RunCounter) ((ComponentHolder) object).body).posX * -131291485+1].heightAt(-126, z, x))) {
                release_();
                return;
            }
            // Scans downward from the top plane and stops at the first plane whose height is not
            // below y, or at plane 0. tile ends as the plane the particle belongs to.
            int tile = ((ProtocolHandler) ((ByteBuffer2) gameContext).link).slotCount * 1618511087 - 1;
            while (tile > 0 && y > heightMaps[tile].heightAt(-128, z, x)) {
                tile--;
            }
            // A grounded type is dropped once it falls past even the ground plane's height.
            if (((Support) ((Slot) object).kind).grounded && tile == 0 && y > heightMaps[0].heightAt(-124, z, x)) {
                release_();
                return;
            }
            // On the top plane, a particle more than 8 << factor under that plane's height is out
            // of range and dropped.
            if (tile == ((ProtocolHandler) ((ByteBuffer2) gameContext).link).slotCount * 1618511087 - 1 && heightMaps[tile].heightAt(-124, z, x) - y > 8 << ((BaseTask) ((ByteBuffer2) gameContext).link).factor * 1150640177) {
                release_();
                return;
            }
            Object object2 = ((Object[][][]) ((WorldGrid) gameContext).cells)[tile][x][z];
            if (object2 == null) {
                // The ground cell is created when absent. If tile is 0, that new cell is also
                // object2.
                if (tile == 0 || ((Object[][][]) ((WorldGrid) gameContext).cells)[0][x][z] == null) {
                    object2 = ((Object[][][]) ((WorldGrid) gameContext).cells)[0][x][z] = TileFactory.create(67, new Config(), 0);
                }
                // The ground cell's overlay decides two things: plane 3 is rejected outright, and
                // each plane created below gets its header index raised by one.
                boolean flag = ((Config) ((Object[][][]) ((WorldGrid) gameContext).cells)[0][x][z]).overlay != null;
                // Non-short-circuit & still evaluates both sides, but neither has side effects
                // here.
                if ((tile == 3) & flag) {
                    release_();
                    return;
                }
                // fill any missing cells between the ground and the current tile
                for (int plane = 1; plane <= tile; plane++) {
                    // The cell at plane tile was null on entry, so for tile above 0 the last
                    // creation happens at that plane and object2 ends as the particle's own cell.
                    if (((Object[][][]) ((WorldGrid) gameContext).cells)[plane][x][z] == null) {
                        object2 = ((Object[][][]) ((WorldGrid) gameContext).cells)[plane][x][z] = TileFactory.create(88, new Config(), plane);
                        if (flag) {
                            ((Header) ((Chain) object2).entity).index++;
                        }
                    }
                }
            }
            // Collision tests use the position shifted by only 12, unlike the grid indices above,
            // which include the factor.
            if (((TextCodec) ((Slot) object).kind).enabled) {
                int x1 = this.x >> 12;
                int z1 = this.z >> 12;
                if (((ConfigState) object2).shapeA != null) {
                    // Each of the three optional shapes is resolved to a sphere; a null result
                    // means there is nothing to test.
                    SphereBounds resolveBounds = BoundsResolver.resolveBounds(((ConfigState) object2).shapeA, 1, lineRasterizer);
                    if (resolveBounds != null && resolveBounds.isInside(x1, y, z1)) {
                        release_();
                        return;
                    }
                }
                if (((CumulativeFreq) object2).shapeB != null) {
                    SphereBounds resolveBounds = BoundsResolver.resolveBounds(((CumulativeFreq) object2).shapeB, 1, lineRasterizer);
                    if (resolveBounds != null && resolveBounds.isInside(x1, y, z1)) {
                        release_();
                        return;
                    }
                }
                if (((Attribute) object2).shapeC != null) {
                    SphereBounds resolveBounds = BoundsResolver.resolveBounds(((Attribute) object2).shapeC, 1, lineRasterizer);
                    if (resolveBounds != null && resolveBounds.isInside(x1, y, z1)) {
                        release_();
                        return;
                    }
                }
                // Extra shapes hang off the cell as a chain of nodes, and each node's bounds is
                // tested the same way.
                for (IntCodec intCodec = (IntCodec) ((ByteBuffer2) object2).link; intCodec != null; intCodec = intCodec.next) {
                    SphereBounds resolveBounds = BoundsResolver.resolveBounds(intCodec.bounds, 1, lineRasterizer);
                    if (resolveBounds != null && resolveBounds.isInside(x1, y, z1)) {
                        release_();
                        return;
                    }
                }
            }
            // Reached only after every check passes, so only live, placed particles join the root
            // list.
            DoublyLinkedOps.insertBefore(((ComponentHolder) objectPool.rootNode).root, this);
        } else {
            release_();
        }
    }

    /**
     * Sets the spawn state and registers the particle at once through insert_. Positions are
     * stored shifted left by 12, so 3 becomes 12288. The velocity argument is stored in drift and
     * the drift argument in mass. linearDetail is not stored anywhere.
     */
    Projectile(Object object, int x, int y, int z, int directionX, int directionY, int directionZ, int power, int life, int colour, int velocity, int drift, boolean linearDetail, boolean detailMetric) {
        this.obj = object;
        this.x = x << 12;
        this.y = y << 12;
        this.z = z << 12;
        this.colour = colour;
        // life and initialLife start equal, so the age computed in advance starts at zero; both
        // are truncated to short.
        this.initialLife = this.life = (short) life;
        this.drift = velocity;
        this.mass = drift;
        this.sticky = detailMetric;
        this.velocityX = (short) directionX;
        this.velocityY = (short) directionY;
        this.velocityZ = (short) directionZ;
        this.power = power;
        // The level comes from the header index under obj's refs.
        level = ((Header) ((ComponentHolder) ((Descriptor) obj).refs).body).index;
        // Registration must come last, because insert_ reads obj to find the pool.
        insert_();
    }

    /**
     * Assigns exactly the fields the constructor assigns and calls insert_ again, so an existing
     * instance can be respawned without allocation.
     */
    final void init(Object object, int x, int y, int z, int directionX, int directionY, int directionZ, int power, int life, int colour, int velocity, int drift, boolean linearDetail, boolean detailMetric) {
        this.obj = object;
        this.x = x << 12;
        this.y = y << 12;
        this.z = z << 12;
        this.colour = colour;
        this.initialLife = this.life = (short) life;
        this.drift = velocity;
        this.mass = drift;
        this.sticky = detailMetric;
        this.velocityX = (short) directionX;
        this.velocityY = (short) directionY;
        this.velocityZ = (short) directionZ;
        this.power = power;
        level = ((Header) ((ComponentHolder) ((Descriptor) obj).refs).body).index;
        insert_();
    }

    /**
     * Runs one step of elapsedMS milliseconds. The stages are ageing, colour and alpha fading,
     * wind and gravity, distance damping, and emitter forces from the pool's ring and from hashed
     * tags. Constant model forces come next, then short-range normalisation of the direction, and
     * finally the position step. Every timed stage compares the age, initialLife minus life,
     * against its end time in milliseconds.
     */
    final void advance(long wallTime, int elapsedMS) {
        // Compound assignment narrows the result back to short.
        life -= elapsedMS;
        if (life <= 0) {
            release_();
        }
        else {
            int x = this.x >> 12;
            int y = this.y >> 12;
            int z = this.z >> 12;
            ObjectPool2 objectPool = (ObjectPool2) ((ComponentHolder) obj).body;
            Object  object = ((Chain) obj).entity;
            // Colour and alpha fade only when the type's tag is non-zero.
            if (((CodeBuffer) ((ComponentHolder) object).body).tagId * 378528039 != 0) {
                if (initialLife - life <= ((FadeTiming) ((ComponentHolder) object).body).fadeStart * -651166741) {
                    // 16-bit channels: high byte in colour, low byte in tint
                    int i = (colour >> 8 & 0xff00) + (tint >> 16 & 0xff) + ((ReadPosition) ((ComponentHolder) object).body).tintR * -1601309999 * elapsedMS;
                    // Worked example for one channel: colour byte 0x80 and tint byte 0x40 give
                    // 0x8040 = 32832. Adding 200 gives 33032 = 0x8108, which writes 0x81 back to
                    // colour and 0x08 to tint.
                    int green = (colour & 0xff00) + (tint >> 8 & 0xff) + ((TintGreen) ((ComponentHolder) object).body).tintG * -912119 * elapsedMS;
                    int blue = (colour << 8 & 0xff00) + (tint & 0xff) + ((TintBlue) ((ComponentHolder) object).body).tintB * -358543613 * elapsedMS;
                    // Each channel is clamped to 0..65535 so the fade stops at black or full
                    // instead of wrapping into the next byte.
                    if (i < 0) {
                        i = 0;
                    } else if (i > 65535) {
                        i = 65535;
                    }
                    if (green < 0) {
                        green = 0;
                    } else if (green > 65535) {
                        green = 65535;
                    }
                    if (blue < 0) {
                        blue = 0;
                    } else if (blue > 65535) {
                        blue = 65535;
                    }
                    // The mask clears only the three colour bytes, so the top byte, alpha,
                    // survives.
                    colour &= ~0xffffff;
                    colour |= ((i & 0xff00) << 8) + (green & 0xff00) + ((blue & 0xff00) >> 8);
                    tint &= ~0xffffff;
                    tint |= ((i & 0xff) << 16) + ((green & 0xff) << 8) + (blue & 0xff);
                }
                if (initialLife - life <= ((BlockSize) ((ComponentHolder) object).body).alphaEnd * -2115056303) {
                    // Alpha is handled the same way, using the top byte of colour as the high half
                    // and the top byte of tint as the low half.
                    int i = (colour >> 16 & 0xff00) + (tint >> 24 & 0xff) + ((Falloff) ((ComponentHolder) object).body).amount * 71624951 * elapsedMS;
                    if (i < 0) {
                        i = 0;
                    } else if (i > 65535) {
                        i = 65535;
                    }
                    // This mask keeps the colour bytes and clears only the alpha byte before it is
                    // rewritten.
                    colour &= 0xffffff;
                    colour |= (i & 0xff00) << 16;
                    tint &= 0xffffff;
                    tint |= (i & 0xff) << 24;
                }
            }
            // A field value of -1 disables wind. Otherwise power grows linearly until windEnd.
            if ((((WindConfig) ((ComponentHolder) object).body).windField * 1419184361 != -1) && (initialLife - life <= ((Wind) ((ComponentHolder) object).body).windEnd * -1150383701)) {
                power += ((WindForce) ((ComponentHolder) object).body).windPower * -1246718123 * elapsedMS;
            }
            // Gravity changes drift rather than the direction, and only until gravityEnd.
            if ((((Gravity) ((ComponentHolder) object).body).gravityField * 1826314783 != -1) && (initialLife - life <= ((GravityTiming) ((ComponentHolder) object).body).gravityEnd * 109644191)) {
                drift += ((BitCount) ((ComponentHolder) object).body).height * -1016501387 * elapsedMS;
            }
            // Forces accumulate in doubles, and dirty records whether any of them changed the
            // direction and not the position.
            double changeX = velocityX;
            double changeY = velocityY;
            double changeZ = velocityZ;
            boolean dirty = false;
            // Mode 1 damps power by the distance to obj's reference point. The integer square root
            // is shifted right by 2 after the cast, and the product is then scaled down by 2^18.
            if (((PosX) ((ComponentHolder) object).body).mode * 1155835767 == 1) {
                int dx = x - ((StateTracker) ((ComponentHolder) ((CumulativeFreq) obj).shapeB).body).priority * -657860901;
                int dy = y - ((BitCount) ((ComponentHolder) ((CumulativeFreq) obj).shapeB).body).height * 708129993;
                int dz = z - ((Falloff) ((ComponentHolder) ((CumulativeFreq) obj).shapeB).body).amount * -496683167;
                int distance = (int) Math.sqrt(dx * dx + dy*dy + dz * dz) >> 2;
                long l = ((BaseTask) ((ComponentHolder) object).body).factor * 1887876161 * distance * elapsedMS;
                power = (int) ((long) power - ((long) power * l >> 18));
            }
            else if (((PosX) ((ComponentHolder) object).body).mode * 1155835767 == 2) {
                int dx = x - ((StateTracker) ((ComponentHolder) ((CumulativeFreq) obj).shapeB).body).priority * -657860901;
                int dy = y - ((BitCount) ((ComponentHolder) ((CumulativeFreq) obj).shapeB).body).height * 708129993;
                int dz = z - ((Falloff) ((ComponentHolder) ((CumulativeFreq) obj).shapeB).body).amount * -496683167;
                // Mode 2 uses the squared distance, so the larger 2^28 divisor is needed.
                long l = ((BaseTask) ((ComponentHolder) object).body).factor * 1887876161 * (dx * dx+ dy * dy + dz * dz) * elapsedMS;
                power = (int) ((long) power - ((long) power * l >> 28));
            }
            // The type's tag list selects which emitters in the pool's ring affect the particle;
            // without it the ring is skipped.
            if (((ByteBuffer2) object).link != null) {
                RingNode ring = (RingNode) ((ByteBuffer2) objectPool.tileList).link;
                // The ring has a sentinel node, so the walk starts at its next node and stops on
                // returning to it.
                for (RingNode ringNode = ring.next; ringNode != ring; ringNode = ringNode.next) {
                    Object emitter = ((TileListNode) ringNode).entry;
                    Object emitterType = ((Chain) emitter).entity;
                    // Emitter types whose scaled field equals 1 are skipped entirely.
                    if (((ReadPosition) ((ByteBuffer2) emitterType).link).tintR * 1460622451 != 1) {
                        boolean active = false;
                        // The emitter is active only if its type tag appears in the particle
                        // type's tag list.
                        for (int n = 0; n < ((int[]) ((ByteBuffer2) object).link).length; n++) {
                            if (((int[]) ((ByteBuffer2) object).link)[n] == ((CodeBuffer) ((ByteBuffer2) emitterType).link).tagId * 1172566917) {
                                active = true;
                                break;
                            }
                        }
                        if (active) {
                            double distX = x - ((RunCounter) ((CacheFactory) emitter).coords).posX * 1135626719;
                            double distY = y - ((Buffer2) ((CacheFactory) emitter).coords).posY * -866413267;
                            double distZ = z - ((CounterHolder) ((CacheFactory) emitter).coords).posZ * 1954620849;
                            double distSquared = distX * distX + distY * distY + distZ * distZ;
                            // Range is tested on squared distance, so a square root is needed only
                            // for emitters in range.
                            if (distSquared <= ((HashKey) ((Chain) emitterType).entity).radiusSq * 306707902281852065L) {
                                double distance = Math.sqrt(distSquared);
                                // A particle exactly at the emitter gets distance 1, which avoids
                                // division by zero in the cone and radial terms.
                                if (distance == 0.0) {
                                    distance = 1.0;
                                }
                                // skip particles outside the emitter's cone
                                if (!((distX * ((Heading) ((ComponentHolder) emitter).body).x + distY * (((RunCounter) ((ByteBuffer2) emitterType).link).posX * -375509167) + distZ * ((Direction) ((ComponentHolder) emitter).body).z) * 65535.0 / (((StateTracker) ((ByteBuffer2) emitterType).link).priority * -1256912421 * distance) < ((StateUpdater2) ((ByteBuffer2) emitterType).link).countX * -1572006367)) {
                                    double scatter = 0.0;
                                    // Scatter reduces the push with distance. Example with extent
                                    // 3 at distance 64: mode 1 gives 64/16*3 = 12, and mode 2
                                    // gives (64/16)^2*3 = 48.
                                    if (((Falloff) ((ByteBuffer2) emitterType).link).amount * 2068467057 == 1) {
                                        scatter = distance / 16.0 * (((BwtIndex) ((ByteBuffer2) emitterType).link).extent * 2066048989);
                                    } else if (((Falloff) ((ByteBuffer2) emitterType).link).amount * 2068467057 == 2) {
                                        scatter = distance / 16.0 * (distance / 16.0) * (((BwtIndex) ((ByteBuffer2) emitterType).link).extent * 2066048989);
                                    }
                                    // Flag 0 pushes along the emitter's direction. Otherwise the
                                    // push is radial along the unit offset, scaled by the
                                    // strength.
                                    if (((Position) ((ByteBuffer2) emitterType).link).flag * 1817785667 == 0) {
                                        // posZ 0 makes the push a velocity change. Any other value
                                        // moves the position directly and leaves the direction
                                        // untouched.
                                        if (((CounterHolder) ((ByteBuffer2) emitterType).link).posZ * 1659544963 == 0) {
                                            changeX += (((Heading) ((ComponentHolder) emitter).body).x - scatter) * elapsedMS;
                                            changeY += (((RunCounter) ((ByteBuffer2) emitterType).link).posX * -375509167 - scatter) * elapsedMS;
                                            changeZ += (((Direction) ((ComponentHolder) emitter).body).z - scatter) * elapsedMS;
                                            dirty = true;
                                        }
                                        else {
                                            this.x = (int) (this.x + (((Heading) ((ComponentHolder) emitter).body).x - scatter) * elapsedMS);
                                            this.y = (int) (this.y + (((RunCounter) ((ByteBuffer2) emitterType).link).posX * -375509167 - scatter) * elapsedMS);
                                            this.z = (int) (this.z + (((Direction) ((ComponentHolder) emitter).body).z - scatter) * elapsedMS);
                                        }
                                    } else {
                                        double distanceX = distX/distance * (((StateTracker) ((ByteBuffer2) emitterType).link).priority * -1256912421);
                                        double distanceY = distY / distance * (((StateTracker) ((ByteBuffer2) emitterType).link).priority * -1256912421);
                                        double distanceZ = distZ/ distance * (((StateTracker) ((ByteBuffer2) emitterType).link).priority * -1256912421);
                                        if (((CounterHolder) ((ByteBuffer2) emitterType).link).posZ * 1659544963 == 0) {
                                            changeX += distanceX * elapsedMS;
                                            changeY += distanceY * elapsedMS;
                                            changeZ += distanceZ * elapsedMS;
                                            dirty = true;
                                        } else {
                                            this.x = (int) (this.x + distanceX * elapsedMS);
                                            this.y = (int) (this.y + distanceY * elapsedMS);
                                            this.z = (int) (this.z + distanceZ * elapsedMS);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (((CacheFactory) object).coords != null) {
                for (int entityTypeIndex = 0; entityTypeIndex < ((int[]) ((CacheFactory) object).coords).length; entityTypeIndex++) {
                    // The lookup keeps its cursor inside the shared table, storing the key in
                    // radiusSq and the walk position in link. Any other lookup on that table
                    // during this loop would disturb the iteration.
                    Object entityTypes = Settings2.table;
                    long idTag = ((int[]) ((CacheFactory) object).coords)[entityTypeIndex];
                    ((HashKey) ((Chain) entityTypes).entity).radiusSq = idTag * -4163528613405287015L;
                    // The bucket index masks the tag with the table size minus one, which only
                    // spreads keys correctly when the size is a power of two.
                    LinkedNode linkedNode = ((LinkedNode[]) ((ComponentHolder) entityTypes).body)[(int) (idTag & ((Buffer2) ((Attribute) entityTypes).shapeC).posY * 1082568671 - 1)];
                    ((ByteBuffer2) entityTypes).link = linkedNode.next;
                    // walk the bucket until the first node with a matching hash
                    LinkedNode match;
                    while (true) {
                        // Coming back to the bucket's sentinel means no entry has this tag, so the
                        // cursor is cleared.
                        if (((ByteBuffer2) entityTypes).link == linkedNode) {
                            ((ByteBuffer2) entityTypes).link = null;
                            match = null;
                            break;
                        }
                        // On a match the cursor is left on the following node, so
                        // HashCursor.nextMatch can resume from there for further emitters with the
                        // same tag.
                        if (((LinkedNode) ((ByteBuffer2) entityTypes).link).hash * 3252149769807175683L == idTag) {
                            LinkedNode current = (LinkedNode) ((ByteBuffer2) entityTypes).link;
                            ((ByteBuffer2) entityTypes).link = ((LinkedNode) ((ByteBuffer2) entityTypes).link).next;
                            match = current;
                            break;
                        }
                        ((ByteBuffer2) entityTypes).link = ((LinkedNode) ((ByteBuffer2) entityTypes).link).next;
                    }
                    TileListNode model;
                    Object emitter = (model = (TileListNode) match) == null ? null : model.entry;
                    while (emitter != null) {
                        Object emitterType = ((Chain) emitter).entity;
                        double distX = x - ((RunCounter) ((CacheFactory) emitter).coords).posX * 1135626719;
                        double distY = y - ((Buffer2) ((CacheFactory) emitter).coords).posY * -866413267;
                        double distZ = z - ((CounterHolder) ((CacheFactory) emitter).coords).posZ * 1954620849;
                        double distSquared = distX * distX + distY * distY + distZ * distZ;
                        // From here on, each matched emitter gets the same range, cone, scatter
                        // and push handling as the ring emitters above.
                        if (distSquared <= ((HashKey) ((Chain) emitterType).entity).radiusSq * 306707902281852065L) {
                            double distance = Math.sqrt(distSquared);
                            if (distance == 0.0) {
                                distance = 1.0;
                            }
                            if (!((distX * ((Heading) ((ComponentHolder) emitter).body).x + distY * (((RunCounter) ((ByteBuffer2) emitterType).link).posX * -375509167) + distZ * ((Direction) ((ComponentHolder) emitter).body).z) * 65535.0 / (((StateTracker) ((ByteBuffer2) emitterType).link).priority * -1256912421 * distance) < ((StateUpdater2) ((ByteBuffer2) emitterType).link).countX * -1572006367)) {
                                double scatter = 0.0;
                                if (((Falloff) ((ByteBuffer2) emitterType).link).amount * 2068467057 == 1) {
                                    scatter = distance / 16.0 * (((BwtIndex) ((ByteBuffer2) emitterType).link).extent * 2066048989);
                                } else if (((Falloff) ((ByteBuffer2) emitterType).link).amount * 2068467057 == 2) {
                                    scatter = distance / 16.0 * (distance / 16.0) * (((BwtIndex) ((ByteBuffer2) emitterType).link).extent * 2066048989);
                                }
                                if (((Position) ((ByteBuffer2) emitterType).link).flag * 1817785667 == 0) {
                                    if (((CounterHolder) ((ByteBuffer2) emitterType).link).posZ * 1659544963 == 0) {
                                        changeX += (((Heading) ((ComponentHolder) emitter).body).x - scatter) * elapsedMS;
                                        changeY += (((RunCounter) ((ByteBuffer2) emitterType).link).posX * -375509167 - scatter) * elapsedMS;
                                        changeZ += (((Direction) ((ComponentHolder) emitter).body).z - scatter) * elapsedMS;
                                        dirty = true;
                                    } else {
                                        this.x = (int) (this.x + (((Heading) ((ComponentHolder) emitter).body).x - scatter) * elapsedMS);
                                        this.y = (int) (this.y + (((RunCounter) ((ByteBuffer2) emitterType).link).posX * -375509167 - scatter) * elapsedMS);
                                        this.z = (int) (this.z + (((Direction) ((ComponentHolder) emitter).body).z - scatter) * elapsedMS);
                                    }
                                } else {
                                    double distanceX = distX / distance * (((StateTracker) ((ByteBuffer2) emitterType).link).priority * -1256912421);
                                    double distanceY = distY / distance * (((StateTracker) ((ByteBuffer2) emitterType).link).priority * -1256912421);
                                    double distanceZ = distZ / distance * (((StateTracker) ((ByteBuffer2) emitterType).link).priority * -1256912421);
                                    if (((CounterHolder) ((ByteBuffer2) emitterType).link).posZ * 1659544963 == 0) {
                                        changeX += distanceX*elapsedMS;
                                        changeY += distanceY*elapsedMS;
                                        changeZ += distanceZ*elapsedMS;
                                        dirty = true;
                                    } else {
                                        this.x = (int) (this.x + distanceX*elapsedMS);
                                        this.y = (int) (this.y + distanceY*elapsedMS);
                                        this.z = (int) (this.z + distanceZ*elapsedMS);
                                    }
                                }
                            }
                        }
                        TileListNode next;
                        // Advances through further matches for the same tag until none remain.
                        emitter = (next = (TileListNode) HashCursor.nextMatch(Settings2.table)) == null ? null : next.entry;
                    }
                }
            }
            if (((Descriptor) object).refs != null) {
                // The model index array is built once and cached in shapeC; later calls reuse it.
                if (((Attribute) object).shapeC == null) {
                    ((Attribute) object).shapeC = new int[((int[]) ((Descriptor) object).refs).length];
                    for (int componentIndex = 0; componentIndex < ((int[]) ((Descriptor) object).refs).length; componentIndex++) {
                        Feature.preload(-94, ((int[]) ((Descriptor) object).refs)[componentIndex]);
                        // Each ref is preloaded, then removed from the default state's hash, and
                        // the index is read from the entry.
                        ValueBox valueBox = (ValueBox) HashLookup.removeKey(StateFlags.defaultState, ((int[]) ((Descriptor) object).refs)[componentIndex]);
                        Object  entry = valueBox == null ? null : valueBox.value;
                        ((int[]) ((Attribute) object).shapeC)[componentIndex] = ((Buffer2) ((ByteBuffer2) entry).link).posY * 1945462969;
                    }
                }
                for (int componentIndex = 0; componentIndex < ((int[]) ((Attribute) object).shapeC).length; componentIndex++) {
                    Object  forceModel = Config3.models[((int[]) ((Attribute) object).shapeC)[componentIndex]];
                    // Constant forces follow the same rule as emitters: posZ 0 changes velocity,
                    // any other value shifts the position.
                    if (((CounterHolder) ((ByteBuffer2) forceModel).link).posZ * 1659544963 == 0) {
                        changeX += (double) (((BitCount) ((ByteBuffer2) forceModel).link).height * 1012632509 * elapsedMS);
                        changeY += (double) (((RunCounter) ((ByteBuffer2) forceModel).link).posX * -375509167 * elapsedMS);
                        changeZ += (double) (((BaseTask) ((ByteBuffer2) forceModel).link).factor * -1699386049 * elapsedMS);
                        dirty = true;
                    } else {
                        this.x += ((BitCount) ((ByteBuffer2) forceModel).link).height * 1012632509 * elapsedMS;
                        this.y += ((RunCounter) ((ByteBuffer2) forceModel).link).posX * -375509167 * elapsedMS;
                        this.z += ((BaseTask) ((ByteBuffer2) forceModel).link).factor * -1699386049 * elapsedMS;
                    }
                }
            }
            if (dirty) {
                // halve the direction until it fits in a short, doubling the power to compensate
                for (;;) {
                    // The loop ends once every component fits within ±32767.
                    if (!(changeX > 32767.0 || changeY > 32767.0 || changeZ > 32767.0 || changeX < -32767.0 || changeY < -32767.0 || changeZ < -32767.0)) {
                        break;
                    }
                    changeX /= 2.0;
                    changeY /= 2.0;
                    changeZ /= 2.0;
                    // Doubling power offsets the halving, so the product velocity times power
                    // stays about the same. For example, changeX of 100000 halves twice to 25000
                    // while power grows by four times.
                    power <<= 1;
                }
                // The direction changes only when some force touched velocity; otherwise the
                // stored shorts stay as they were.
                velocityX = (short) (int) changeX;
                velocityY = (short) (int) changeY;
                velocityZ = (short) (int) changeZ;
            }
            // The per-millisecond step, velocity times power times 4 shifted right by 23, is
            // truncated before it is multiplied by elapsedMS. For example, velocity 1000 and power
            // 4096 give 16384000 >> 23 = 1, so 20 ms moves 20 units.
            this.x += ((long) velocityX * ((long) (power << 2)) >> 23) * elapsedMS;
            this.y += ((long) velocityY * ((long) (power << 2)) >> 23) * elapsedMS;
            this.z += ((long) velocityZ * ((long) (power << 2)) >> 23) * elapsedMS;
        }
    }

    /**
     * Writes this projectile into the pool ring at frameCount and appends it to obj's list.
     */
    private final void insert_() {
        // the pool is a ring of 8192 slots; the previous occupant is released
        int index = ((ObjectPool2) ((ComponentHolder) obj).body).frameCount;
        // The old occupant must be released before storing, because its release_ clears cells at
        // its slot, which is this same index.
        if (((ObjectPool2) ((ComponentHolder) obj).body).cells[index] != null) {
            ((ObjectPool2) ((ComponentHolder) obj).body).cells[index].release_();
        }
        ((ObjectPool2) ((ComponentHolder) obj).body).cells[index] = this;
        // slot keeps this index so release_ can clear exactly this cell later.
        slot = (short) ((ObjectPool2) ((ComponentHolder) obj).body).frameCount;
        ((ObjectPool2) ((ComponentHolder) obj).body).frameCount = index + 1 & 0x1fff;
        // The particle is also appended to the tail of the owner's own list, separate from the
        // pool array.
        CircularList.appendTail(((ByteBuffer2) obj).link, this);
    }

    /**
     * Clears this particle's pool cell and stores the instance in the shared spare array at the
     * current cursor. The cursor is read through its multiplier, advanced by one, masked with
     * 0x3ff so it wraps after 1024 entries, and multiplied back when stored.
     */
    final void release_() {
        ((ObjectPool2) ((ComponentHolder) obj).body).cells[slot] = null;
        // hand the instance back to the shared free list
        TileWorld.slots[SlotCounter.cursor * 187829231] = this;
        SlotCounter.cursor = ((SlotCounter.cursor* 187829231 + 1 & 0x3ff) * -446004465);
        // After the spare array is updated, applyChange and onDetach run, in that order.
        applyChange();
        onDetach();
    }

}
