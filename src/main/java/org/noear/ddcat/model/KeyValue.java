/*
 * Plain mutable pair of a string key and a string value.
 */
package org.noear.ddcat.model;

public final class KeyValue extends ModelBase {
    public String key;
    public String value;
}
