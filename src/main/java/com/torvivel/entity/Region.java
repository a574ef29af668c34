package com.torvivel.entity;

/**
 * One row of the local region tables (State, Province, CityHouse, AreaHouse): its code, name and the code of the
 * region it lies in.
 */
public class Region {
    private Long id;
    private String code;
    private String name;
    private String parent;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
