/*
 * Generic one-way mapping from a source type T to a target type E.
 */
package com.elvilio.musiclibrary.bean.converter;

/**
 * 实例转换器接口
 */
public interface Converter<T, E> {
    E convert(T t);
}
