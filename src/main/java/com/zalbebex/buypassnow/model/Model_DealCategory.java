/*
 * Serializable three-string record of an id, a second id and a title. It is built empty or fully
 * through the constructor and accessed through plain getters and setters.
 */
package com.zalbebex.buypassnow.model;

import java.io.Serializable;

public class Model_DealCategory implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String _$id;
    private String _Id;
    private String _Title;

    public Model_DealCategory() {
    }

    public Model_DealCategory(String _$id, String _Id, String _Title) {
        this._$id = _$id;
        this._Id = _Id;
        this._Title = _Title;
    }

    public String get_$id() {
        return _$id;
    }

    public void set_$id(String _$id) {
        this._$id = _$id;
    }

    public String get_Id() {
        return _Id;
    }

    public void set_Id(String _Id) {
        this._Id = _Id;
    }

    public String get_Title() {
        return _Title;
    }

    public void set_Title(String _Title) {
        this._Title = _Title;
    }
}
