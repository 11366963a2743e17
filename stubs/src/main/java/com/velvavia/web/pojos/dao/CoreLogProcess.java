/* Stand-in for the velvavia framework (no registry serves it): the older name of {@link com.velvavia.core.pojos.dao.CoreLogProcess}. */
package com.velvavia.web.pojos.dao;

public class CoreLogProcess extends com.velvavia.core.pojos.dao.CoreLogProcess {
}
