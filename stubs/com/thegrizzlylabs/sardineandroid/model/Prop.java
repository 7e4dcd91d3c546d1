// Stand-in for sardine-android's model class Prop (com.thegrizzlylabs.sardineandroid, not served):
// the properties of a PROPFIND request, as any XML elements.
package com.thegrizzlylabs.sardineandroid.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Prop {
    private final List<Element> any = new ArrayList<>();

    public List<Element> getAny() {
        return any;
    }
}
