/*
 * Turns an SDK Category into a Column. The numeric category id, as a string, serves as both id and
 * code, and the large cover URL becomes the icon.
 */
package com.elvilio.musiclibrary.bean.converter;

import com.elvilio.musiclibrary.bean.Column;
import com.ximalaya.ting.android.opensdk.model.category.Category;

public class XimalayaCategoryConverter implements Converter<Category, Column> {

    @Override
    public Column convert(Category category) {
        Column column = new Column();
        column.setId(category.getId() + "");
        column.setCode(category.getId() + "");
        column.setName(category.getCategoryName());
        column.setIcon(category.getCoverUrlLarge());
        return column;
    }
}
