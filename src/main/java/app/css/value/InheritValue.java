package app.css.value;

import app.model2.Key2;

public class InheritValue extends Key2 {
    /**
     * Uses code 0. It carries no value and always prints the keyword.
     */
    public InheritValue() {
        super((short) 0);
    }

    @Override
    public String describe() {
        return "inherit";
    }
}
