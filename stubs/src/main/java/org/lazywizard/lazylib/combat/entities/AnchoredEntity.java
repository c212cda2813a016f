// Stand-in for the LazyLib library class org.lazywizard.lazylib.combat.entities.AnchoredEntity: a point
// fixed to another entity; it keeps its offset in the anchor's frame, so it moves and turns with the anchor.
package org.lazywizard.lazylib.combat.entities;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AnchoredEntity extends SimpleEntity {

    protected final CombatEntityAPI anchor;
    /** Offset from the anchor's location, as seen with the anchor facing 0. */
    protected final Vector2f relativeLocation;
    /** Facing relative to the anchor's facing. */
    protected float relativeFacing;

    public AnchoredEntity(CombatEntityAPI anchor, Vector2f location) {
        super(location);
        this.anchor = anchor;
        this.relativeLocation = VectorUtils.rotate(Vector2f.sub(location, anchor.getLocation(), null), -anchor.getFacing());
    }

    /** The anchor's location plus the offset turned by the anchor's current facing. */
    @Override
    public Vector2f getLocation() {
        Vector2f.add(anchor.getLocation(), VectorUtils.rotate(relativeLocation, anchor.getFacing(), null), location);
        return location;
    }

    @Override
    public Vector2f getVelocity() {
        velocity.set(anchor.getVelocity());
        return velocity;
    }

    @Override
    public float getFacing() {
        return anchor.getFacing() + relativeFacing;
    }

    @Override
    public void setFacing(float facing) {
        relativeFacing = facing - anchor.getFacing();
    }

    @Override
    public float getAngularVelocity() {
        return anchor.getAngularVelocity();
    }

    @Override
    public int getOwner() {
        return anchor.getOwner();
    }
}
