/*
 * A Guava Supplier that returns the one object given at construction. Equality and hashing follow
 * that object, so two suppliers holding equal values compare equal. It is Serializable, and
 * toString prints it as Suppliers.ofInstance(value).
 */
package app.core;

import com.google.common.base.Supplier;

import java.io.Serializable;
import java.util.Arrays;

public final class ConstantSupplier implements Serializable, Supplier {
    public final Object instance;

    public ConstantSupplier(Object obj) {
        this.instance = obj;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConstantSupplier) {
            Object instance = this.instance;
            Object other = ((ConstantSupplier) obj).instance;
            // Identity is checked first, then equals; a null instance equals only another null.
            if (instance != other && (instance == null || !instance.equals(other))) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public Object get() {
        return this.instance;
    }

    @Override
    public int hashCode() {
        // Hashing a one-element array gives 31 + the instance's hash, or 31 for null, which agrees
        // with equals.
        return Arrays.hashCode(new Object[]{this.instance});
    }

    @Override
    public String toString() {
        return StringConcat.concat("Suppliers.ofInstance(", String.valueOf(this.instance), ")");
    }
}
