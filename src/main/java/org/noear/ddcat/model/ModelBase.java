/*
 * Common base class for models; it has no fields.
 */
package org.noear.ddcat.model;

public class ModelBase {
    public ModelBase(){

    }
}
