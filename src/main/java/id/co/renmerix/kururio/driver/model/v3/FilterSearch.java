/*
 * Carries one filter entry: four text keys plus a nested list under searchpil, whose elements Gson
 * builds as FilterVal objects. Gson fills the fields straight from the JSON. The setters let a
 * caller change searchval and searchvaltext on the same object after parsing.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One search filter as sent by the server. It is Serializable, so a filter sheet keeps it in its
 * arguments.
 */
public class FilterSearch implements Serializable {
    @SerializedName("searchname")
    @Expose
    private String searchname;
    @SerializedName("searchcol")
    @Expose
    private String searchcol;
    @SerializedName("searchtype")
    @Expose
    private String searchtype;
    /**
     * Null when the key is absent; otherwise Gson fills it with an ArrayList. Java serialization
     * of this object also writes each element, so it succeeds only if FilterVal is Serializable.
     */
    @SerializedName("searchpil")
    @Expose
    private List<FilterVal> searchpil;
    /**
     * searchval and searchvaltext are separate strings, and nothing in this class keeps them in
     * step.
     */
    @SerializedName("searchval")
    @Expose
    private String searchval;
    @SerializedName("searchvaltext")
    @Expose
    private String searchvaltext;

    public String getSearchname() {
        return searchname;
    }

    public void setSearchname(String searchname) {
        this.searchname = searchname;
    }

    public String getSearchcol() {
        return searchcol;
    }

    public void setSearchcol(String searchcol) {
        this.searchcol = searchcol;
    }

    public String getSearchtype() {
        return searchtype;
    }

    public void setSearchtype(String searchtype) {
        this.searchtype = searchtype;
    }

    public List<FilterVal> getSearchpil() {
        return searchpil;
    }

    public void setSearchpil(List<FilterVal> searchpil) {
        this.searchpil = searchpil;
    }

    public String getSearchval() {
        return searchval;
    }

    public void setSearchval(String searchval) {
        this.searchval = searchval;
    }

    public String getSearchvaltext() {
        return searchvaltext;
    }

    public void setSearchvaltext(String searchvaltext) {
        this.searchvaltext = searchvaltext;
    }
}
