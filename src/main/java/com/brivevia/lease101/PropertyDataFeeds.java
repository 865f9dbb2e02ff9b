/*
 * Holds one property listing as thirteen strings, set once in the constructor and read through
 * getters. PropertyListAdapter joins several of them into display text, such as size with area
 * unit and ptype with pp_type.
 */
package com.brivevia.lease101;

public class PropertyDataFeeds {

    private String pid;
    private String pName;
    private String ref;
    private String offerPrice;
    private String size;
    private String area_unit;
    private String bhk;
    private String pType;
    private String pp_type;
    private String sector;
    private String city;
    private String developer;
    private String imagePath;

    /**
     * Argument order differs from field order: ref and offerPrice come before pname, and bhk comes
     * before size. The last argument, urlPath, is what getImageUrl returns and what the list
     * adapter hands to Picasso. Nothing is validated, so a null developer is shown as "By null"
     * once the adapter concatenates it.
     */
    public PropertyDataFeeds (String pid, String ref, String offerPrice, String pname,String bhk, String size, String area_unit, String ptype, String pp_type, String sector, String city, String developer, String urlPath) {
        this.pid = pid;
        this.ref = ref;
        this.pName = pname;
        this.offerPrice = offerPrice;
        this.bhk = bhk;
        this.size = size;
        this.area_unit = area_unit;
        this.pType = ptype;
        this.pp_type = pp_type;
        this.sector = sector;
        this.city = city;
        this.developer = developer;
        this.imagePath = urlPath;
    }
    public String getPid() {
        return pid;
    }
    public String getPname() {
        return pName;
    }
    public String getRef() {
        return ref;
    }
    public String getOfferPrice() {
        return offerPrice;
    }
    public String getBhk() {
        return bhk;
    }
    public String getSize() {
        return size;
    }
    public String getArea_unit() {
        return area_unit;
    }
    public String getPtype(){
        return pType;
    }
    public String getPp_type() {
        return pp_type;
    }
    public String getSector() {
        return sector;
    }
    public String getCity() {
        return city;
    }
    public String getDeveloper() {
        return developer;
    }
    public String getImageUrl() {
        return imagePath;
    }
}
