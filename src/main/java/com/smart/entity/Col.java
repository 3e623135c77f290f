/*
 * Plain serializable column record holding an id, name, picture URL and description.
 */
package com.smart.entity;

public class Col extends Base {

    private static final long serialVersionUID = -4263817976216824493L;

    private Integer id;
    private String name;
    private String picurl;
    private String descrip;

    /**
     * Defaults every field to 0 or an empty string, so a parser that skips optional keys still
     * leaves non-null values.
     */
    public Col() {
        setId(0);
        setName("");
        setPicurl("");
        setDescrip("");
    }

    /**
     * Unlike the no-argument constructor, this leaves picurl and descrip null.
     */
    public Col(Integer _id, String _name) {
        super();
        setId(_id);
        setName(_name);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

}
