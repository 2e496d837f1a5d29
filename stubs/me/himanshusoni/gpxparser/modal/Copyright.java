// Stand-in for gpxparser's Copyright (the library is not on Maven Central): the metadata's copyright holder.
package me.himanshusoni.gpxparser.modal;

public class Copyright extends Extension {
    private String author;

    public Copyright(String author) { this.author = author; }

    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
}
