/* Stand-in for the velvavia framework (no registry serves it): who the configurer says the caller is. */
package com.velvavia.login.pojos;

import lombok.Data;

@Data
public class RequestUserInfo {
    private String id;
    private String name;
    private Object data;
}
