package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 收藏（GridBean.grid）
 */
public class Collect implements Serializable {
}
