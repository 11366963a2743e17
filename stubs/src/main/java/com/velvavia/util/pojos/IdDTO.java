/* Stand-in for the velvavia framework (no registry serves it): the older name of {@link com.velvavia.core.pojos.dto.IdDTO}. */
package com.velvavia.util.pojos;

public class IdDTO extends com.velvavia.core.pojos.dto.IdDTO {
}
