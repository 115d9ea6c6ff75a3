/*
 * Jackson holder that maps the JSON key "entity" to a list of bookmark rows. Its getAll gives the
 * list as an array, the shape the DAO's varargs insert methods accept.
 */
package com.android.valnevio.browsersdk.database.bookmark;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class BookmarkCache {

    @JsonProperty("entity")
    public List<BookmarkEntity> entityList;

    public BookmarkCache() {
    }

    public BookmarkCache(List<BookmarkEntity> entityList) {
        this.entityList = entityList;
    }

    /**
     * The ignore annotation stops Jackson from writing this getter out as an extra "all" property.
     * This throws a NullPointerException if entityList was never set.
     */
    @JsonIgnore
    public BookmarkEntity[] getAll(){
        return entityList.toArray(new BookmarkEntity[entityList.size()]);
    }
}
