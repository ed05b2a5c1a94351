/*
 * Serializable container pairing an id string with a list of nested $values entries. Each entry
 * holds a valet location, an account id, an id, its own $id and an occupied flag. The list starts
 * null because no constructor sets it. set$values stores the caller's list reference itself, so
 * later changes to that list show through get$values. Serializing the outer object also writes
 * every list entry, which is why the nested class implements Serializable too.
 */
package com.zalbebex.buypassnow.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Model_LocationId implements Serializable{

    private ArrayList<$values> $values;
    private String $id;

    public ArrayList<$values> get$values() {
        return $values;
    }

    public void set$values(ArrayList<$values> $values) {
        this.$values = $values;
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    /**
     * Static nested class, so entries can be created without an enclosing Model_LocationId
     * instance.
     */
    public static class $values implements Serializable {
        private String ValetLocation;
        private String AccountId;
        private String Id;
        private String $id;
        /**
         * Boolean wrapper: null means no value was given, and unboxing a null value throws
         * NullPointerException.
         */
        private Boolean IsOccupied;

        public $values(String ValetLocation, String AccountId, String Id, String $id,Boolean IsOccupied) {
            this.ValetLocation = ValetLocation;
            this.AccountId = AccountId;
            this.Id = Id;
            this.$id = $id;
            this.IsOccupied = IsOccupied;
        }

        public String getValetLocation() {
            return ValetLocation;
        }

        public void setValetLocation(String ValetLocation) {
            this.ValetLocation = ValetLocation;
        }

        public String getAccountId() {
            return AccountId;
        }

        public void setAccountId(String AccountId) {
            this.AccountId = AccountId;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String get$id() {
            return $id;
        }

        public void set$id(String $id) {
            this.$id = $id;
        }

        public Boolean getIsOccupied() {
            return IsOccupied;
        }

        public void setIsOccupied(Boolean isOccupied) {
            IsOccupied = isOccupied;
        }
    }
}
