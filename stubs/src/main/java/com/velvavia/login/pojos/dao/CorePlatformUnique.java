/* Stand-in for the velvavia framework (no registry serves it): a platform's sign-in: which platform and the caller's id there. */
package com.velvavia.login.pojos.dao;

import lombok.Data;

@Data
public class CorePlatformUnique {
    private String id;
    private String platform;
    private String uniqueId;
    private String userId;
    private String info;
}
