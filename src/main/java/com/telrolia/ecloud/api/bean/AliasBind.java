package com.telrolia.ecloud.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

/**
 * Answer to the push alias binding; only the common success and error fields.
 */
public class AliasBind extends BaseHttpBean {
}
