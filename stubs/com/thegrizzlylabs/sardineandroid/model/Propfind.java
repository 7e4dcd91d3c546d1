// Stand-in for sardine-android's model class Propfind (not served): a PROPFIND request body.
package com.thegrizzlylabs.sardineandroid.model;

public class Propfind {
    private Prop prop;

    public Prop getProp() {
        return prop;
    }

    public void setProp(Prop prop) {
        this.prop = prop;
    }
}
