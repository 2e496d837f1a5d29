// Stand-in for SimpleKML's StyleMap (the library is not on Maven Central): normal/highlight style pairs.
package com.ekito.simpleKML.model;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "StyleMap", strict = false)
public class StyleMap extends StyleSelector {
    @ElementList(entry = "Pair", inline = true, required = false)
    private List<Pair> pairList;

    public List<Pair> getPairList() { return pairList; }
    public void setPairList(List<Pair> pairList) { this.pairList = pairList; }
}
