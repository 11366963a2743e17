/* Stand-in for the velvavia framework (no registry serves it): the signed-in caller, carried in a signed token. */
package com.velvavia.util.pojos;

import com.velvavia.login.config.token.TsTokenConfig;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TokenBean {
    private String id;
    private String environmentType;
    private String service;
    private String extra;

    public TokenBean(String id, String environmentType) {
        this(id, environmentType, null);
    }

    public TokenBean(String id, String environmentType, String service) {
        this.id = id;
        this.environmentType = environmentType;
        this.service = service;
    }

    /** The signed token string that the token header carries. */
    public String toToken() {
        return TsTokenConfig.sign(this);
    }
}
