package lib.common.model;

import app.render.impl.Duplicable;
import lib.common.geometry.IntRectangle;

public class Row extends Duplicable {
        private int level;
        private short health;
        private short speed;
        private short experience;
        private Grid[] slots;
        private short armor;
        private IntRectangle inventory;

    /**
     * Starts with a default rectangle so getInventory works before any setInventory call.
     */
    public Row() {
        inventory = new  IntRectangle();
    }

    /**
     * Stores the array itself; getSlots returns that same array, so changes made through either
     * are shared.
     */
    public final void setSlots( Grid[] slots) {
        this.slots = slots;
    }

    // Returns a copy so callers cannot change the stored rectangle.
    public final IntRectangle getInventory() {
        return this.inventory.copy();
    }

    public final void setHealth(short health) {
        this.health = health;
    }

    /**
     * Stores a copy, so later changes to the caller's rectangle do not reach this row; a null
     * argument throws NullPointerException.
     */
    public final void setInventory(IntRectangle inventory) {
        this.inventory = inventory.copy();
    }

    public final int getLevel() {
        return this.level;
    }

    private short mana;

    public final short getMana() {
        return this.mana;
    }

    public final void setMana(short mana) {
        this.mana = mana;
    }

    public final void setExperience(short experience) {
        this.experience = experience;
    }

    public final Grid[] getSlots() {
        return this.slots;
    }

    public final short getExperience() {
        return this.experience;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setArmor(short armor) {
        this.armor = armor;
    }

    public final void setSpeed(short speed) {
        this.speed = speed;
    }

    public final short getHealth() {
        return this.health;
    }

    public final short getSpeed() {
        return this.speed;
    }
}
