package com.fenronia.bimo.data.entity;

/** One province, city or county of area/getArea; lists show its name. */
public class AreaItem2 {
    private String id;
    private String name;

    /**
     * The id, as text; lists show only the name.
     */
    public String getId() { return id; }

    @Override
    public String toString() { return name; }
}
