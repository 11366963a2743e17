/* Stand-in for the velvavia framework (no registry serves it): an id and a name. */
package com.velvavia.util.pojos;

import lombok.Data;

@Data
public class IdName {
    private String id;
    private String name;
}
