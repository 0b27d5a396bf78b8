package org.noear.ddcat.store;

import org.noear.ddcat.model.ModelBase;

/**
 * 视图存储基类 或 视图加载基类
 *
 * */
public class BaseStore extends ModelBase {

}
