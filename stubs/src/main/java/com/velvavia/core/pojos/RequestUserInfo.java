/* Stand-in for the velvavia framework (no registry serves it): the newer name of {@link com.velvavia.login.pojos.RequestUserInfo}. */
package com.velvavia.core.pojos;

public class RequestUserInfo extends com.velvavia.login.pojos.RequestUserInfo {
}
