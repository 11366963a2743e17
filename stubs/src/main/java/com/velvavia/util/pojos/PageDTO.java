/* Stand-in for the velvavia framework (no registry serves it): the older name of {@link com.velvavia.core.pojos.dto.PageDTO}. */
package com.velvavia.util.pojos;

public class PageDTO extends com.velvavia.core.pojos.dto.PageDTO {
}
