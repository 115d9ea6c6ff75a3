/*
 * Holds a list of tab rows under the JSON key "entity" so Jackson can write and read it back as
 * one object; getAll copies that list into an array.
 */
package com.android.valnevio.browsersdk.database.tab;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TabCache {
    @JsonProperty("entity")
    public List<TabEntity> entityList;

    public TabCache(List<TabEntity> manyEntities) {
        entityList = manyEntities;
    }

    public TabCache() {
    }

    @JsonIgnore
    public TabEntity[] getAll() {
        return entityList.toArray(new TabEntity[entityList.size()]);
    }
}
