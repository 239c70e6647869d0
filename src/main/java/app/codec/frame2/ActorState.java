/*
 * Holds one actor's numeric stats, a Frame reference and a rectangle, all set and read through
 * plain accessors with no range checks, so any int, negatives included, is stored as given.
 */
package app.codec.frame2;

import lib.common.model.Frame;
import lib.common.geometry.IntRectangle;

public final class ActorState
        extends TypedRecord {

    private int power;
    private int speed;
    private int range;
    private int cooldown;
    private Frame slot;
    private int level;
    private int ammo;
    private int armor;
    private int health;
    /**
     * Created with the object and never reassigned, so getBag always returns this same instance,
     * and applyBag passes it to copyTo as the target instead of replacing it.
     */
    private IntRectangle bag = new IntRectangle();

    /**
     * This is the only constructor, so every instance is built from a BaseNode2 handed to the
     * parent; the ints start at zero and slot starts at null.
     */
    public ActorState(BaseNode2 n) {
        super(n);
    }

    public final void setCooldown(final int v) {
        cooldown = v;
    }

    public final void setAmmo(int ammo) {
        this.ammo = ammo;
    }

    public final int getAmmo() {
        return ammo;
    }

    public final int getLevel() {
        return level;
    }

    public final IntRectangle getBag() {
        return bag;
    }

    public final int getRange() {
        return range;
    }

    public final Frame getSlot() {
        return slot;
    }

    public final int getPower() {
        return power;
    }

    public final int getHealth() {
        return health;
    }

    public final int getSpeed() {
        return speed;
    }

    public final void setSpeed(final int v) {
        speed = v;
    }

    public final void setArmor(int armor) {
        this.armor = armor;
    }

    public final int getCooldown() {
        return cooldown;
    }

    public final void setRange(final int v) {
        range = v;
    }

    public final void setLevel(final int v) {
        level = v;
    }

    public final void setSlot(Frame slot) {
        this.slot = slot;
    }

    /**
     * Passing null throws a NullPointerException; the rectangle handed to copyTo here is the same
     * one that getBag returns.
     */
    public final void applyBag(IntRectangle i) {
        i.copyTo(bag);
    }

    public final int getArmor() {
        return armor;
    }

    public final void setHealth(final int v) {
        health = v;
    }

    public final void setPower(final int v) {
        power = v;
    }

}
