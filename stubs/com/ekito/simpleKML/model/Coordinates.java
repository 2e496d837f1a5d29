// Stand-in for SimpleKML's Coordinates (the library is not on Maven Central): tuples separated by white space.
package com.ekito.simpleKML.model;

import java.util.ArrayList;

public class Coordinates {
    private ArrayList<Coordinate> list = new ArrayList<>();

    public Coordinates(String text) {
        for (String tuple : text.trim().replaceAll("\\s*,\\s*", ",").split("\\s+")) {
            if (!tuple.isEmpty()) list.add(new Coordinate(tuple));
        }
    }

    public ArrayList<Coordinate> getList() { return list; }
    public void setList(ArrayList<Coordinate> list) { this.list = list; }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Coordinate c : list) sb.append(sb.length() == 0 ? "" : "\n").append(c);
        return sb.toString();
    }
}
