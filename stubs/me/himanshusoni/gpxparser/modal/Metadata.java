// Stand-in for gpxparser's Metadata (the library is not on Maven Central): a GPX metadata element.
package me.himanshusoni.gpxparser.modal;

import java.util.Date;

public class Metadata extends Extension {
    private String name;
    private Copyright copyright;
    private Date time;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Copyright getCopyright() { return copyright; }
    public void setCopyright(Copyright copyright) { this.copyright = copyright; }
    public Date getTime() { return time; }
    public void setTime(Date time) { this.time = time; }
}
