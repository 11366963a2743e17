/* Stand-in for the velvavia framework (no registry serves it): the newer name of {@link com.velvavia.login.pojos.dao.CorePlatformUnique}. */
package com.velvavia.core.pojos.dao;

public class CorePlatformUnique extends com.velvavia.login.pojos.dao.CorePlatformUnique {
}
