/* Stand-in for the velvavia framework (no registry serves it): the older name of {@link com.velvavia.core.pojos.DaoBase}. */
package com.velvavia.util.pojos;

public class DaoBase extends com.velvavia.core.pojos.DaoBase {
}
