/* Stand-in for the velvavia framework (no registry serves it): the newer name of {@link com.velvavia.util.pojos.TokenBean}. */
package com.velvavia.login.config.token.bean;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class TokenBean extends com.velvavia.util.pojos.TokenBean {
    public TokenBean(String id, String environmentType) {
        super(id, environmentType);
    }

    public TokenBean(String id, String environmentType, String service) {
        super(id, environmentType, service);
    }
}
